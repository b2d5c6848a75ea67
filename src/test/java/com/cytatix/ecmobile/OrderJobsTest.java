/*
 * Robolectric tests cover the signed-in buyer's order screens: the tabbed order list, order
 * detail, cancel, delete, confirm receipt, comments, complaints, refunds and supplementary
 * payment. Each test signs in through an AppDriver and opens a profile entry, then finds the tab
 * fragments by their extra_type argument. Rows are compared as space-joined order ids, so one
 * string comparison checks both content and order. The shown order ids and counts come from the
 * driver's server, and later steps expect the earlier steps' changes on it. Helpers answer the
 * confirmation dialog, return a finished screen's result to the one below, and stand in for the
 * image picker with a small generated JPEG.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E8_OrderListActivity;
import com.cytatix.ecmobile.entity.E8_OrderListEntity;
import com.cytatix.ecmobile.entity.E9_CommentOrderEntity;
import com.cytatix.ecmobile.entity.PayAliPayInfo;
import com.cytatix.ecmobile.fragments.E8_OrderListFragment;
import com.cytatix.ecmobile.receiver.JPushBroadcastReceiver;
import com.cytatix.ecmobile.utils.CommonAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37-43: the signed-in buyer's orders from the profile tab, and what can be done with them. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * A new driver per test, stopped in tearDown.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in from the profile tab, then opens the profile entry. */
    private Activity open(String phone, String password, int entry) throws Exception {
        // Signs in on the main screen and then taps the entry, so the entry opens its screen
        // rather than the sign-in screen.
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, phone, password);
        main.findViewById(entry).performClick();
        return app.follow(main, 3000);
    }

    /** The tab of that extra_type. */
    private static E8_OrderListFragment tab(E8_OrderListActivity list, String type) {
        // Scans the list's fragments for an E8_OrderListFragment whose extra_type matches; null is
        // returned when none matches, so a wrong type fails later with a NullPointerException.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof E8_OrderListFragment && type.equals(f.getArguments().getString("extra_type"))) {
                return (E8_OrderListFragment) f;
            }
        }
        return null;
    }

    private static ListAdapter rows(ListView list) {
        // The cast is unconditional, so the list must carry a header or footer or this throws
        // ClassCastException.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The order ids that a list shows, in order. */
    private static String ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            // The id of each row is the first order in its order list; joined with single spaces,
            // e.g. "1012 1004", so a whole tab compares as one string.
            ids.add(((E8_OrderListEntity) rows(list).getItem(i)).getOrder_list().get(0).getOrder_id());
        }
        return String.join(" ", ids);
    }

    /** The list row of the order, as the list shows it. */
    private static View row(ListView list, String id) {
        // The position is the id's index in the current ids, so the row is the one the list shows
        // now; a fresh view is built for it.
        return rows(list).getView(Arrays.asList(ids(list).split(" ")).indexOf(id), null, list);
    }

    private boolean shows(E8_OrderListFragment tab, String ids) {
        // True once the tab shows exactly these ids in this order, within 5000 ms.
        return app.settle(() -> ids.equals(ids(tab.xlistView)), 5000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A view of the screen, or of the page that its list holds as a header. */
    private static View view(Activity a, int id) {
        // Looks on the screen first; if absent and there is a listview, each header position is
        // built from its adapter and searched, since the detail pages keep their fields in list
        // headers.
        View found = a.findViewById(id);
        ListView list = (ListView) a.findViewById(R.id.listview);
        // Header views come first in a HeaderViewListAdapter, so positions below
        // getHeaderViewsCount cover exactly the headers.
        for (int i = 0; found == null && list != null && i < list.getHeaderViewsCount(); i++) {
            found = list.getAdapter().getView(i, null, list).findViewById(id);
        }
        return found;
    }

    /** Taps the region of that name once the picker lists it. */
    private void region(ListView list, String name) {
        assertTrue(app.settle(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Taps the first row whose Gegion name matches and stops; false makes settle check
                // again.
                if (name.equals(((com.ecmobile.region.Gegion) list.getAdapter().getItem(i)).getName())) {
                    list.getAdapter().getView(i, null, list).performClick();
                    return true;
                }
            }
            return false;
        }, 5000));
    }

    private static String string(int id) {
        // Resource strings are read from the application, so they match whatever the screen shows.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private boolean toast(int id) {
        // Only the latest toast is compared, with up to 5000 ms for it to appear.
        return app.settle(() -> string(id).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** Answers the confirmation dialog once it shows. */
    private void dialog(boolean confirm) {
        // Answering with the positive or the negative button of the same dialog; the dialog gets
        // up to 10000 ms to appear.
        int button = confirm ? R.id.material_dialog_positive : R.id.material_dialog_negative;
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(button) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** Back from a screen that finished: its result goes to the one below, which comes to the front. */
    private void back(Activity child, Activity parent) {
        // The child must be finishing first; its result code and intent are then delivered to the
        // parent as if it had returned, and the parent is brought back to the front.
        assertTrue(app.settle(child::isFinishing, 5000));
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        app.resume(parent);
    }

    /** The picker's part: a picture on the phone, chosen in MultiImageSelectorActivity. */
    private static void pick(Activity screen) throws Exception {
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The screen must have started MultiImageSelectorActivity; the test plays its part instead
        // of running it.
        assertTrue(picker.getComponent().getClassName().endsWith("MultiImageSelectorActivity"));
        // A 40 by 30 RGB image is written as a JPEG under target, so the upload has a real file to
        // read.
        File photo = new File("target/photo.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", photo);
        // The photo's absolute path goes back in a one-element select_result list with RESULT_OK.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("select_result", new ArrayList<>(Arrays.asList(photo.getAbsolutePath()))));
    }

    @Test
    public void job37ProfileEntriesOpenTheOrderTabsBehindTheLoginGate() throws Exception {
        CytaTixMainActivity main = app.toMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        app.settle(500);
        // Signed out, the order entry opens the sign-in screen; after signing in there, main is
        // resumed.
        main.findViewById(R.id.profile_my_order).performClick();
        app.signIn((Activity) app.follow(main, 3000), "13900139000", "654321");
        app.resume(main);
        app.settle(500);

        // all 22 orders, 20 a page, newest first
        main.findViewById(R.id.profile_my_order).performClick();
        E8_OrderListActivity list = app.follow(main, 3000);
        E8_OrderListFragment all = tab(list, "all");
        // The first page holds 20 of the 22 orders, with the expected ids at the start.
        assertTrue(app.settle(() -> rows(all.xlistView).getCount() == 20, 5000));
        assertTrue(ids(all.xlistView).startsWith("1002 1001 1120"));
        // Tapping the footer loads the next page, adding the last two orders at the end.
        all.xlistView.findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(app.settle(() -> rows(all.xlistView).getCount() == 22, 5000));
        assertTrue(ids(all.xlistView).endsWith("1102 1101"));

        // the refund entry opens its tab; nothing there, its button leads to the goods
        app.resume(main);
        main.findViewById(R.id.profile_refund_orders).performClick();
        list = app.follow(main, 3000);
        // The refund entry opens the pager at page 4, the shouhou tab.
        assertEquals(4, ((ViewPager) list.findViewById(R.id.orderlist_viewpager)).getCurrentItem());
        E8_OrderListFragment refunds = tab(list, "shouhou");
        // That tab is empty for this account, and its empty button starts the goods screen.
        assertTrue(app.settle(() -> refunds.emptyView.getVisibility() == View.VISIBLE, 5000));
        refunds.emptyBtn.performClick();
        assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().endsWith("B9_OrderFlowerActivity"));
    }

    @Test
    public void job38OrderDetailFromTheListPushAndPaymentResult() throws Exception {
        E8_OrderListActivity list = (E8_OrderListActivity) open("13800138000", "123456", R.id.profile_receiving_orders);
        E8_OrderListFragment shipping = tab(list, "shipped");
        // The shipped tab lists five orders in this order.
        assertTrue(shows(shipping, "1014 1006 1005 1013 1015"));
        // Tapping a row's top part opens its detail, which shows status, the group buy's missing
        // count, recipient and a one-entry log.
        row(shipping.xlistView, "1014").findViewById(R.id.e8_orderlist_item_top).performClick();
        Activity detail = app.follow(list, 3000);
        assertTrue(app.settle(() -> text(detail, R.id.order_detail_order_num).endsWith("1014"), 5000));
        assertEquals(string(R.string.await_receive), text(detail, R.id.order_detail_status));
        assertEquals("还差2人", text(detail, R.id.order_detail_groupbuy_person_num));
        assertEquals("小米", text(detail, R.id.order_detail_receive_man));
        assertEquals(1, ((ListView) view(detail, R.id.order_detail_order_log_list)).getAdapter().getCount());

        // a push about an order opens its detail
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // A push with type "1" and an order id is handed to the receiver directly, as the push
        // library would deliver it.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"id\":\"1006\"}");
        new JPushBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        // The activity the receiver started is built from the application's next started intent,
        // so it opens the pushed order.
        Activity pushed = Robolectric.buildActivity(com.cytatix.ecmobile.activity.E11_OrderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(app.settle(() -> text(pushed, R.id.order_detail_order_num).endsWith("1006"), 5000));
        assertEquals("王阿姨", text(pushed, R.id.order_detail_receive_man));
        // its buttons: received, the order waits for a comment
        assertEquals("申请投诉", text(pushed, R.id.order_detail_middle));
        // Confirming receipt after the dialog turns the button into the comment button, and the
        // order log grows to two entries.
        pushed.findViewById(R.id.order_detail_confrim).performClick();
        dialog(true);
        assertTrue(app.settle(() -> "评价".equals(text(pushed, R.id.order_detail_confrim)), 5000));
        assertEquals(2, ((ListView) view(pushed, R.id.order_detail_order_log_list)).getAdapter().getCount());

        // the payment result's button
        CommonAction.toOrderPayResultActivity(list, "1005", true);
        Activity result = app.follow(list, 3000);
        result.findViewById(R.id.rank_confirm).performClick();
        Activity paid = app.follow(result, 3000);
        assertTrue(app.settle(() -> text(paid, R.id.order_detail_order_num).endsWith("1005"), 5000));
    }

    @Test
    public void job39CancelDeleteAndConfirmReceiptMoveTheOrders() throws Exception {
        // All five tabs are fetched once here, because later steps check how orders move between
        // them.
        E8_OrderListActivity list = (E8_OrderListActivity) open("13800138000", "123456", R.id.profile_pay_orders);
        E8_OrderListFragment all = tab(list, "all");
        E8_OrderListFragment pay = tab(list, "await_pay");
        E8_OrderListFragment shipping = tab(list, "shipped");
        E8_OrderListFragment evaluate = tab(list, "evaluate");
        E8_OrderListFragment refunds = tab(list, "shouhou");
        assertTrue(shows(pay, "1012 1004"));

        // cancel an unpaid order
        row(pay.xlistView, "1012").findViewById(R.id.e8_orderlist_cancel).performClick();
        dialog(true);
        assertTrue(shows(pay, "1004"));
        assertTrue(app.settle(() -> ids(all.xlistView).contains("1012") && string(R.string.order_closed)
                .equals(text(row(all.xlistView, "1012"), R.id.e8_orderlist_state)), 5000));

        // confirm receipt: the order waits for a comment
        row(shipping.xlistView, "1006").findViewById(R.id.e8_orderlist_confrim).performClick();
        dialog(true);
        assertTrue(shows(evaluate, "1006 1016 1003"));

        // delete: the dialog's cancel keeps the order, its confirm takes it away
        assertTrue(shows(refunds, "1009 1008 1010"));
        // The negative answer leaves the refund order in place.
        row(refunds.xlistView, "1010").findViewById(R.id.e8_orderlist_cancel).performClick();
        dialog(false);
        // The closed order's cancel button now deletes it, and it leaves the all tab.
        row(all.xlistView, "1012").findViewById(R.id.e8_orderlist_cancel).performClick();
        dialog(true);
        assertTrue(app.settle(() -> !ids(all.xlistView).contains("1012"), 5000));
        assertTrue(ids(refunds.xlistView).contains("1010"));

        // a refund in progress is withdrawn by its second button; the order waits for shipping again
        // (the reloads after the delete land first, so none of them answers after the withdrawal's)
        app.quiet(5000);
        // The second button of the refund in progress withdraws it; the order leaves the shouhou
        // tab and is back in the shipped tab.
        row(refunds.xlistView, "1009").findViewById(R.id.e8_orderlist_confrim).performClick();
        dialog(true);
        assertTrue(toast(R.string.cancel_refund_success));
        assertTrue(shows(refunds, "1008 1010"));
        assertTrue(shows(shipping, "1014 1009 1005 1013 1015"));
    }

    @Test
    public void job40CommentWithRatingsAndPhotoThenViewIt() throws Exception {
        E8_OrderListActivity list = (E8_OrderListActivity) open("13800138000", "123456", R.id.profile_evaluate_orders);
        E8_OrderListFragment evaluate = tab(list, "evaluate");
        // The evaluate tab lists two orders before commenting.
        assertTrue(shows(evaluate, "1016 1003"));
        row(evaluate.xlistView, "1016").findViewById(R.id.e8_orderlist_confrim).performClick();
        Activity comment = app.follow(list, 3000);
        ListView goods = (ListView) comment.findViewById(R.id.comment_add_list);
        // The comment screen has one row per goods item, here two.
        assertTrue(app.settle(() -> goods.getAdapter().getCount() == 2, 5000));

        // Publishing is refused until both ratings are given, service first and then delivery.
        comment.findViewById(R.id.comment_publish).performClick();
        assertTrue(toast(R.string.please_rating_service));
        ((ViewGroup) comment.findViewById(R.id.comment_add_rate_service)).getChildAt(3).performClick();
        comment.findViewById(R.id.comment_publish).performClick();
        assertTrue(toast(R.string.please_rating_delivery));
        ((ViewGroup) comment.findViewById(R.id.comment_add_rate_delivery)).getChildAt(4).performClick();

        View first = goods.getAdapter().getView(0, null, goods);
        ((EditText) first.findViewById(R.id.comment_input)).setText("音乐盒很精致");
        // The second goods item gets the comment_normal choice; its stored score reads back as 3.
        goods.getAdapter().getView(1, null, goods).findViewById(R.id.comment_normal).performClick();
        first.findViewById(R.id.comment_add_pic).performClick();
        pick(comment);
        comment.findViewById(R.id.comment_publish).performClick();
        // Up to 10000 ms, since the publish includes the photo upload.
        Activity result = app.follow(comment, 10000);
        assertTrue(toast(R.string.add_comment_success));
        ListView shown = (ListView) view(result, R.id.comment_result_list);
        assertTrue(app.settle(() -> shown.getAdapter().getCount() == 2, 5000));
        assertEquals(string(R.string.good_comment), text(result, R.id.evaluate_ave_store));
        E9_CommentOrderEntity.Goods_list box = (E9_CommentOrderEntity.Goods_list) shown.getAdapter().getItem(0);
        assertEquals("音乐盒很精致", box.getGeval_content());
        // The stored image path starts with the driver server's upload prefix, so the photo was
        // uploaded rather than sent as a local path.
        assertTrue(box.getGeval_image_arr().get(0).startsWith(app.server.baseUrl() + "/up/"));
        assertEquals(3, ((E9_CommentOrderEntity.Goods_list) shown.getAdapter().getItem(1)).getGeval_scores());
        // its delete icon asks first
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.comment_delete).performClick();
        // The delete icon's dialog shows the delete message; the negative answer keeps the
        // comment.
        assertEquals(string(R.string.comment_delete_msg), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.material_dialog_message));
        dialog(false);
        // a pull-down on the page stops refreshing once its answer is in
        View page = result.findViewById(R.id.listview);
        // Right after the pull the header shows its refreshing text; settle then waits for it to
        // return to the idle text.
        AppDriver.pullDown(page);
        assertEquals("正在刷新…", text(page, R.id.xlistview_header_hint_textview));
        assertTrue(app.settle(() -> "下拉刷新".equals(text(page, R.id.xlistview_header_hint_textview)), 5000));

        // the order is done; another one's comment is looked at from the list
        back(comment, list);
        assertTrue(shows(evaluate, "1003"));
        E8_OrderListFragment all = tab(list, "all");
        // An order that already has a comment opens the comment result screen from its row instead
        // of the form.
        row(all.xlistView, "1007").findViewById(R.id.e8_orderlist_confrim).performClick();
        Activity seen = app.follow(list, 3000);
        ListView seenGoods = (ListView) view(seen, R.id.comment_result_list);
        assertTrue(app.settle(() -> seenGoods.getAdapter().getCount() == 1, 5000));
    }

    @Test
    public void job41ComplainThenViewAndWithdrawAComplaint() throws Exception {
        E8_OrderListActivity list = (E8_OrderListActivity) open("13800138000", "123456", R.id.profile_receiving_orders);
        E8_OrderListFragment shipping = tab(list, "shipped");
        E8_OrderListFragment refunds = tab(list, "shouhou");
        assertTrue(shows(shipping, "1014 1006 1005 1013 1015"));
        // The row's middle button opens the complaint form, which lists three subjects.
        row(shipping.xlistView, "1006").findViewById(R.id.e8_orderlist_middle).performClick();
        Activity complain = app.follow(list, 3000);
        ListView subjects = (ListView) complain.findViewById(R.id.complain_category_list);
        assertTrue(app.settle(() -> subjects.getAdapter().getCount() == 3, 5000));

        // Posting checks the reason first, then the subject.
        complain.findViewById(R.id.post).performClick();
        assertTrue(toast(R.string.hint_reason_complain));
        ((EditText) complain.findViewById(R.id.complain_reason_input)).setText("百合花有两枝折断了");
        complain.findViewById(R.id.post).performClick();
        assertTrue(toast(R.string.complain_classify));
        subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.list_item_complain_layout).performClick();
        complain.findViewById(R.id.complain_add_pic).performClick();
        pick(complain);
        complain.findViewById(R.id.post).performClick();
        // After the confirmation the form closes, and the complained order joins the shouhou tab.
        dialog(true);
        back(complain, list);
        assertTrue(shows(refunds, "1009 1006 1008 1010"));

        // its detail with the photo; another order's complaint is withdrawn
        row(refunds.xlistView, "1006").findViewById(R.id.e8_orderlist_cancel).performClick();
        Activity detail = app.follow(list, 3000);
        assertTrue(app.settle(() -> "百合花有两枝折断了".equals(text(detail, R.id.complain_content)), 5000));
        assertEquals("鲜花质量问题", text(detail, R.id.complain_subject));
        String photo = ((GridView) detail.findViewById(R.id.gridview)).getAdapter().getItem(0).toString();
        assertTrue(photo.startsWith(app.server.baseUrl() + "/up/"));
        // Withdrawing another complaint removes it from the shouhou tab and returns it to the
        // evaluate tab.
        row(refunds.xlistView, "1008").findViewById(R.id.e8_orderlist_confrim).performClick();
        dialog(true);
        assertTrue(toast(R.string.cancel_complain_success));
        assertTrue(shows(refunds, "1009 1006 1010"));
        E8_OrderListFragment evaluate = tab(list, "evaluate");
        assertTrue(app.settle(() -> ids(evaluate.xlistView).contains("1008"), 5000));
    }

    @Test
    public void job42RefundToAlipayAndToABankCard() throws Exception {
        E8_OrderListActivity list = (E8_OrderListActivity) open("13800138000", "123456", R.id.profile_receiving_orders);
        E8_OrderListFragment shipping = tab(list, "shipped");
        assertTrue(shows(shipping, "1014 1006 1005 1013 1015"));
        row(shipping.xlistView, "1005").findViewById(R.id.e8_orderlist_cancel).performClick();
        Activity refund = app.follow(list, 3000);
        // The refund screen shows the order's amount once loaded.
        assertTrue(app.settle(() -> "259.00".equals(text(refund, R.id.aftermarket_money_back_money)), 5000));

        // to Alipay: account, name and reason are asked for in turn
        refund.findViewById(R.id.aftermarket_money_back_method_layout).performClick();
        Activity ways = app.follow(refund, 3000);
        ((ListView) ways.findViewById(R.id.h7_selectdata_list)).performItemClick(null, 2, 0);
        back(ways, refund);
        assertTrue(text(refund, R.id.refund_tips).contains("支付宝"));
        // The Alipay refund checks the account, then the name, then the reason, each with its own
        // toast.
        refund.findViewById(R.id.aftermarket_post).performClick();
        assertTrue(toast(R.string.hint_alipay_back));
        ((EditText) refund.findViewById(R.id.aftermarket_money_back_alipay_input)).setText("xiaomi@alipay.example");
        refund.findViewById(R.id.aftermarket_post).performClick();
        assertTrue(toast(R.string.hint_money_back_name));
        ((EditText) refund.findViewById(R.id.aftermarket_money_back_name)).setText("王小米");
        refund.findViewById(R.id.aftermarket_post).performClick();
        assertTrue(toast(R.string.hint_reason_aftermarket));
        ((EditText) view(refund, R.id.aftermarket_reason_input)).setText("送达时间来不及了");
        refund.findViewById(R.id.aftermarket_post).performClick();
        dialog(true);
        back(refund, list);
        // The refunded order now shows in the shouhou tab, and the shipped tab has lost it.
        assertTrue(shows(tab(list, "shouhou"), "1009 1005 1008 1010"));

        // to a bank card: bank, its area, card number and name, with a photo
        assertTrue(shows(shipping, "1014 1006 1013 1015"));
        row(shipping.xlistView, "1014").findViewById(R.id.e8_orderlist_cancel).performClick();
        Activity card = app.follow(list, 3000);
        assertTrue(app.settle(() -> "169.00".equals(text(card, R.id.aftermarket_money_back_money)), 5000));
        card.findViewById(R.id.aftermarket_money_back_method_layout).performClick();
        ways = app.follow(card, 3000);
        ((ListView) ways.findViewById(R.id.h7_selectdata_list)).performItemClick(null, 3, 0);
        back(ways, card);
        // The bank form checks the bank, then its area, then the account, each refused in turn
        // until filled.
        card.findViewById(R.id.aftermarket_post).performClick();
        assertTrue(toast(R.string.hint_money_bank_tip));
        card.findViewById(R.id.aftermarket_money_back_bank_layout).performClick();
        Activity banks = app.follow(card, 3000);
        ((ListView) banks.findViewById(R.id.h7_selectdata_list)).performItemClick(null, 0, 0);
        back(banks, card);
        card.findViewById(R.id.aftermarket_post).performClick();
        assertTrue(toast(R.string.hint_choose_bank_area));
        card.findViewById(R.id.aftermarket_money_back_bank_address_layout).performClick();
        Activity area = app.follow(card, 3000);
        // Only province and city are chosen for the bank's area.
        region((ListView) area.findViewById(R.id.addrees_lists), "浙江省");
        region((ListView) area.findViewById(R.id.addrees_lists), "杭州市");
        back(area, card);
        card.findViewById(R.id.aftermarket_post).performClick();
        assertTrue(toast(R.string.hint_money_back_account));
        ((EditText) card.findViewById(R.id.aftermarket_money_back_card_account)).setText("6222020200112233445");
        ((EditText) card.findViewById(R.id.aftermarket_money_back_name)).setText("王小米");
        card.findViewById(R.id.aftermarket_add_pic).performClick();
        pick(card);
        // a reason of spaces passes the screen but the server refuses it; corrected, the photo is sent again
        ((EditText) view(card, R.id.aftermarket_reason_input)).setText("   ");
        card.findViewById(R.id.aftermarket_post).performClick();
        // This message comes from the server, not from a resource string, so it is compared as
        // literal text.
        assertTrue(app.settle(() -> "退款原因为1-200字".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) view(card, R.id.aftermarket_reason_input)).setText("拼团人数不够");
        card.findViewById(R.id.aftermarket_post).performClick();
        dialog(true);
        back(card, list);
        // After the second refund only three orders remain shipped.
        assertTrue(shows(shipping, "1006 1013 1015"));
    }

    @Test
    public void job43SupplementaryPaymentGoesToThePaymentChannel() throws Exception {
        Activity repay = open("13800138000", "123456", R.id.profile_order_re_pay);
        ListView orders = (ListView) repay.findViewById(R.id.listview);
        // The supplementary payment list shows exactly two orders.
        assertTrue(app.settle(() -> "1013 1015".equals(ids(orders)), 5000));
        row(orders, "1013").findViewById(R.id.e8_orderlist_cancel).performClick();
        Activity detail = app.follow(repay, 3000);
        assertEquals("补运费", text(detail, R.id.order_pay_subject_text));
        assertEquals("20.00", text(detail, R.id.order_pay_subject_amount));
        // The first order opens with its subject, its amount and Alipay as the payment way.
        assertEquals(string(R.string.alipay), text(detail, R.id.order_pay_way_text));
        // Alipay takes the amount and answers unpaid
        detail.findViewById(R.id.order_repay_post).performClick();
        Activity alipay = app.follow(detail, 5000);
        // The Alipay screen gets the sign string with the order's amount as total_fee, and
        // finishes unpaid.
        assertTrue(((PayAliPayInfo) alipay.getIntent().getSerializableExtra("CONTENT")).getAlipay_sign_str()
                .contains("total_fee=\"20.00\""));
        assertTrue(app.settle(alipay::isFinishing, 5000));

        // another order: its subject chosen from the list; the pay ways come from the payment picker
        app.resume(repay);
        row(orders, "1015").findViewById(R.id.e8_orderlist_cancel).performClick();
        Activity other = app.follow(repay, 3000);
        assertEquals("35.00", text(other, R.id.order_pay_subject_amount));
        // The subject is chosen from a list screen; position 0 replaces the shown subject.
        view(other, R.id.order_repay_subject).performClick();
        Activity subjects = app.follow(other, 3000);
        ((ListView) subjects.findViewById(R.id.dialog_listview)).performItemClick(null, 0, 0);
        back(subjects, other);
        assertEquals("商品差价", text(other, R.id.order_pay_subject_text));
        other.findViewById(R.id.order_repay_pay_way).performClick();
        // The payment way tap starts the payment picker with extra_pay_type 3; only that intent is
        // checked.
        assertEquals(3, shadowOf(other).getNextStartedActivity().getIntExtra("extra_pay_type", 0));
        other.findViewById(R.id.order_repay_post).performClick();
        alipay = app.follow(other, 5000);
        // The second order's Alipay sign string carries its own amount.
        assertTrue(((PayAliPayInfo) alipay.getIntent().getSerializableExtra("CONTENT")).getAlipay_sign_str()
                .contains("total_fee=\"35.00\""));
    }
}
