/*
 * Tests where the shared CommonAction calls lead, reading each started screen through started,
 * which turns the next intent-for-result into its simple class name (or action and data), request
 * code and extras sorted by key. A bare BaseActivity serves as host; the AppDriver is used where a
 * real main screen, sign-in state or server config is needed. started and confirmDialog have
 * package access so OrderHandlerTest reuses them.
 */
package com.cytatix.ecmobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.cytatix.ecmobile.AppDriver;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.entity.Banner;
import com.cytatix.greendao.UserEntity;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Where the app's shared actions lead: the login gate, banners and goods, order screens, customer service. */
@RunWith(RobolectricTestRunner.class)
public class CommonActionTest {

    private AppDriver app;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // A BaseActivity built through setup gives CommonAction a live host whose starts
        // Robolectric records.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The next screen that from started: its class (or action and data), request code and extras by name. */
    static String started(Activity from) {
        // Reading takes the intent off Robolectric's queue, so each start is checked once; null
        // means nothing more was started.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        if (next == null) {
            return null;
        }
        // A TreeMap orders extras by key so the text does not depend on bundle order, e.g.
        // {good_ids=15, store_id=2}.
        Map<String, Object> extras = new TreeMap<>();
        if (next.intent.getExtras() != null) {
            for (String key : next.intent.getExtras().keySet()) {
                extras.put(key, next.intent.getExtras().get(key));
            }
        }
        // An intent without a component, such as a dial intent, is shown by action and data;
        // otherwise the greedy regex strips everything up to the last dot, leaving the simple
        // class name.
        String screen = next.intent.getComponent() == null ? next.intent.getAction() + " " + next.intent.getDataString()
                : next.intent.getComponent().getClassName().replaceAll(".*\\.", "");
        // Robolectric records a plain startActivity with request code -1.
        return screen + " " + next.requestCode + " " + extras;
    }

    static void confirmDialog() {
        // Clicks the positive button of the latest dialog, so that dialog must use a layout
        // holding material_dialog_positive.
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
    }

    private void banner(String json, String screen) {
        CommonAction.handleBanner(host, new Gson().fromJson(json, Banner.class));
        assertEquals(screen, started(host));
    }

    @Test
    public void theProfileTabSendsOrdersToLoginUntilSignedIn() throws Exception {
        CommonAction.toMainProfile(host);
        CytaTixMainActivity main = app.follow(host, 5000);
        // The profile is reached through the main activity with its tab extra, then given time to
        // bind.
        assertEquals("tab_four", main.getIntent().getStringExtra("extra_tab"));
        app.settle(1000);
        View orders = main.findViewById(R.id.profile_my_order);
        orders.performClick();
        // Without a session the orders entry leads to sign-in.
        assertEquals("A0_Signin_Activity -1 {}", started(main));

        GreenDaoInstance dao = GreenDaoInstance.getGreenDaoInstance(main);
        UserEntity user = dao.getUserEntity();
        // Clearing the exit flag on the stored user is enough for the orders entry to count as
        // signed in and open the full order list.
        user.setIs_exit(false);
        dao.updateUserEntity(user);
        orders.performClick();
        assertEquals("E8_OrderListActivity -1 {flag=all}", started(main));
    }

    @Test
    public void bannersAndGoodsOpenTheirScreensWithTheirKeys() {
        banner("{type:'1',url:'http://a'}", "BannerShowWebActivity -1 {url=http://a}");
        // A category banner passes its filter as JSON, with cate_id null and search off.
        banner("{type:'2',filter:{cate_id:'20'}}",
                "B9_OrderFlowerActivity -1 {Filter={\"cate_id\":\"20\"}, cate_id=null, extra_need_search=false}");
        banner("{type:'3',adid:'15'}", "B2_ProductDetailActivity -1 {good_ids=15}");
        // Type 9 opens the web page just as type 1 does.
        banner("{type:'9',url:'http://b'}", "BannerShowWebActivity -1 {url=http://b}");

        // An empty store id is left out of the extras; a non-empty one is added as store_id.
        CommonAction.toProduct(host, "15", "");
        assertEquals("B2_ProductDetailActivity -1 {good_ids=15}", started(host));
        CommonAction.toProduct(host, "15", "2");
        assertEquals("B2_ProductDetailActivity -1 {good_ids=15, store_id=2}", started(host));
        CommonAction.toProductListActivityByKey(host, "88", "20", true);
        assertEquals("B9_OrderFlowerActivity -1 {Filter={\"attr_value_id\":\"88\"}, cate_id=20, extra_need_search=true}",
                started(host));
        CommonAction.toProductListActivity(host, "", true);
        // An empty key adds no filter extra at all.
        assertEquals("B9_OrderFlowerActivity -1 {extra_need_search=true}", started(host));
    }

    @Test
    public void paidOrderGoesToGroupBuyOrResultScreenAndDetailAnswersBack() {
        // The three-argument call opens the pay result screen; the four-argument call with true
        // opens the group buy detail instead.
        CommonAction.toOrderPayResultActivity(host, "7", true);
        assertEquals("E11_OrderPayResultActivity -1 {extra_share_dismiss=true, goods_id=7}", started(host));
        CommonAction.toOrderPayResultActivity(host, "7", true, true);
        assertEquals("B2_GroupBuyDetailActivity -1 {is_after_buyed=true, order_id=7}", started(host));
        CommonAction.toOrderDetail(host, "7");
        // The detail is started for a result with the reload request code, so the caller can
        // refresh when it comes back.
        assertEquals("E11_OrderDetailActivity " + Constant.REQUEST_CODE_RELOAD_ORDER_DATA + " {extra_order_info=7}",
                started(host));
    }

    @Test
    public void customerServiceUsesTheServersConfigOrSaysThereIsNone() {
        CommonAction.showOnlineCustomDialog(host);
        confirmDialog();
        // With no stored config both dialogs end in a toast and start nothing.
        assertEquals(host.getString(R.string.have_no_online_customer), ShadowToast.getTextOfLatestToast());
        CommonAction.showPhoneCustomDialog(host);
        confirmDialog();
        assertEquals(host.getString(R.string.have_no_phone_customer), ShadowToast.getTextOfLatestToast());
        assertNull(started(host));

        // the splash stores the config that the server answers
        app.launch();
        GreenDaoInstance dao = GreenDaoInstance.getGreenDaoInstance(host);
        // Launching runs the splash; the test waits up to ten seconds for the config's phone to be
        // stored.
        assertTrue(app.settle(() -> dao.getConfigEntity().getConfig_phone() != null, 10000));
        CommonAction.showOnlineCustomDialog(host);
        confirmDialog();
        assertEquals("BannerWebActivity -1 {url=" + app.server.baseUrl() + "/wap/kf}", started(host));
        CommonAction.showPhoneCustomDialog(host);
        confirmDialog();
        // With a config, the phone entry starts a dial intent for the server's number.
        assertEquals("android.intent.action.DIAL tel:400-800-1234 -1 {}", started(host));
    }
}
