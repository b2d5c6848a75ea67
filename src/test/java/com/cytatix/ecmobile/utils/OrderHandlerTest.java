/*
 * Tests OrderHandler in two halves: setOrderStatus chooses the labels and visibility of the order
 * bar's three buttons from the order's flags, and handleOrderStatus acts on a tap by starting a
 * screen or opening a dialog whose confirmation posts a request. OrderModel_New gets a listener
 * that records each answered request as its path, plus operation and order id when its tag is an
 * OrderOperationRequest. Orders are built from a fixed JSON base with per-test fields, so id 7, sn
 * SN7 and pay sn P7 are shared by all.
 */
package com.cytatix.ecmobile.utils;

import static com.cytatix.ecmobile.utils.CommonActionTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.cytatix.ecmobile.AppDriver;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.OrderEntity;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecombile.request.OrderOperationRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order buttons of the order list and detail: what each state shows, and what each tap starts or posts. */
@RunWith(RobolectricTestRunner.class)
public class OrderHandlerTest {

    private AppDriver app;
    private BaseActivity host;
    private OrderModel_New model;
    private final List<String> posted = new ArrayList<>();
    private final List<Integer> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        model = new OrderModel_New(host);
        // what went to the server: the path, and for an order operation the operation and order
        model.addResponseListener((url, jo, status) -> {
            OrderOperationRequest op = status.getTag() instanceof OrderOperationRequest ? (OrderOperationRequest) status.getTag() : null;
            // The greedy regex drops everything up to the last "url=", leaving the route such as
            // /order/change_state.
            posted.add(url.replaceAll(".*url=", "") + (op == null ? "" : " " + op.getState_type() + " " + op.getOrder_id()));
        });
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static OrderEntity order(String fields) {
        String json = "{order_id:'7',order_sn:'SN7',pay_sn:'P7',goods_list:[{goods_name:'玫瑰'}]," + fields + "}";
        return new Gson().fromJson(json, OrderEntity.class);
    }

    /** Labels of the first, second and complaint buttons ("" when hidden), and whether the bar shows. */
    private String shown(OrderEntity order, boolean repay) {
        // The bar and buttons are unattached views; only their visibility and text are read back.
        View bar = new View(host);
        TextView[] buttons = {new TextView(host), new TextView(host), new TextView(host)};
        // The callback records only messages about this order and returns the add result, so they
        // count as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> msg.obj == order && messages.add(msg.what));
        OrderHandler.setOrderStatus(host, bar, buttons[0], buttons[1], buttons[2], order, handler, repay);
        String labels = bar.getVisibility() == View.VISIBLE ? "" : "no bar";
        for (TextView button : buttons) {
            // Each button adds a bar and then its label if visible, nothing if hidden; a hidden
            // bar starts the text with "no bar".
            labels += "|" + (button.getVisibility() == View.VISIBLE ? button.getText() : "");
            // Hidden buttons are clicked too; messages shows which codes the clicks actually sent.
            button.performClick();
        }
        return labels;
    }

    private void tap(OrderEntity order, boolean isFirstButton, boolean isComplain) {
        // The amount 12.00 and the last argument 1 are passed as they stand; the first-button and
        // complaint flags choose which button was tapped.
        OrderHandler.handleOrderStatus(host, model, order, "12.00", isFirstButton, isComplain, 1);
    }

