package com.cytatix.ecmobile.views;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.cytatix.ecmobile.R;

import com.tfxk.framework.utils.TimeCounter;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The hh:mm:ss countdown of the home flash sale and the group buy. */
@RunWith(RobolectricTestRunner.class)
public class TimerViewTest {

    @Test
    public void countShowsAsHoursMinutesSecondsAndANewCountRestartsIt() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TimerView timer = new TimerView(activity, null);
        activity.setContentView(timer);

        try {
            // 3726 s left: after one tick, 1 h 2 min 5 s
            timer.timerGo(activity, 3726);
            assertEquals("01:02:05", shownAfterTick(timer, "00:00:00"));

            // a later reply with a new count (the home page reloads) counts on from that count
            timer.timerGo(activity, 61);
            assertEquals("00:01:00", shownAfterTick(timer, "01:02:05"));
        } finally {
            // stops the ticking thread, so it outlives no test
            Field counter = TimerView.class.getDeclaredField("timeCounter");
            counter.setAccessible(true);
            ((TimeCounter) counter.get(timer)).stop();
        }
    }

    /** Turns the main looper until the display leaves before (a tick comes each real second). */
    private static String shownAfterTick(TimerView timer, String before) throws InterruptedException {
        long end = System.currentTimeMillis() + 2500;
        while (shown(timer).equals(before) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return shown(timer);
    }

    private static String shown(TimerView timer) {
        return ((TextView) timer.findViewById(R.id.h)).getText() + ":" + ((TextView) timer.findViewById(R.id.m)).getText()
                + ":" + ((TextView) timer.findViewById(R.id.s)).getText();
    }
}
