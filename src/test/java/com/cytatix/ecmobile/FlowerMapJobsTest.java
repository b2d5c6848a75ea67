/*
 * Tests the flower map on the main screen's third tab under Robolectric. The device's position
 * comes from stub.location.* system properties, which a test sets before starting or re-locating
 * and tearDown clears. Markers are found through MapTouch and matched to orders by the
 * FlowerRobberOrdersMapItem in each marker's extra info, whose type markerType waits on. The
 * helpers pick, relocate, wish, sent and setState chain the tap, dialog and follow steps the five
 * tests repeat. Those tests cover locating and zoom, picking behind sign-in, messages and
 * point-paid wishes, bundling picked flowers into a paid bouquet, and the state of sent flowers.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapTouch;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cytatix.ecmobile.activity.B14_FlowerDialogActivity;
import com.cytatix.ecmobile.activity.B14_FlowerResultDilaogActivity;
import com.cytatix.ecmobile.activity.B15_HisHappinessActivity;
import com.cytatix.ecmobile.activity.B15_MyGardenActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E15_BingUpFlowerActivity;
import com.cytatix.ecmobile.activity.E15_SendWishActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.FlowerRobberOrdersMapItem;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 78-82: tab three's flower map, picking, the happiness page, my garden and my sent flowers. */
@RunWith(RobolectricTestRunner.class)
public class FlowerMapJobsTest {

    // between orders 1001 and 1002 of the data file, within picking reach of both
    private static final String MID_LAT = "39.91735";
    private static final String MID_LNG = "116.4076";

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
        // System properties are JVM-wide and outlive a test, so every stub key is cleared; a
        // position set in one test would otherwise reach the next test's start.
        for (String name : new String[]{"lat", "lng", "street", "province", "city", "district"}) {
            System.clearProperty("stub.location." + name);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Same as the Activity form, for views inside a row.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static MapView map(Activity main) {
        return (MapView) main.findViewById(R.id.flowerrobboer_map);
    }

    private static FlowerRobberOrdersMapItem item(Marker marker) {
        // Each marker carries its order as a serializable under the "OBJECT" key of its extra-info
        // bundle.
        return (FlowerRobberOrdersMapItem) marker.getExtraInfo().getSerializable("OBJECT");
    }

    /** The map's marker of the order, or null. */
    private static Marker marker(Activity main, String orderId) {
        // Returns the first marker whose order id matches, or null while the order has no marker
        // yet.
        for (Marker marker : MapTouch.markers(map(main))) {
            if (orderId.equals(item(marker).getOrder_id())) {
                return marker;
            }
        }
        return null;
    }

    private boolean markerType(Activity main, String orderId, String type) {
        // The marker and its type are read afresh on every check. It passes once a marker for the
        // order exists with that type, e.g. 1001 turning "2" after it is picked, and allows 10000
        // for it.
        return app.settle(() -> marker(main, orderId) != null && type.equals(item(marker(main, orderId)).getType()), 10000);
    }

    private static void tabThree(CytaTixMainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_three);
    }

