/*
 * Drives the checkout date screen's time dialog and reads back the TimePickerEntity the screen
 * finishes with. Each case opens a fresh screen with tomorrow tapped and picks from the dialog.
 * The three cases run in order: the plain slot list, an exact time from the hour and minute
 * wheels, and a holiday. The holiday config must be written before the third screen opens so that
 * its dialog sees it.
 */
package com.zennovex.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braneza.BeeFramework.model.TestState;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.C11_ChectOutPersonSelectDataActivity;
import com.cytatix.ecmobile.entity.TimePickerEntity;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.AppDataEntity;
import com.zennovex.pickerview.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delivery time picked on the checkout's date screen: a time slot's code, or an exact time. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    /**
     * The date is tomorrow, so the expected slots and wheel hours are those of a later day; day is
     * the yyyy-MM-dd text the result's date is compared with.
     */
    private final Date tomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000L);
    private final String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);

    @Before
    public void setUp() throws Exception {
        // Starts from reset state, so the plain-day list is checked without anything left from
        // another test.
        TestState.reset();
    }

    @Test
    public void slotsCarryTheirCodeHolidaysOnlyPartsOfDayAndTimingAnExactTime() {
        // a plain day: any time, then the two-hour slots; a slot goes back with its code
        C11_ChectOutPersonSelectDataActivity screen = open();
        ListView slots = (ListView) picker(screen).getDialog().findViewById(R.id.timepicker_timeframe_list);
        assertEquals("[不限时段, 8:00~10:00, 10:00~12:00, 12:00~14:00, 14:00~16:00, 16:00~18:00, 18:00~20:00, "
                + "20:00~22:00]", labels(slots.getAdapter()).subList(0, 8).toString());
        // Row 0 is any time, so row 2 is 10:00~12:00; it comes back with code 3 and isTiming
        // false.
        slots.getAdapter().getView(2, null, slots).performClick();
        TimePickerEntity picked = result(screen);
        assertEquals(day + " 10:00~12:00 3 false", picked.getDelivery_date() + " " + picked.getDelivery_time() + " "
                + picked.getSelectFlag() + " " + picked.isTiming());

        // an exact time from the wheels (hours from 8:00 on a later day): hour and minute, seconds cleared
        screen = open();
        Dialog dialog = picker(screen).getDialog();
        // Switches the dialog to exact-time mode before the wheels are set. Hours start at 8:00,
        // so hour item 2 is 10. Minute item 5 gives 05, which together give 10:05:00.
        dialog.findViewById(R.id.timepicker_timing).performClick();
        ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(5);
        // OK returns the wheel time with seconds as 00, and both isTiming and isHaveData true.
        dialog.findViewById(R.id.timepicker_ok).performClick();
        picked = result(screen);
        assertEquals(day + " 10:05:00 true true", picked.getDelivery_date() + " " + picked.getDelivery_timing_time() + " "
                + picked.isTiming() + " " + picked.isHaveData());

        // a holiday in the stored config: only morning, afternoon and night, coded 15 to 17
        GreenDaoInstance.getGreenDaoInstance(screen).updateAppDataEntity(new AppDataEntity(AppDataEntityUtils.ID_CONFIG,
                "{\"data\":{\"app_holiday_list\":[\"" + day + "\"]}}", "CONFIG", null));
        // A new screen is opened so its dialog is built after the holiday config row exists.
        screen = open();
        slots = (ListView) picker(screen).getDialog().findViewById(R.id.timepicker_timeframe_list);
        assertEquals("[上午, 下午, 晚上]", labels(slots.getAdapter()).toString());
        // Row 1 is afternoon, coded 16 (morning 15, night 17).
        slots.getAdapter().getView(1, null, slots).performClick();
        assertEquals("16", result(screen).getSelectFlag());
    }

    /** The date screen with tomorrow tapped on its calendar. */
    private C11_ChectOutPersonSelectDataActivity open() {
        // Builds and starts the activity, then taps tomorrow. Idling the main looper runs the work
        // the tap queued, such as committing the dialog fragment, so picker() can find it.
        C11_ChectOutPersonSelectDataActivity screen = Robolectric.buildActivity(C11_ChectOutPersonSelectDataActivity.class)
                .setup().get();
        screen.onDateSelected(tomorrow);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static TimePickerDialog picker(C11_ChectOutPersonSelectDataActivity screen) {
        // The dialog fragment shown under the tag hour_minute; it is null if the tap showed
        // nothing.
        return (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("hour_minute");
    }

    private static List<String> labels(ListAdapter adapter) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row's label is its entity's delivery time text, as the dialog lists it.
            labels.add(((TimePickerEntity) adapter.getItem(i)).getDelivery_time());
        }
        return labels;
    }

    private static TimePickerEntity result(Activity screen) {
        // A pick must finish the screen with RESULT_OK; the entity comes back in the result intent
        // under the key TimePicker.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return (TimePickerEntity) shadowOf(screen).getResultIntent().getSerializableExtra("TimePicker");
    }
}
