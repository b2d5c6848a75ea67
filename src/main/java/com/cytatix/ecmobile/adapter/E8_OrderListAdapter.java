/*
 * Shows a paged list of orders as rows of e8_orderlist_item, each built from the first OrderEntity
 * in an E8_OrderListEntity. A row shows the order number, status, amount, a goods count line and a
 * fee summary. It also nests a ScrollListView of the order's goods, filled through a fresh
 * E8_OrderListGoodsAdapter. OrderHandler sets up the action buttons using the shared Handler and
 * the repay flag. Taps on the goods list or on the row's top area post a message with the order to
 * that same Handler.
 */
package com.cytatix.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.E8_OrderListEntity;
import com.cytatix.ecmobile.entity.OrderEntity;
import com.cytatix.ecmobile.utils.OrderHandler;
import com.braneza.BeeFramework.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

// 所有订单列表
public class E8_OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<E8_OrderListEntity> lists;
    private Handler handler;
    private boolean mIsForOnlyRepay;

    /**
     * The handler is passed to OrderHandler for every row and receives the detail messages, so it
     * must not be null.
     */
    public E8_OrderListAdapter(Context context, Handler handler) {
        this.context = context;
        lists = new ArrayList<>();
        this.handler = handler;
    }

    /**
     * The flag is read when rows are bound, so it affects only rows bound after this call until
     * the list is refreshed.
     */
    public void setIsForOnlyRepay(boolean isOnlyRePay) {
        mIsForOnlyRepay = isOnlyRePay;
    }

    /**
     * Page 1 clears the list before appending and any other page only appends, so pages 1 and then
     * 2 of 10 orders each give 20 rows. entities must not be null.
     */
    public void putData(List<E8_OrderListEntity> entities, int page) {
        if (page == 1)
            lists.clear();
        lists.addAll(entities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public E8_OrderListEntity getItem(int position) {
        return lists.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.e8_orderlist_item, null);
            holder = new ViewHolder();
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_time);
            holder.snText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_sn);
            holder.stateText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_state);
            holder.goodsList = (ScrollListView) convertView
                    .findViewById(R.id.e8_orderlist_goods);
            holder.amoutText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_amout);
            holder.numText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_num);
            holder.btnText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_cancel);
            holder.comfirmBtnText = (TextView) convertView
                    .findViewById(R.id.e8_orderlist_confrim);
            holder.btnMiddle = (TextView) convertView.findViewById(R.id.e8_orderlist_middle);
            holder.btnView = convertView.findViewById(R.id.e8_orderlist_btn_view);
            holder.timeDeliveryFeeText = (TextView) convertView.findViewById(R.id.e8_orderlist_delivery_fee_tips);
            holder.feeText = (TextView) convertView.findViewById(R.id.e8_orderlist_fee_tips);
            holder.top = convertView.findViewById(R.id.e8_orderlist_item_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first order in order_list is shown. Each entity needs at least one order, or
        // get(0) throws.
        final OrderEntity entity = (OrderEntity) getItem(position)
                .getOrder_list().get(0);

        final String goodsnum = entity.getGoods_num();
        // A new goods adapter is made on every bind and attached before putData fills it, so a
        // recycled row never keeps another order's goods.
        E8_OrderListGoodsAdapter orderListGoodsAdapter = new E8_OrderListGoodsAdapter(context);
        holder.goodsList
                .setAdapter(orderListGoodsAdapter);

        holder.amoutText.setText(context.getString(R.string.chinese_money_label) + entity.getOrder_amount());
        holder.snText.setText(entity.getOrder_sn());
        holder.stateText.setText(entity.getOrder_statusText());
        // The count line joins a label, the goods number, a unit label, a space and a total label.
        holder.numText.setText(context.getString(R.string.g) + goodsnum + context.getString(R.string.jian_product_no) + " " + context.getString(R.string.total_p));

        orderListGoodsAdapter.putData(entity.getGoods_list());

        // Optional fee parts follow the delivery fee, each after a space. With a delivery fee of
        // 10, an up fee of 5 and no red package or repay amount, the text is the delivery label
        // and 10, a space, then the up-fee label and 5.
        String tips = context.getString(R.string.contain_delivery_fee) + entity.getDelivery_fee();
        if (entity.isUp()) {
            tips += (" " + context.getString(R.string.time_up_fee) + entity.getIsup_fee());
        }
        if (entity.haveRedPackageFee()) {
            tips += (" " + context.getString(R.string.red_package_fee) + entity.getRpt_amount());
        }
        if (entity.isReplenish()) {
            tips += (" " + context.getString(R.string.online_repay) + entity.getReplenish_amount());
        }

        tips = "" + tips;
        holder.feeText.setText(tips);
        // The fee text is made visible on every bind.
        holder.feeText.setVisibility(View.VISIBLE);

        // The button setup for this order is handed to OrderHandler. It receives the button
        // container, the three buttons, the order, the handler and the repay flag.
        OrderHandler.setOrderStatus(context, holder.btnView, holder.btnText,
                holder.comfirmBtnText, holder.btnMiddle,
                entity, handler, mIsForOnlyRepay);

        // Both click paths capture this row's entity. Binding a recycled row replaces the
        // listeners, so they point at the newly bound order.
        orderListGoodsAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToOrderDetailMsg(entity);
            }
        });

        holder.top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToOrderDetailMsg(entity);
            }
        });

        return convertView;
    }

    /**
     * The receiving Handler must treat what 3 as carrying an OrderEntity in obj.
     */
    private void sendToOrderDetailMsg(OrderEntity entity) {
        Message message = new Message();
        message.obj = entity;
        message.what = 3;
        handler.sendMessage(message);
    }

    public static class ViewHolder {
        public TextView timeText;
        public TextView snText;
        public TextView stateText;
        public ScrollListView goodsList;
        public TextView amoutText;
        public TextView numText;
        public TextView btnText;
        public TextView comfirmBtnText;
        public TextView timeDeliveryFeeText;
        public TextView feeText;
        public TextView btnMiddle;
        public View btnView;
        public View top;
    }
}
