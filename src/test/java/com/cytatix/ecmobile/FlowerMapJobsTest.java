package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapTouch;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cytatix.ecmobile.activity.B14_FlowerDialogActivity;
import com.cytatix.ecmobile.activity.B14_FlowerResultDilaogActivity;
import com.cytatix.ecmobile.activity.B15_HisHappinessActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.entity.FlowerRobberOrdersMapItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        for (String name : new String[]{"lat", "lng", "street", "province", "city", "district"}) {
            System.clearProperty("stub.location." + name);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MapView map(Activity main) {
        return (MapView) main.findViewById(R.id.flowerrobboer_map);
    }

    private static FlowerRobberOrdersMapItem item(Marker marker) {
        return (FlowerRobberOrdersMapItem) marker.getExtraInfo().getSerializable("OBJECT");
    }

    /** The map's marker of the order, or null. */
    private static Marker marker(Activity main, String orderId) {
        for (Marker marker : MapTouch.markers(map(main))) {
            if (orderId.equals(item(marker).getOrder_id())) {
                return marker;
            }
        }
        return null;
    }

    private boolean markerType(Activity main, String orderId, String type) {
        return app.settle(() -> marker(main, orderId) != null && type.equals(item(marker(main, orderId)).getType()), 5000);
    }

    private CytaTixMainActivity toMap() throws Exception {
        CytaTixMainActivity main = app.toMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_three);
        return main;
    }

    /** Taps the order's flower on the map and picks it in the dialog; the result dialog that opens. */
    private B14_FlowerResultDilaogActivity pick(CytaTixMainActivity main, String orderId) throws Exception {
        MapTouch.tap(map(main), marker(main, orderId));
        Activity dialog = app.follow(main, 3000);
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        return app.follow(dialog, 5000);
    }

    @Test
    public void job79PickTwoFlowersBehindTheLoginGateAndNotOneTwice() throws Exception {
        System.setProperty("stub.location.lat", MID_LAT);
        System.setProperty("stub.location.lng", MID_LNG);
        CytaTixMainActivity main = toMap();
        assertTrue(markerType(main, "1001", "1"));
        assertTrue(markerType(main, "1002", "1"));

        // logged out, picking asks to sign in first
        MapTouch.tap(map(main), marker(main, "1001"));
        B14_FlowerDialogActivity dialog = app.follow(main, 3000);
        assertEquals("采花", text(dialog, R.id.flowerdialog_submit));
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        Activity signin = app.follow(dialog, 3000);
        assertTrue(signin instanceof A0_Signin_Activity);
        app.signIn(signin, "13800138000", "123456");
        app.resume(dialog);
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        B14_FlowerResultDilaogActivity result = app.follow(dialog, 5000);
        assertEquals("玫瑰", text(result, R.id.flowerresultdialog_name));
        assertEquals("数量:x 1", text(result, R.id.flowerresultdialog_num));
        // going on marks the flower on the map as picked
        result.findViewById(R.id.flowerresult_next).performClick();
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
        dialog = app.follow(main, 3000);
        dialog.findViewById(R.id.flowerdialog_submit).performClick();
        assertTrue(app.settle(() -> "您已经采过这束花了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
    }
}
