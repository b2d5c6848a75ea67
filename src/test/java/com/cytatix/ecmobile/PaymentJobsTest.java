/*
 * Robolectric tests that pay for orders through the app, each driven by a fresh AppDriver and
 * signed in before it starts, with the stub server behind app.server supplying SMS codes, orders
 * and payment ways. A test reaches a payment picker either from a checkout, built with the
 * CheckoutJobsTest helpers, or from an unpaid order's detail or row in the profile's order list.
 * It then picks a way by its label and follows each screen that opens. Balance payment is tried
 * with and without a pay password set, and the outside channels (Alipay, WeChat, SwiftPass, bank
 * page) are each left unpaid, cancelled or refused. Waits go through app.settle with a limit in
 * milliseconds, and screens are reached in the order the app opens them via app.follow and
 * app.back.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytatix.ecmobile.activity.AliPayActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activity.E11_OrderPayResultActivity;
import com.cytatix.ecmobile.activity.E8_OrderListActivity;
import com.cytatix.ecmobile.activity.H8_FixPasswordActivity;
import com.cytatix.ecmobile.activity.P5_PayPasswordActivity;
import com.cytatix.ecmobile.activity.PayChinaBankActivity;
import com.cytatix.ecmobile.activity.Q1_PayActivity;
import com.cytatix.ecmobile.entity.E8_OrderListEntity;
import com.cytatix.ecmobile.entity.PayChinaBankPayInfo;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.cytatix.ecmobile.fragments.E8_OrderListFragment;
import com.cytatix.ecmobile.wxapi.WXPayEntryActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

/** Jobs 30-36: paying an order, at checkout or later from its detail or the order list, by balance and by each outside channel. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    /**
     * Driver shared by all helpers in a test; each test gets a new one in setUp and stops it in
     * tearDown.
     */
    private AppDriver app;
    /**
     * Main activity used for resources, the profile tab and the balance readout; resumed before
     * the order list is opened.
     */
    private CytaTixMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // The user must be signed in before any checkout, cart or order list can be reached.
        main = app.toMain();
        app.signIn(main, "13800138000", "123456");
    }

    @After
    public void tearDown() {
        // Job 32 sets this property; it is cleared here so it cannot reach later tests, even when
        // a test fails before its end.
        System.clearProperty("stub.wx.api");
        app.stop();
    }

    private boolean toast(String text) {
        // Only the latest toast is compared, so a toast replaced by a later one before the check
        // counts as not shown.
        return app.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private boolean toast(int id) {
        // Resolves the string resource through main, so the check follows the app's own text for
        // that id.
        return toast(main.getString(id));
    }

    /** Sets the pay password on the screen that asks for one: the code sent to the phone, the password twice. */
    private void setPayPassword(Activity fix) {
        // Asking for the code first makes the stub server record an SMS code for the signed-in
        // phone, which is then read back and typed.
        fix.findViewById(R.id.fixpassword_code_btn).performClick();
        // Waits until the server has a code for that number, since the request is answered
        // asynchronously.
        assertTrue(app.settle(() -> app.server.smsCode("13800138000") != null, 5000));
        ((EditText) fix.findViewById(R.id.fixpassword_code_num)).setText(app.server.smsCode("13800138000"));
        ((EditText) fix.findViewById(R.id.fixpassword_pwd)).setText("135790");
        ((EditText) fix.findViewById(R.id.fixpassword_again_pwd)).setText("135790");
        // The same six-digit password "135790" is typed twice; tests later pay with exactly this
        // value.
        fix.findViewById(R.id.fixpassword_save).performClick();
        // The password screen finishing is taken as the sign that the save succeeded.
        assertTrue(app.settle(fix::isFinishing, 5000));
    }

    /** Types the pay password and sends it. */
    private static void enter(Activity password, String text) {
        ((EditText) password.findViewById(R.id.paypassword_password)).setText(text);
        // Submits whatever is in the field, so empty or short text reaches the screen's own
        // checks.
        password.findViewById(R.id.paypassword_submit).performClick();
    }

    /** The order detail, once loaded, with its status. */
    private String status(Activity detail, int status) {
        // Waits for the status text to equal the given string resource, because the detail fills
        // in after its order loads; only then is the pay method read.
        assertTrue(app.settle(() -> main.getString(status).equals(CheckoutJobsTest.OrderText.of(detail, R.id.order_detail_status)), 5000));
        return CheckoutJobsTest.OrderText.of(detail, R.id.order_detail_pay_method);
    }

    /** The checkout for the chocolates (108.00 and 10.00 delivery), its receiver given. */
    private Activity checkout() throws Exception {
        // Product "14" is bought directly; person() fills in the receiver so the checkout can be
        // paid.
        Activity checkout = CheckoutJobsTest.buyNow(app, main, "14");
        CheckoutJobsTest.person(app, checkout);
        return checkout;
    }

    /** The unpaid orders' tab of the profile's order list, once it lists that many. */
    private E8_OrderListFragment unpaidOrders(int count) throws Exception {
        // Main must be in front again, since another screen may have been shown last.
        app.resume(main);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        // Gives the tab switch time to show the profile before its button is clicked.
        app.settle(300);
        main.findViewById(R.id.profile_pay_orders).performClick();
        E8_OrderListActivity list = app.follow(main, 3000);
        // One-slot array so the polling lambda can store the fragment it finds; a local variable
        // would have to be effectively final.
        E8_OrderListFragment[] tab = new E8_OrderListFragment[1];
        assertTrue(app.settle(() -> {
            for (android.support.v4.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
                // Among the list's fragments, only the one whose "extra_type" argument is
                // "await_pay" is the unpaid tab.
                if (f instanceof E8_OrderListFragment && "await_pay".equals(f.getArguments().getString("extra_type"))) {
                    tab[0] = (E8_OrderListFragment) f;
                }
            }
            // Keeps polling until the unpaid tab exists and its rows reach the expected count, so
            // a list still loading does not pass.
            return tab[0] != null && rows(tab[0]).getCount() == count;
        }, 5000));
        return tab[0];
    }

    private static ListAdapter rows(E8_OrderListFragment tab) {
        // The list wraps its rows with header and footer views, so the inner adapter is taken;
        // counts and positions then refer to orders only.
        return ((HeaderViewListAdapter) tab.xlistView.getAdapter()).getWrappedAdapter();
    }

    private static String ids(E8_OrderListFragment tab) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows(tab).getCount(); i++) {
            // Each row holds a list of orders and only the first one's id is read; ids end with a
            // space, so callers check for an id with contains.
            ids.append(((E8_OrderListEntity) rows(tab).getItem(i)).getOrder_list().get(0).getOrder_id()).append(' ');
        }
        return ids.toString();
    }

    /** Pay on the unpaid order's row: the payment picker with the ways the server offers for it. */
    private Q1_PayActivity payOrder(E8_OrderListFragment tab, String orderId) throws Exception {
        ListAdapter rows = rows(tab);
        for (int i = 0; i < rows.getCount(); i++) {
            // Finds the row whose first order has the wanted id; rows are matched by id, not by
            // position.
            if (orderId.equals(((E8_OrderListEntity) rows.getItem(i)).getOrder_list().get(0).getOrder_id())) {
                // A fresh row view is built for that position and its pay button clicked, as the
                // list would do.
                rows.getView(i, null, tab.xlistView).findViewById(R.id.e8_orderlist_confrim).performClick();
                Q1_PayActivity picker = app.follow(tab.getActivity(), 3000);
                // The picker must be opened for paying an existing order, and 0 is read when the
                // extra is absent.
                assertEquals(Q1_PayActivity.PAY_TYPE_ORDER, picker.getIntent().getIntExtra("extra_pay_type", 0));
                ListView ways = (ListView) picker.findViewById(R.id.listview);
                // Waits until all five ways from the server are listed before any row is used.
                assertTrue(app.settle(() -> ways.getAdapter().getCount() == 5, 5000));
                return picker;
            }
        }
        // No row carries the id, so the test fails here.
        throw new AssertionError(orderId + " is not listed");
    }

    @Test
    public void job30BalancePayAsksForThePayPasswordAndTakesTheAmount() throws Exception {
        // from the cart: the chocolates put in, the roses already there left out
        Activity detail = ProductJobsTest.open(app, main, "14");
        // Adding the chocolates makes two cart items, as the badge checks next.
        detail.findViewById(R.id.goods_detail_add_car).performClick();
        assertTrue(app.settle(() -> "2".equals(CheckoutJobsTest.text(detail, R.id.product_detail_cart_num)), 5000));
        detail.findViewById(R.id.top_view_right_cart).performClick();
        Activity cart = app.follow(detail, 3000);
        ListView lines = (ListView) cart.findViewById(R.id.shopping_car_list);
        // The adapter count includes header and footer views, so two cart groups mean 2 plus those
        // extras.
        assertTrue(app.settle(() -> lines.getAdapter().getCount() == 2 + lines.getHeaderViewsCount()
                + lines.getFooterViewsCount(), 5000));
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            Object line = lines.getAdapter().getItem(i);
            if (line instanceof ShopCarEntity.ShopCartGoodsGroupEntity
                    && "2".equals(((ShopCarEntity.ShopCartGoodsGroupEntity) line).getGroup_id())) {
                lines.getAdapter().getView(i, null, lines).findViewById(R.id.shopcar_check).performClick();
            }
        }
        assertTrue(app.settle(() -> "108.00".equals(CheckoutJobsTest.text(cart, R.id.car_total_text)), 5000));
        cart.findViewById(R.id.car_submit).performClick();
        Activity checkout = app.follow(cart, 3000);
        CheckoutJobsTest.person(app, checkout);
        // 108.00 goods plus 10.00 delivery gives the 118.00 total.
        assertEquals("118.00", CheckoutJobsTest.text(checkout, R.id.check_out_total_amount_text));

        // no pay password yet: the screen that sets one opens
        CheckoutJobsTest.pay(app, checkout, "余额支付");
        H8_FixPasswordActivity fix = app.follow(checkout, 3000);
        // From a checkout the password screen is opened with type "2"; from the order detail in
        // job 36 it gets "1".
        assertEquals("2", fix.getIntent().getStringExtra("type"));
        setPayPassword(fix);
        // Back to the checkout after the password screen has finished.
        app.resume(checkout);

        // the checkout learns of it once it loads again, as after the receiver is saved again
        CheckoutJobsTest.person(app, checkout);
        CheckoutJobsTest.pay(app, checkout, "余额支付");
        P5_PayPasswordActivity password = app.follow(checkout, 3000);
        enter(password, "");
        // An empty password is refused with this toast before anything is sent.
        assertEquals("请输入您的支付密码", ShadowToast.getTextOfLatestToast());
        enter(password, "13579");
        // "13579" has five digits, so it fails the length check; the saved password has six.
        assertEquals("支付密码长度不正确，请检查后再重试", ShadowToast.getTextOfLatestToast());
        enter(password, "246810");
        // A six-digit but wrong password closes the password screen; the server's refusal shows as
        // a toast on the checkout.
        app.back(password, checkout);
        assertTrue(toast("支付密码错误"));

        CheckoutJobsTest.pay(app, checkout, "余额支付");
        password = app.follow(checkout, 3000);
        // The password saved earlier, so the payment goes through.
        enter(password, "135790");
        app.back(password, checkout);
        E11_OrderPayResultActivity result = app.follow(checkout, 5000);
        // The checkout closes once the result screen opens, so Back cannot return to a paid
        // checkout.
        assertTrue(checkout.isFinishing());

        // the order is paid from the balance, which is 118.00 less
        result.findViewById(R.id.rank_confirm).performClick();
        E11_OrderDetailActivity order = app.follow(result, 3000);
        assertEquals("余额支付", status(order, R.string.await_receive));
        app.resume(main);
        // The balance shown after paying 118.00 is 2.00, which means it stood at 120.00 before.
        assertTrue(app.settle(() -> "2.00".equals(CheckoutJobsTest.text(main, R.id.profile_mine_balance)), 5000));
    }

    @Test
    public void job31AlipayLeavesAGroupBuyOrderUnpaid() throws Exception {
        // a new group of sunflowers at the group price
        Activity sunflowers = ProductJobsTest.open(app, main, "16");
        // The group-price button starts a new group buy and goes straight to its checkout.
        sunflowers.findViewById(R.id.goods_detail_groupbuy_group_buy_price_layout).performClick();
        Activity checkout = app.follow(sunflowers, 5000);
        CheckoutJobsTest.person(app, checkout);
        CheckoutJobsTest.pay(app, checkout, "支付宝");
        // Returns the order string handed to Alipay; its fields carry the group price and the
        // server's callback URL.
        String order = CheckoutJobsTest.alipay(app, checkout);
        assertTrue(order.contains("total_fee=\"129.00\""));
        assertTrue(order.contains("notify_url=\"" + app.server.baseUrl() + "/ecmobile/payment/app_callback.php?code=alipay\""));
        // Leaving Alipay unpaid asks whether to view the order; true appears to accept and open
        // the detail.
        assertTrue(CheckoutJobsTest.unpaid(app, true).contains("是否查看订单支付"));
        Activity detail = app.follow(checkout, 3000);
        status(detail, R.string.awaiting_pay);
        // An unpaid order hides its pay type row.
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_pay_type_layout).getVisibility());
        assertEquals("还差1人", CheckoutJobsTest.OrderText.of(detail, R.id.order_detail_groupbuy_person_num));

        // without pay info there is nothing for Alipay to pay
        AliPayActivity empty = Robolectric.buildActivity(AliPayActivity.class).setup().get();
        assertEquals(main.getString(R.string.pay_info_error), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void job32WeChatPayIsCancelledAndAnOldWeChatCantPay() throws Exception {
        Activity checkout = checkout();
        CheckoutJobsTest.pay(app, checkout, "微信支付");
        // The WeChat entry screen finishes immediately, leaving the order unpaid and the checkout
        // closed.
        WXPayEntryActivity wechat = app.follow(checkout, 5000);
        assertTrue(wechat.isFinishing());
        assertTrue(CheckoutJobsTest.unpaid(app, false).contains("暂未付款"));
        assertTrue(checkout.isFinishing());

        // a WeChat below the pay level: the app says so
        System.setProperty("stub.wx.api", "0x21000000");
        // Three unpaid rows: the two found in the other jobs plus the order just left unpaid by
        // WeChat.
        E8_OrderListFragment unpaid = unpaidOrders(3);
        // the new order, first, with its delivery fee
        assertEquals("含配送费：10.0", CheckoutJobsTest.text(rows(unpaid).getView(0, null, unpaid.xlistView),
                R.id.e8_orderlist_fee_tips));
        // Order "1004" is paid from the list instead of the new order.
        Q1_PayActivity picker = payOrder(unpaid, "1004");
        CheckoutJobsTest.row(picker, "微信支付").performClick();
        // Choosing WeChat then only shows the not-supported toast.
        assertTrue(toast(R.string.wx_pay_not_supported));
    }

    @Test
    public void job33SwiftPassGoesToWeChatWhichCancels() throws Exception {
        E8_OrderListFragment unpaid = unpaidOrders(2);
        Q1_PayActivity picker = payOrder(unpaid, "1004");
        // 359.00 is more than the balance
        assertFalse(CheckoutJobsTest.row(picker, "余额支付(余额不足)").isEnabled());
        CheckoutJobsTest.row(picker, "微信支付(威富通)").performClick();
        WXPayEntryActivity wechat = app.follow(picker, 5000);
        assertTrue(wechat.isFinishing());
        // Cancelled payment shows the cancel toast; after Back the picker has closed too.
        assertTrue(toast(R.string.pay_cancel));
        app.back(wechat, picker);
        assertTrue(picker.isFinishing());
        // Order "1004" is still among the unpaid orders.
        assertTrue(ids(unpaidOrders(2)).contains("1004"));
    }

    /** The WebView: a page posted to is a page it was asked for, with the form it was sent. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Body of the last posted form, kept as UTF-8 text so a test can search it.
         */
        String form;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // The bytes are decoded as UTF-8, so form fields can be matched as plain strings.
            form = new String(postData, StandardCharsets.UTF_8);
            // Loading the same URL makes getLastLoadedUrl report the posted page.
            loadUrl(url);
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void job34BankPayAsksTheWebViewForTheBankPage() throws Exception {
        E8_OrderListFragment unpaid = unpaidOrders(2);
        Q1_PayActivity picker = payOrder(unpaid, "1012");
        CheckoutJobsTest.row(picker, "银联在线支付").performClick();
        PayChinaBankActivity bank = app.follow(picker, 5000);
        // The bank screen gets its pay info as a serializable extra under "CONTENT".
        PayChinaBankPayInfo info = (PayChinaBankPayInfo) bank.getIntent().getSerializableExtra("CONTENT");
        assertEquals(app.server.baseUrl() + "/bank/pay", info.getPayUrl());
        assertEquals("336.00", info.getAmount());
        // With the shadow in @Config, the page's WebView is backed by PostingWebView, so its form
        // can be read.
        PostingWebView web = Shadow.extract(bank.findViewById(R.id.paychinabank_web));
        assertEquals(info.getPayUrl(), web.getLastLoadedUrl());
        // The amount in the form matches the 336.00 in the pay info and is sent in CNY.
        assertTrue(web.form.contains("&amount=336.00&currency=CNY&"));
        assertEquals(app.server.baseUrl() + "/ecmobile/payment/app_callback.php?code=chinabank", info.getCallbackUrl());

        // back from the bank's page: the picker closes, the order is still to pay
        bank.onBackPressed();
        app.back(bank, picker);
        assertTrue(picker.isFinishing());
        // Leaving the bank page does not pay, so "1012" stays unpaid.
        assertTrue(ids(unpaidOrders(2)).contains("1012"));
    }

    @Test
    public void job35PaymentResultSharesAndOpensTheOrder() throws Exception {
        // the pay password from the settings, then the checkout paid by balance
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        app.settle(300);
        main.findViewById(R.id.profile_setting).performClick();
        Activity settings = app.follow(main, 3000);
        settings.findViewById(R.id.setting_addpay_password).performClick();
        // The password screen opened by settings is used the same way as from a checkout.
        setPayPassword(app.follow(settings, 3000));
        Activity checkout = checkout();
        CheckoutJobsTest.pay(app, checkout, "余额支付");
        P5_PayPasswordActivity password = app.follow(checkout, 3000);
        enter(password, "135790");
        app.back(password, checkout);
        E11_OrderPayResultActivity result = app.follow(checkout, 5000);

        // shared to QQ: done, and the order it was for opens
        result.findViewById(R.id.update_share_qq).performClick();
        // Sharing first shows this toast, then the success toast.
        assertEquals(main.getString(R.string.share_background), ShadowToast.getTextOfLatestToast());
        assertTrue(toast(R.string.share_success));
        // After sharing, the result screen finishes and opens the order detail.
        assertTrue(result.isFinishing());
        E11_OrderDetailActivity detail = app.follow(result, 3000);
        // The detail is for the order the result was about: its "extra_order_info" equals the
        // result's "goods_id" extra.
        assertEquals(result.getIntent().getStringExtra("goods_id"), detail.getIntent().getStringExtra("extra_order_info"));
        assertEquals("余额支付", status(detail, R.string.await_receive));
    }

    @Test
    public void job36AnUnpaidOrderPaidFromItsDetailByBalance() throws Exception {
        Activity checkout = checkout();
        CheckoutJobsTest.pay(app, checkout, "支付宝");
        CheckoutJobsTest.alipay(app, checkout);
        // Accepting the dialog opens the unpaid order's detail.
        CheckoutJobsTest.unpaid(app, true);
        E11_OrderDetailActivity detail = app.follow(checkout, 3000);
        status(detail, R.string.awaiting_pay);

        // pay it: the server's ways; the balance wants a pay password first
        detail.findViewById(R.id.order_detail_confrim).performClick();
        Q1_PayActivity picker = app.follow(detail, 3000);
        ListView ways = (ListView) picker.findViewById(R.id.listview);
        assertTrue(app.settle(() -> ways.getAdapter().getCount() == 5, 5000));
        CheckoutJobsTest.row(picker, "余额支付").performClick();
        // No pay password yet: the balance row shows this toast and opens the password screen.
        assertTrue(toast(R.string.please_add_pay_password));
        H8_FixPasswordActivity fix = app.follow(picker, 3000);
        assertEquals("1", fix.getIntent().getStringExtra("type"));
        setPayPassword(fix);
        // Back on the picker after the password is saved; the balance row now asks for the
        // password.
        app.resume(picker);
        CheckoutJobsTest.row(picker, "余额支付").performClick();
        P5_PayPasswordActivity password = app.follow(picker, 3000);
        enter(password, "135790");
        app.back(password, picker);

        // paid: the result opens over the detail, which shows the order paid by balance
        E11_OrderPayResultActivity result = app.follow(detail, 5000);
        // Read with a default of true, so this passes only if the extra is present and false.
        assertFalse(result.getIntent().getBooleanExtra("extra_share_dismiss", true));
        assertTrue(picker.isFinishing());
        // The detail already open shows the order paid by balance.
        assertEquals("余额支付", status(detail, R.string.await_receive));
    }
}