    /** Confirms the open dialog and waits until its request has come back. */
    private Dialog confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Counting before confirming lets the wait end only on the new request, for up to ten
        // seconds.
        int before = posted.size();
        CommonActionTest.confirmDialog();
        app.settle(() -> posted.size() > before, 10000);
        return dialog;
    }

    @Test
    public void unpaidOrderIsPaidOrCancelled() {
        OrderEntity order = order("order_state:10");
        assertEquals("|取消订单|立即支付|", shown(order, false));
        // Clicks send their messages through the handler, so the looper is idled before reading
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // each button tells the screen its code with the order
        assertEquals("[1, 2, 4]", messages.toString());
        // With repay set, an unpaid order shows only its second button, labelled for the extra
        // payment.
        assertEquals("|去补款||", shown(order, true));

        tap(order, false, false);
        // The second button of an unpaid order opens payment with the amount, pay sn and type 2.
        assertEquals("Q1_PayActivity -1 {extra_amount=12.00, extra_pay_sn=P7, extra_pay_type=2}", started(host));
        tap(order, true, false);
        // The first button cancels only once its dialog is confirmed.
        confirm();
        assertEquals("[/order/change_state order_cancel 7]", posted.toString());
    }

    @Test
    public void shippedOrderIsRefundedComplainedOrReceived() {
        OrderEntity order = order("order_state:30");
        assertEquals("|取消订单|确认收货|申请投诉", shown(order, false));
        tap(order, false, true);
        assertEquals("E10_ComplainActivity 111 {extra_order_id=7}", started(host));
        tap(order, true, false);
        // On a shipped order the first button opens the refund screen, with request code 111 as
        // the complaint does.
        assertEquals("E12_RefundActivity 111 {extra_order_info=7}", started(host));

        tap(order, false, false);
        // The receive dialog shows the order's sn, and confirming closes it before order_receive
        // is posted.
        TextView orderNum = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_receive_order_num);
        assertEquals("SN7", orderNum.getText().toString());
        assertFalse(confirm().isShowing());
        assertEquals("[/order/change_state order_receive 7]", posted.toString());
    }

    @Test
    public void receivedOrderIsCommentedOrComplainedUntilTheComplaintEnds() {
        OrderEntity order = order("order_state:40");
        assertEquals("|申请投诉|评价|", shown(order, false));
        // A complain_state of 2 hides the first button, the complaint, and leaves the comment
        // button.
        assertEquals("||评价|", shown(order("order_state:40,complain_state:2"), false));
        tap(order, false, false);
        assertEquals("E9_CommentAddActivity 111 {extra_order_info=7}", started(host));
        tap(order, true, false);
        assertEquals("E10_ComplainActivity 111 {extra_order_id=7}", started(host));
    }

    @Test
    public void complaintCommentAndRefundFlagsComeBeforeTheState() {
        OrderEntity complaining = order("order_state:40,evaluation_state:1,complain_state:1");
        // complain_state 1 takes precedence over the evaluated and received flags, giving
        // complaint details and withdrawal instead.
        assertEquals("|投诉详情|撤销投诉|", shown(complaining, false));
        tap(complaining, true, false);
        assertEquals("E11_ComplainDetail -1 {extra_id=7}", started(host));
        tap(complaining, false, false);
        // Confirming the withdrawal posts complain_cancel.
        confirm();

        OrderEntity commented = order("order_state:40,evaluation_state:1");
        // An evaluated order without a complaint shows delete and view comment; confirming delete
        // posts del.
        assertEquals("|删除|查看评价|", shown(commented, false));
        tap(commented, false, false);
        assertEquals("E9_CommentAddResultActivity 111 {extra_order_info=7}", started(host));
        tap(commented, true, false);
        confirm();

        // a refunded order that was shipped: delete only, not the refund screen of its state
        OrderEntity refunded = order("order_state:20,refund_state:2");
        assertEquals("|删除订单||", shown(refunded, false));
        // On a refunded order the first button starts no screen; it opens only the delete dialog.
        tap(refunded, true, false);
        assertNull(started(host));
        confirm();
        // del is posted twice, for the evaluated and the refunded order, and all three requests
        // come in tap order.
        assertEquals("[/member_complain/complain_cancel, /order/change_state del 7, /order/change_state del 7]",
                posted.toString());

        // refund_state 1 shows only the second button, to cancel the refund.
        assertEquals("||取消退款|", shown(order("order_state:20,refund_state:1"), false));
    }
}
