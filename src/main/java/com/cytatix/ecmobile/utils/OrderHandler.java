/*
 * Maps an order's state to the buttons on an order's bottom bar and turns button presses into
 * actions. setOrderStatus chooses which of three buttons show and what they read, and wires each
 * click to a Handler message carrying the order. handleOrderStatus runs the same state checks in
 * the same order to decide what a press does: open a screen, start payment, or show a dialog whose
 * confirm calls OrderModel_New. A label and its action stay matched only while both methods keep
 * that branch order.
 */
package com.cytatix.ecmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.E10_ComplainActivity;
import com.cytatix.ecmobile.activity.E11_ComplainDetail;
import com.cytatix.ecmobile.activity.E12_RefundActivity;
import com.cytatix.ecmobile.activity.E9_CommentAddActivity;
import com.cytatix.ecmobile.activity.E9_CommentAddResultActivity;
import com.cytatix.ecmobile.adapter.DialogOrderConfirmListAdapter;
import com.cytatix.ecmobile.entity.OrderEntityBase;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecmobile.views.MaterialDialog;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ScrollListView;

public class OrderHandler {

    /**
     * Each click posts a Message holding the order, with what set to 2 for the reset button, 1 for
     * cancel and 4 for confirm; the Handler tells the buttons apart only by these codes. Listeners
     * are attached before visibility is set, so a hidden button keeps its listener but cannot be
     * tapped.
     */
    public static void setOrderStatus(final Context context, View bottomBar, TextView mCancelTV, TextView mResetTV,TextView mConfirmTV,
                                      final OrderEntityBase order, final Handler handler, boolean isNeedShowOnlinRepay){

        mResetTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                message.obj = order;
                message.what = 2;
                handler.sendMessage(message);
            }
        });

        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                message.obj = order;
                message.what = 1;
                handler.sendMessage(message);
            }
        });

        mConfirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=new Message();
                message.obj = order;
                message.what = 4;
                handler.sendMessage(message);
            }
        });

        // All three buttons start hidden, so each branch only reveals what it uses; otherwise
        // labels and visibility from an earlier call on the same views would persist.
        mConfirmTV.setVisibility(View.GONE);
        mCancelTV.setVisibility(View.GONE);
        mResetTV.setVisibility(View.GONE);
        // Online-repay mode takes precedence over every order state: only the cancel button shows,
        // with a fixed label, and bottomBar's visibility is left unchanged.
        if(isNeedShowOnlinRepay){
            mCancelTV.setVisibility(View.VISIBLE);
            mResetTV.setVisibility(View.GONE);
            mCancelTV.setText(context.getString(R.string.online_repay_no));
        }else{
            // Checks run in priority order: complaint in progress, refund succeeded, refunding,
            // order ended, evaluated, and only then the numeric order_state. An order that matches
            // two checks gets the buttons of the first one.
            if(order.isComplaining()){
                bottomBar.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.VISIBLE);
                mCancelTV.setText(R.string.complain_detail);
                mResetTV.setVisibility(View.VISIBLE);
                mResetTV.setText(context.getString(R.string.cancel_complain));
            }else if(order.isOrderRefundSuccess()){
                bottomBar.setVisibility(View.VISIBLE);
                mResetTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                mCancelTV.setText(R.string.delete_order);
            }else if(order.isRefunding()){
                bottomBar.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.GONE);
                mResetTV.setVisibility(View.VISIBLE);
                mResetTV.setText(context.getString(R.string.cancel_refund));
            }else if(order.isOrderEnd()){
                bottomBar.setVisibility(View.VISIBLE);
                mResetTV.setVisibility(View.GONE);
                mCancelTV.setVisibility(View.VISIBLE);
                mCancelTV.setText(R.string.delete_order);
            }else if(order.isEvaluated()){
                bottomBar.setVisibility(View.VISIBLE);
                mCancelTV.setVisibility(View.VISIBLE);
                mResetTV.setVisibility(View.VISIBLE);
                mCancelTV.setText(context.getString(R.string.delete));
                mResetTV.setText(context.getString(R.string.look_comment));
            }else{
                // 0 hides the whole bar, 20 and 30 share one layout, and any value not listed
                // leaves all buttons hidden and the bar's visibility untouched.
                switch (order.getOrder_state()){
                    case 0:
                        bottomBar.setVisibility(View.GONE);
                        break;
                    case 10:
                        bottomBar.setVisibility(View.VISIBLE);
                        mCancelTV.setVisibility(View.VISIBLE);
                        mResetTV.setVisibility(View.VISIBLE);
                        mResetTV.setText("立即支付");
                        mCancelTV.setText("取消订单");
                        break;
                    case 20:
                    case 30:
                        bottomBar.setVisibility(View.VISIBLE);
                        mCancelTV.setVisibility(View.VISIBLE);
                        // The confirm button appears only while order.received() is false.
                        if(order.received()){
                            mConfirmTV.setVisibility(View.GONE);
                        }else{
                            mConfirmTV.setVisibility(View.VISIBLE);
                            mConfirmTV.setText(context.getString(R.string.request_complain));
                        }
                        mResetTV.setVisibility(View.VISIBLE);
                        mCancelTV.setText(context.getString(R.string.cancel_order));
                        mResetTV.setText("确认收货");
                        break;
                    case 40:
                        bottomBar.setVisibility(View.VISIBLE);
                        mCancelTV.setVisibility(View.VISIBLE);
                        mResetTV.setVisibility(View.VISIBLE);
                        mResetTV.setText("评价");
                        // After a finished complaint the cancel button is hidden, though its text
                        // is still set.
                        if(order.isComplainEnd()){
                            mCancelTV.setVisibility(View.GONE);
                        }
                        mCancelTV.setText(context.getString(R.string.request_complain));
                        break;
                    default:
                        break;
                }
            }

        }



    }

    /**
     * Same as the full overload with online-repay mode off.
     */
    public static void setOrderStatus(final Context context, View bottomBar, TextView mCancelTV, TextView mResetTV,TextView mConfirmTV,
                                      final OrderEntityBase order, final Handler handler){

        setOrderStatus(context,bottomBar,mCancelTV,mResetTV,mConfirmTV,order,handler,false);
    }

    /**
     * 做订单操作
     */
    public static void handleOrderStatus(final Activity context,final OrderModel_New orderModel,final OrderEntityBase order,String payType,
                                         final boolean isFirstButton,boolean isComplain,int requestCode){
        // Complaining orders: the first button opens the complaint detail screen with the order id
        // under "extra_id", and the other asks to cancel the complaint. The cast requires context
        // to be a BaseActivity, and any other Activity throws ClassCastException.
        if(order.isComplaining()){
            if(!isFirstButton){
                cancelComplainDialog(context,orderModel,order.getOrder_id());
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("extra_id",order.getOrder_id());
                ((BaseActivity)context).toActivity(E11_ComplainDetail.class,bundle);
            }
        }else{
            // isFirstButton is part of this condition, so a second-button press on a refunded
            // order is not caught here and moves on to the checks below.
            if(order.isOrderRefundSuccess() && isFirstButton){
                deleteOrderDialog(context,orderModel,order.getOrder_id());
            }else if(order.isRefunding()){
                if(!isFirstButton){
                    cancelRefundDialog(context,orderModel,order.getOrder_id());
                }
            }else if(order.isOrderEnd()){
                if(isFirstButton){
                    deleteOrderDialog(context,orderModel,order.getOrder_id());
                }
            }else if(order.isEvaluated()){
                if(isFirstButton){
                    deleteOrderDialog(context,orderModel,order.getOrder_id());
                }else{
                    Intent intent = new Intent(context, E9_CommentAddResultActivity.class);
                    intent.putExtra("extra_order_info", order.getOrder_id());
                    context.startActivityForResult(intent, 111);
                }
            }else{
                // State 10: the first button asks to cancel the order, the other starts payment
                // through PayUtils with the order's pay_sn and the given payType.
                switch (order.getOrder_state()){
                    case 10:
                        if(isFirstButton){
                            cancelOrderDialog(context,orderModel,order.getOrder_id());
                        }else{
                            PayUtils.toPayActivity(context, 2, order.getPay_sn(),payType);
                        }

                        break;
                    case 20:
                    case 30:
                        // A complaint request outranks the button choice; otherwise the first
                        // button opens the refund screen and the other asks to confirm receipt.
                        if(isComplain){
                            toComplain(context,order);
                        }else{
                            if(isFirstButton){
                                toRefund(context,order);
                            }else{
                                confirmReceiveDialog(context,orderModel,order);
                            }
                        }
                        break;
                    // State 40: the first button opens the complaint screen, the other opens the
                    // comment screen.
                    case 40:
                        if(isFirstButton){
                            toComplain(context,order);
                        }else{
                            Intent intent = new Intent(context, E9_CommentAddActivity.class);
                            intent.putExtra("extra_order_info", order.getOrder_id());
                            context.startActivityForResult(intent, 111);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }
    /**
     * Shows a confirm/cancel dialog whose confirm calls cancelComplain for the order; cancel does
     * nothing. What follows the request is left to OrderModel_New.
     */
    private static void cancelComplainDialog(final Activity context,final OrderModel_New orderModel,final String order_id) {
        DialogUtils.showCommonDialog(
                context,
                R.string.tips,
                R.string.cancel_complain_message,
                R.string.confirm,
                R.string.cancel,
                new Callback() {
                    @Override
                    public void callback(Object... args) {
                        orderModel.cancelComplain(order_id);
                    }
                },
                new Callback() {
                    @Override
                    public void callback(Object... args) {

                    }
                }
        );
    }

    /**
     * Passes the order id under "extra_order_id", unlike the refund and comment screens, which
     * read "extra_order_info"; the receiving screen must use this key.
     */
    private static void toComplain(Activity context, OrderEntityBase order) {
        Intent intent = new Intent(context, E10_ComplainActivity.class);
        intent.putExtra("extra_order_id", order.getOrder_id());
        context.startActivityForResult(intent, 111);
    }

    public static void toRefund(Activity context, OrderEntityBase order) {
        Intent intent = new Intent(context, E12_RefundActivity.class);
        intent.putExtra("extra_order_info", order.getOrder_id());
        context.startActivityForResult(intent, 111);
    }

    /**
     * Confirm calls cancelRefund for the order; cancel only closes the dialog.
     */
    private static void cancelRefundDialog(final Activity context,final OrderModel_New orderModel,final String order_id) {
        DialogUtils.showCommonDialog(
                context,
                R.string.tips,
                R.string.cancel_refund_message,
                R.string.confirm,
                R.string.cancel,
                new Callback() {
                    @Override
                    public void callback(Object... args) {
                        orderModel.cancelRefund(order_id);
                    }
                },
                new Callback() {
                    @Override
                    public void callback(Object... args) {

                    }
                }
        );
    }

    /**
     * Takes a plain Context because it starts no activity; confirm sends the "del" operation for
     * the order.
     */
    private static void deleteOrderDialog(final Context context,final OrderModel_New orderModel,final String order_id) {
        DialogUtils.showCommonDialog(
                context,
                R.string.tips,
                R.string.delete_order_message,
                R.string.confirm,
                R.string.cancel,
                new Callback() {
                    @Override
                    public void callback(Object... args) {
                        orderModel.orderOperation(order_id,"del");
                    }
                },
                new Callback() {
                    @Override
                    public void callback(Object... args) {

                    }
                }
        );
    }

    /**
     * Builds a custom dialog showing the order sn and a list of the order's goods. Confirm
     * dismisses the dialog first and then sends "order_receive"; cancel only dismisses.
     */
    private static void confirmReceiveDialog(final Activity context,final OrderModel_New orderModel,final OrderEntityBase order) {
        View dialogView = View.inflate(context,R.layout.dialog_confirm_receive_order, null);

        ScrollListView scrollListView = (ScrollListView) dialogView.findViewById(R.id.dialog_confirm_receive_list);
        TextView orderNumTextView = (TextView) dialogView.findViewById(R.id.dialog_confirm_receive_order_num);
        orderNumTextView.setText(order.getOrder_sn());
        DialogOrderConfirmListAdapter adapter = new DialogOrderConfirmListAdapter(context);
        scrollListView.setAdapter(adapter);
        adapter.putData(order.getWrapGoodsList());

        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
        mMaterialDialog
                .setTitle(R.string.tips)
                .setView(dialogView)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        orderModel.orderOperation(order.getOrder_id(),"order_receive");
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * Confirm sends the "order_cancel" operation for the given order id; cancel does nothing.
     */
    private static void cancelOrderDialog(final Activity context,final OrderModel_New orderModel,final String id) {
        DialogUtils.showCommonDialog(
                context,
                R.string.tips,
                R.string.cencel_order_message,
                R.string.confirm,
                R.string.cancel,
                new Callback() {
                    @Override
                    public void callback(Object... args) {
                        orderModel.orderOperation(id,"order_cancel");
                    }
                },
                new Callback() {
                    @Override
                    public void callback(Object... args) {

                    }
                }
        );
    }
}
