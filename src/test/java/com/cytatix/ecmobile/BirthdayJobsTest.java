package com.cytatix.ecmobile;

import static com.cytatix.ecmobile.MemberJobsTest.confirm;
import static com.cytatix.ecmobile.MemberJobsTest.items;
import static com.cytatix.ecmobile.MemberJobsTest.text;
import static com.cytatix.ecmobile.MemberJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.entity.BirthdayItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 63-65: birthday and anniversary reminders of the profile tab, their forms and their detail. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        DeviceHost.reset();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The reminders screen from the profile tab of user 1, once it lists its reminders. */
    private Activity reminders(int count) throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.profile_birthday_manager).performClick();
        Activity list = app.follow(main, 3000);
        assertTrue(app.settle(() -> shown(list).size() == count, 5000));
        return list;
    }

    private static ListView list(Activity reminders) {
        return (ListView) reminders.findViewById(R.id.birthday_list_view);
    }

    /** The names listed, or none when the empty view shows. */
    private static List<String> shown(Activity reminders) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = items(list(reminders));
        for (int i = 0; reminders.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE && i < adapter.getCount(); i++) {
            names.add(((BirthdayItemEntity) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void job63RemindersAreFilteredAndDeleted() throws Exception {
        Activity reminders = reminders(3);
        View row = items(list(reminders)).getView(shown(reminders).indexOf("我们的婚礼"), null, list(reminders));
        assertEquals("结婚纪念日", ((android.widget.TextView) row.findViewById(R.id.birthday_manager_type)).getText().toString());
        assertTrue(((android.widget.TextView) row.findViewById(R.id.birthday_manager_date_remain)).getText().toString().endsWith("天后"));

        reminders.findViewById(R.id.birthday_tab_birthday).performClick();
        assertTrue(app.settle(() -> shown(reminders).size() == 2 && !shown(reminders).contains("我们的婚礼"), 5000));
        reminders.findViewById(R.id.birthday_tab_anniversary).performClick();
        assertTrue(app.settle(() -> shown(reminders).equals(java.util.Collections.singletonList("我们的婚礼")), 5000));

        // deleted after the question: the anniversaries are none, all show the two birthdays
        items(list(reminders)).getView(0, null, list(reminders)).findViewById(R.id.birthday_cell_del).performClick();
        confirm(app);
        assertTrue(app.settle(() -> reminders.getString(R.string.delete_success).equals(toast()), 5000));
        assertTrue(app.settle(() -> shown(reminders).isEmpty(), 5000));
        reminders.findViewById(R.id.birthday_tab_all).performClick();
        assertTrue(app.settle(() -> shown(reminders).size() == 2, 5000));
    }
}
