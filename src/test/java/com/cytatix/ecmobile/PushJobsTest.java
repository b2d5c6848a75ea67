/*
 * Checks that opening a push notification starts the screen named by the type field of its JSON
 * payload. A helper builds the notification-opened broadcast and hands it straight to the
 * receiver. It then pops whatever activity the receiver started. The single test runs types 1 to 4
 * and one unknown type through that helper, one after another.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cytatix.ecmobile.activity.BannerWebActivity;
import com.cytatix.ecmobile.activity.DownSoftActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activity.H5_IndexRedPackActivity;
import com.cytatix.ecmobile.receiver.JPushBroadcastReceiver;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 85: an opened push notification opens the screen that its type names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Sends one opened-notification broadcast carrying the given JSON and returns the activity it
     * started, or null if it started none.
     */
    private static Intent opened(Application app, String extra) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The JSON goes under JPush's extra key, which is where the receiver reads the type, id,
        // url, size and content fields checked below.
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new JPushBroadcastReceiver().onReceive(app, push);
        // getNextStartedActivity removes the oldest queued start, so each call sees only what this
        // broadcast launched and earlier starts cannot leak into later checks.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPushTypeOpensItsScreenAndAnUnknownOneNone() {
        Application app = RuntimeEnvironment.getApplication();

        // Type 1 maps to the order detail screen, and the payload id arrives as the
        // extra_order_info extra.
        Intent order = opened(app, "{\"type\":\"1\",\"id\":\"1001\"}");
        assertEquals(E11_OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra("extra_order_info"));

        Intent web = opened(app, "{\"type\":\"2\",\"url\":\"http://127.0.0.1/wap/sale\"}");
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/wap/sale", web.getStringExtra("url"));

        // Type 3 maps to the download screen, and the size field is passed on as the size extra.
        Intent update = opened(app, "{\"type\":\"3\",\"url\":\"http://127.0.0.1/apk/a.apk\",\"size\":\"2M\"}");
        assertEquals(DownSoftActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("2M", update.getStringExtra("size"));

        // Type 4 maps to the red-pack screen, and the content field arrives under the upper-case
        // CONTENT key.
        Intent redpack = opened(app, "{\"type\":\"4\",\"id\":\"8\",\"content\":\"红包来了\"}");
        assertEquals(H5_IndexRedPackActivity.class.getName(), redpack.getComponent().getClassName());
        assertEquals("红包来了", redpack.getStringExtra("CONTENT"));

        // Type 9 has no screen, so nothing may be started and the helper returns null; a stray
        // start from an earlier call would also fail here.
        assertNull(opened(app, "{\"type\":\"9\"}"));
    }
}