    /** Tab three, zoomed out to 15 once it has located (at 18), so that the flowers show as pins. */
    private CytaTixMainActivity toMap(CytaTixMainActivity main) {
        tabThree(main);
        // Locating sets zoom 18, and each jian tap lowers it by one, as job78 shows. Three taps
        // take it 18, 17, 16, 15.
        assertTrue(app.settle(() -> map(main) != null && map(main).getMap().getMapStatus().zoom == 18f, 5000));
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.flowerrobber_jian).performClick();
        }
        return main;
    }

    /** Taps the order's flower on the map and picks it in the dialog; the result dialog that opens. */
    private B14_FlowerResultDilaogActivity pick(CytaTixMainActivity main, String orderId) throws Exception {
        // The dialog is taken from main, and the result from the dialog, which gets the longer
        // 5000 limit.
        MapTouch.tap(map(main), marker(main, orderId));
        Activity dialog = app.follow(main, 3000);
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        return app.follow(dialog, 5000);
    }

    /** The device is now at lat, lng on the street; re-locating takes the map there with the next fix. */
    private void relocate(Activity main, String lat, String lng, String street) {
        // Set before the tap, so the location fix that the tap asks for reads these values.
        System.setProperty("stub.location.lat", lat);
        System.setProperty("stub.location.lng", lng);
        System.setProperty("stub.location.street", street);
        main.findViewById(R.id.flowerrobber_location).performClick();
        // idleMainLooper with 60 seconds runs every main-looper task due within the next minute of
        // fake time, so the fix and the map update it causes are done when this returns.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    }

    @Test
    public void job78MapShowsTheFlowersNearWhereverItIsRelocatedAndZooms() throws Exception {
        // far from every flower: none on the map
        System.setProperty("stub.location.lat", "31.2304");
        System.setProperty("stub.location.lng", "121.4737");
        System.setProperty("stub.location.province", "上海");
        System.setProperty("stub.location.city", "上海市");
        System.setProperty("stub.location.district", "黄浦区");
        CytaTixMainActivity main = app.toMain();
        tabThree(main);
        // A fixed pause instead of settle, because no marker should appear and a wait on zero
        // markers would pass at once.
        app.settle(3000);
        BaiduMap baiduMap = map(main).getMap();
        assertEquals(0, MapTouch.markers(map(main)).size());
        // The add button raises zoom from 18 to 19; four jian taps then take it down to 15.
        main.findViewById(R.id.flowerrobber_add).performClick();
        assertEquals(19f, baiduMap.getMapStatus().zoom, 0f);
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.flowerrobber_jian).performClick();
        }
        assertEquals(15f, baiduMap.getMapStatus().zoom, 0f);

        // re-locating asks for the location permission; refused, it says so; then it is granted
        main.findViewById(R.id.flowerrobber_location).performClick();
        // The location tap asks for permission; the request code is read back to answer it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(8002, asked.requestCode);
        // All three permissions are denied, and the location_granted_failed toast is expected.
        main.onRequestPermissionsResult(8002, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.location_granted_failed), toast());
        // Granting the same permissions lets the next location tap go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);

        // beside order 1003; 1001 and 1002 are out of reach
        System.clearProperty("stub.location.province");
        // Cleared so the fixes below carry only the coordinates and street that relocate sets.
        System.clearProperty("stub.location.city");
        System.clearProperty("stub.location.district");
        relocate(main, "39.9075", "116.3915", "西单北大街");
        // Near 1003 that flower shows type "1" while 1001 and 1002 show "3", and the bottom text
        // counts 29 flowers; the zoom stays at 15 across relocating.
        assertTrue(markerType(main, "1003", "1"));
        assertEquals("3", item(marker(main, "1001")).getType());
        assertEquals("3", item(marker(main, "1002")).getType());
        assertEquals("附近共有 29 枝花可以采", text(main, R.id.flowerrobboer_bottom_text));
        assertEquals(15f, baiduMap.getMapStatus().zoom, 0f);

        // between 1001 and 1002: every flower changes its state
        relocate(main, MID_LAT, MID_LNG, "王府井大街");
        assertTrue(markerType(main, "1002", "1"));
        assertEquals("1", item(marker(main, "1001")).getType());
        assertEquals("3", item(marker(main, "1003")).getType());
        // The map centres on the new fix, matching MID_LAT to within 1e-9.
        assertEquals(Double.parseDouble(MID_LAT), baiduMap.getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void job79PickTwoFlowersBehindTheLoginGateAndNotOneTwice() throws Exception {
        // Set before toMain, so the first fix already falls between 1001 and 1002.
        System.setProperty("stub.location.lat", MID_LAT);
        System.setProperty("stub.location.lng", MID_LNG);
        CytaTixMainActivity main = toMap(app.toMain());
        assertTrue(markerType(main, "1001", "1"));
        assertTrue(markerType(main, "1002", "1"));

        // logged out, picking asks to sign in first
        MapTouch.tap(map(main), marker(main, "1001"));
        B14_FlowerDialogActivity dialog = app.follow(main, 3000);
        // The button reads 采花 when the flower can be picked.
        assertEquals("采花", text(dialog, R.id.flowerdialog_submit));
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        // A logged-out submit opens the sign-in screen instead of picking.
        Activity signin = app.follow(dialog, 3000);
        assertTrue(signin instanceof A0_Signin_Activity);
        app.signIn(signin, "13800138000", "123456");
        // After signing in, the same dialog is resumed and submitted again, and this time the
        // result dialog opens.
        app.resume(dialog);
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        B14_FlowerResultDilaogActivity result = app.follow(dialog, 5000);
        assertEquals("玫瑰", text(result, R.id.flowerresultdialog_name));
        assertEquals("数量:x 1", text(result, R.id.flowerresultdialog_num));
        // going on marks the flower on the map as picked
        result.findViewById(R.id.flowerresult_next).performClick();
        // After the result's next button, main is resumed and the 1001 marker is awaited with type
        // "2".
        app.resume(main);
        assertTrue(markerType(main, "1001", "2"));

        // the second one, then its happiness page; its marker is left as it was
        result = pick(main, "1002");
        assertEquals("百合", text(result, R.id.flowerresultdialog_name));
        result.findViewById(R.id.flowerresult_scan).performClick();
        Activity happiness = app.follow(result, 3000);
        assertTrue(happiness instanceof B15_HisHappinessActivity);
        assertEquals("1002", happiness.getIntent().getStringExtra("order_id"));
        app.resume(main);

        // picking it again is refused
        MapTouch.tap(map(main), marker(main, "1002"));
        // Tapping a marker that has been picked already still opens the dialog.
        dialog = app.follow(main, 3000);
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        // The refusal comes as a toast, and no screen is started.
        assertTrue(app.settle(() -> "您已经采过这束花了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }

    /** The list's or grid's row at the position, once it is laid out. */
    private View row(Activity a, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        // Waits until more than position children are laid out. getChildAt counts from the first
        // visible row, so position matches the adapter position only while the list shows its top.
        assertTrue(app.settle(() -> list.getChildCount() > position, 5000));
        return list.getChildAt(position);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the wish of the grid cell to send it, counting one, and taps for more. */
    private E15_SendWishActivity wish(B15_HisHappinessActivity happiness, int cell, int taps) throws Exception {
        // The greeting button shows the grid of wishes, and a cell opens the send screen counting
        // one. Each further tap follows a 600 pause.
        happiness.findViewById(R.id.happines_greetting).performClick();
        row(happiness, R.id.send_wish_content, cell).findViewById(R.id.greeting_content).performClick();
        E15_SendWishActivity wish = app.follow(happiness, 3000);
        for (int i = 0; i < taps; i++) {
            app.settle(600);
            wish.findViewById(R.id.sendwish_button).performClick();
        }
        return wish;
    }

    /** The wishes go once the taps stop; the screen closes and the happiness page shows them. */
    private void sent(B15_HisHappinessActivity happiness, E15_SendWishActivity wish) {
        // The send screen finishes by itself once the taps stop, within 8000, and the toast
        // confirms the wishes went.
        assertTrue(app.settle(wish::isFinishing, 8000));
        assertEquals("您的祝福已经送出", toast());
        // The finished wish screen is closed and the happiness page resumed before its points and
        // greeting rows are read.
        app.close(wish);
        app.resume(happiness);
    }

    @Test
    public void job80MessagesBehindTheLoginGateAndWishesPaidWithPoints() throws Exception {
        CytaTixMainActivity main = toMap(app.toMain());
        // With no stub position set, 1003 shows type "3", and its dialog offers the happiness page
        // instead of picking.
        assertTrue(markerType(main, "1003", "3"));
        MapTouch.tap(map(main), marker(main, "1003"));
        Activity dialog = app.follow(main, 3000);
        assertEquals("查看TA的幸福", text(dialog, R.id.flowerdialog_submit));
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        B15_HisHappinessActivity happiness = app.follow(dialog, 3000);
        // The consignee name is awaited; with no messages yet, the empty view shows.
        assertTrue(app.settle(() -> "妈妈".equals(text(happiness, R.id.hishappiness_to)), 5000));
        assertEquals(View.VISIBLE, happiness.findViewById(R.id.hishappiness_empty_view).getVisibility());

        // an empty message just closes the input
        happiness.findViewById(R.id.happines_message).performClick();
        assertEquals(View.VISIBLE, happiness.findViewById(R.id.happines_pingjia_view).getVisibility());
        // With an empty field, the button only hides the input again and sends nothing.
        happiness.findViewById(R.id.hishappiness_pingjia_btn).performClick();
        assertEquals(View.GONE, happiness.findViewById(R.id.happines_pingjia_view).getVisibility());

        // a message asks to sign in first
        happiness.findViewById(R.id.happines_message).performClick();
        ((EditText) happiness.findViewById(R.id.hishappiness_pingjia_text)).setText("祝妈妈健康");
        // With text in the field while logged out, the button opens the sign-in screen; user
        // 13900139000 signs in.
        happiness.findViewById(R.id.hishappiness_pingjia_btn).performClick();
        Activity signin = app.follow(happiness, 3000);
        app.signIn(signin, "13900139000", "654321");
        app.resume(happiness);
        // After sign-in the page shows the user's points, ending in 745. The text is still in the
        // field, so tapping the button again sends it.
        assertTrue(app.settle(() -> text(happiness, R.id.send_wish_integral).endsWith("745"), 5000));
        happiness.findViewById(R.id.hishappiness_pingjia_btn).performClick();
        assertTrue(app.settle(() -> "评论1人".equals(text(happiness, R.id.hishappiness_title)), 5000));
        // A message row reads the sender's name, a colon and the text.
        assertEquals("老张:祝妈妈健康", ((TextView) row(happiness, R.id.hishappiness_message, 0)).getText().toString());

        // a reply to it
        row(happiness, R.id.hishappiness_message, 0).performClick();
        ((EditText) happiness.findViewById(R.id.hishappiness_pingjia_text)).setText("也祝您快乐");
        // Tapping a message row makes it the reply target, so the next message shows as
        // "A回复B:text".
        happiness.findViewById(R.id.hishappiness_pingjia_btn).performClick();
        assertTrue(app.settle(() -> "评论2人".equals(text(happiness, R.id.hishappiness_title)), 5000));
        assertEquals("老张回复老张:也祝您快乐", ((TextView) row(happiness, R.id.hishappiness_message, 1)).getText().toString());

        // the ring costs more points than there are
        happiness.findViewById(R.id.happines_greetting).performClick();
        // Cell 3, the ring, costs more than the points, so a toast refuses it and no screen opens.
        row(happiness, R.id.send_wish_content, 3).findViewById(R.id.greeting_content).performClick();
        assertEquals("您当前积分不足", toast());
        assertEquals(null, shadowOf(happiness).getNextStartedActivity());

        // three hearts, then three cakes, as many as the points pay for
        sent(happiness, wish(happiness, 0, 2));
        assertTrue(app.settle(() -> text(happiness, R.id.send_wish_integral).endsWith("715"), 5000));
        // Points then fall from 715 to 115, so the three cakes cost 600, 200 each. 715 covers
        // three cakes (600) but not four (800), so the third tap, which would make four, is
        // refused and the count stays x3.
        E15_SendWishActivity cakes = wish(happiness, 2, 3);
        assertEquals("您当前最多可送3个祝福,请合理使用", text(cakes, R.id.sendwish_num));
        assertEquals("您已经没有多得积分可以送了,你破产了", toast());
        assertEquals("x3", text(cakes, R.id.sendwish_count));
        sent(happiness, cakes);
        assertTrue(app.settle(() -> text(happiness, R.id.send_wish_integral).endsWith("115"), 5000));
        // Each wish kind has its own greeting row with its count.
        assertEquals("x3", text(row(happiness, R.id.hishappiness_greetting, 0), R.id.greeting_num));
        assertEquals("蛋糕", text(row(happiness, R.id.hishappiness_greetting, 1), R.id.greeting_name));
        assertEquals("x3", text(row(happiness, R.id.hishappiness_greetting, 1), R.id.greeting_num));
    }

    @Test
    public void job81BundleTwoPickedFlowersAndBuyTheBouquet() throws Exception {
        // Both 1001 and 1002 are within picking reach of the middle position.
        System.setProperty("stub.location.lat", MID_LAT);
        System.setProperty("stub.location.lng", MID_LNG);
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        toMap(main);
        // Each pick ends with the result's next button and a resume of main before the next marker
        // is tapped.
        for (String orderId : new String[]{"1001", "1002"}) {
            assertTrue(markerType(main, orderId, "1"));
            pick(main, orderId).findViewById(R.id.flowerresult_next).performClick();
            app.resume(main);
        }

        // The top-right text opens the garden of picked flowers.
        main.findViewById(R.id.top_right_text).performClick();
        B15_MyGardenActivity garden = app.follow(main, 3000);
        assertEquals("玫瑰:1枝", text(row(garden, R.id.my_flower_flowers, 0), R.id.myflower_item_name));
        assertEquals("百合:1枝", text(row(garden, R.id.my_flower_flowers, 1), R.id.myflower_item_name));
        row(garden, R.id.my_flower_flowers, 0).findViewById(R.id.myflower_item_start).performClick();
        // Choosing the same flower twice is refused with a toast. The compound list ends with two
        // entries, one for each flower.
        row(garden, R.id.my_flower_flowers, 0).findViewById(R.id.myflower_item_start).performClick();
        assertEquals("您已经选择过了", toast());
        row(garden, R.id.my_flower_flowers, 1).findViewById(R.id.myflower_item_start).performClick();
        assertEquals(2, ((AdapterView<?>) garden.findViewById(R.id.my_flower_compound)).getAdapter().getCount());

        // two stems make a nine-stem bouquet; the seven missing are paid for
        garden.findViewById(R.id.bingpu).performClick();
        E15_BingUpFlowerActivity bingUp = app.follow(garden, 3000);
        // Two picked stems fall seven short of the nine-stem bouquet.
        assertTrue(app.settle(() -> "2枝花包成黄玫瑰花束，还差7枝".equals(text(bingUp, R.id.bingupflower_des)), 5000));
        assertEquals("当前材料不足，请增加材料重新包扎，或支付115.89元立即领取", text(bingUp, R.id.bingupflower_hint));
        assertEquals("补款订花", text(bingUp, R.id.bingupflower_filling));
        bingUp.findViewById(R.id.bingupflower_filling).performClick();
        // The fill button finishes the bundling screen, and the checkout it starts is followed.
        assertTrue(app.settle(bingUp::isFinishing, 5000));
        New_C1_CheckOutActivity checkout = app.follow(bingUp, 3000);
        assertEquals("", checkout.getIntent().getStringExtra("store_id"));

        // the bouquet costs what the garden asked; once ordered, its stems are gone from the garden
        assertTrue(app.settle(() -> "115.89".equals(text(checkout, R.id.check_out_total_amount_text)), 5000));
        // The CheckoutJobsTest helpers fill in the person, choose 支付宝 and complete the payment.
        CheckoutJobsTest.person(app, checkout);
        CheckoutJobsTest.pay(app, checkout, "支付宝");
        CheckoutJobsTest.alipay(app, checkout);
        main.findViewById(R.id.top_right_text).performClick();
        B15_MyGardenActivity after = app.follow(main, 3000);
        // The garden, opened again from main, shows its empty layout: both stems went into the
        // order.
        assertTrue(app.settle(() -> after.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE, 5000));
    }

    /** Opens the state screen of the sent flowers' row, taps the state and comes back to the list. */
    private void setState(B15_MyGardenActivity garden, int position, int state) throws Exception {
        // The row's arrow opens the state screen. The state tap finishes it, and the garden is
        // resumed before the next step.
        row(garden, R.id.send_flower_list, position).findViewById(R.id.arrow_down).performClick();
        Activity states = app.follow(garden, 3000);
        states.findViewById(state).performClick();
        assertTrue(app.settle(states::isFinishing, 5000));
        app.resume(garden);
    }

    @Test
    public void job82SentFlowersTheirPickingStateAndHappinessPage() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13900139000", "654321");
        tabThree(main);
        // The head view shows only once the signed-in page has loaded, so it is awaited before it
        // is tapped.
        assertTrue(app.settle(() -> main.findViewById(R.id.flowerrobber_head_view).getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.flowerrobber_head_view).performClick();
        B15_MyGardenActivity garden = app.follow(main, 3000);
        garden.findViewById(R.id.mygarden_sendflower).performClick();
        // The sent-flowers tab shows the count of bouquets and the points they earned.
        assertTrue(app.settle(() -> "累计送出2束鲜花".equals(text(garden, R.id.send_flower_count)), 5000));
        assertEquals("获得积分:445", text(garden, R.id.send_flower_integral));
        assertEquals("收花地址:东城区王府井大街20号", text(row(garden, R.id.send_flower_list, 0), R.id.sendfloweritem_from));
        assertEquals("168", text(row(garden, R.id.send_flower_list, 1), R.id.sendfloweritem_jifen1));

        // 1001 open, then closed; 1002 paused; each shows its state when opened again
        row(garden, R.id.send_flower_list, 1).findViewById(R.id.arrow_down).performClick();
        Activity states = app.follow(garden, 3000);
        // Before any change, row 1's state screen marks the first state.
        assertEquals(View.VISIBLE, states.findViewById(R.id.top1_image).getVisibility());
        states.findViewById(R.id.close).performClick();
        app.resume(garden);
        setState(garden, 1, R.id.top3);
        setState(garden, 0, R.id.top2);
        // A fixed pause after both state changes, before the rows are reopened and checked.
        app.settle(1000);
        row(garden, R.id.send_flower_list, 1).findViewById(R.id.arrow_down).performClick();
        states = app.follow(garden, 3000);
        assertEquals(View.VISIBLE, states.findViewById(R.id.top3_image).getVisibility());
        // Only the state last set is marked; the other state images stay hidden.
        assertEquals(View.GONE, states.findViewById(R.id.top2_image).getVisibility());
        states.findViewById(R.id.close).performClick();
        app.resume(garden);
        row(garden, R.id.send_flower_list, 0).findViewById(R.id.arrow_down).performClick();
        states = app.follow(garden, 3000);
        assertEquals(View.VISIBLE, states.findViewById(R.id.top2_image).getVisibility());
        states.findViewById(R.id.close).performClick();
        app.resume(garden);

        // the happiness page of the flowers' consignee
        row(garden, R.id.send_flower_list, 0).findViewById(R.id.sendfloweritem_view).performClick();
        // Row 0's view opens the happiness page for order 1002, whose consignee is awaited.
        B15_HisHappinessActivity happiness = app.follow(garden, 3000);
        assertEquals("1002", happiness.getIntent().getStringExtra("order_id"));
        assertTrue(app.settle(() -> "王老师".equals(text(happiness, R.id.hishappiness_to)), 5000));
    }
}
