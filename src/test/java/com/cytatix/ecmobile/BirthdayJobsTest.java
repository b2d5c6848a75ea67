/*
 * Checks the reminders screen that the profile tab opens for a signed-in user: the list filtered
 * by tab and a reminder deleted; a birthday and an anniversary added through their forms, with
 * each check's toast met in turn; a reminder edited from its detail; and the detail's links to
 * orders and its behavior with the server stopped. Each test builds a fresh AppDriver, resets
 * DeviceHost and stops the driver afterwards. Rows are located by name through shown and then
 * reached at that position in the adapter from MemberJobsTest.items. Other helpers type into a
 * form, turn the date picker's wheels with their listener fired, and tap rows of the lists a form
 * shows.
 */
package com.cytatix.ecmobile;

import static com.cytatix.ecmobile.MemberJobsTest.confirm;
import static com.cytatix.ecmobile.MemberJobsTest.items;
import static com.cytatix.ecmobile.MemberJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.B9_OrderFlowerActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.entity.BirthdayItemEntity;
import com.cytatix.ecmobile.fragment.I2_AnniVersersayAddFragment;
import com.cytatix.ecmobile.fragment.I2_BirthdayAddFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 63-65: birthday and anniversary reminders of the profile tab, their forms and their detail. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayJobsTest {

    /**
     * A new driver per test, so the reminders seeded on the server start at three each time.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        // Reset after the driver exists, so contacts and pictures added by a test do not carry
        // over.
        DeviceHost.reset();
    }

    @After
    public void tearDown() {
        // Closes the screens still up and stops the server.
        app.stop();
    }

    /** The reminders screen from the profile tab of user 1, once it lists its reminders. */
    private Activity reminders(int count) throws Exception {
        // Reminders belong to a signed-in user, so the main screen is reached and sign-in done
        // before the profile entry is clicked.
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.profile_birthday_manager).performClick();
        Activity list = app.follow(main, 3000);
        // The list fills from the server, so the caller gets the screen only once the expected
        // number of names is shown.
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
        // The empty view is tested on every pass, so while it is visible no names are read,
        // whatever rows the adapter still holds.
        for (int i = 0; reminders.findViewById(R.id.empty_view).getVisibility() != View.VISIBLE && i < adapter.getCount(); i++) {
            names.add(((BirthdayItemEntity) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void job63RemindersAreFilteredAndDeleted() throws Exception {
        Activity reminders = reminders(3);
        // shown reads the adapter in order, so a name's index in it is also its adapter position.
        View row = items(list(reminders)).getView(shown(reminders).indexOf("我们的婚礼"), null, list(reminders));
        assertEquals("结婚纪念日", ((TextView) row.findViewById(R.id.birthday_manager_type)).getText().toString());
        // Only the suffix is checked; the number of days before it is left unpinned.
        assertTrue(((TextView) row.findViewById(R.id.birthday_manager_date_remain)).getText().toString().endsWith("天后"));

        reminders.findViewById(R.id.birthday_tab_birthday).performClick();
        // Both the size and the missing wedding row are required, so the wait passes only once the
        // birthday filter has been applied.
        assertTrue(app.settle(() -> shown(reminders).size() == 2 && !shown(reminders).contains("我们的婚礼"), 5000));
        reminders.findViewById(R.id.birthday_tab_anniversary).performClick();
        assertTrue(app.settle(() -> shown(reminders).equals(java.util.Collections.singletonList("我们的婚礼")), 5000));

        // deleted after the question: the anniversaries are none, all show the two birthdays
        items(list(reminders)).getView(0, null, list(reminders)).findViewById(R.id.birthday_cell_del).performClick();
        // The delete asks first; confirm answers the question dialog with yes.
        confirm(app);
        assertTrue(app.settle(() -> reminders.getString(R.string.delete_success).equals(toast()), 5000));
        assertTrue(app.settle(() -> shown(reminders).isEmpty(), 5000));
        // the deleted row is not kept under the empty view
        assertEquals(0, items(list(reminders)).getCount());
        reminders.findViewById(R.id.birthday_tab_all).performClick();
        // The all tab now holds the three starting reminders less the deleted one.
        assertTrue(app.settle(() -> shown(reminders).size() == 2, 5000));
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Turns a wheel of the date picker as a finger does, so that the others follow. */
    private static void turn(Dialog picker, int id, int value) {
        // setValue on a NumberPicker does not notify its listener, so the listener is called by
        // hand with the old and new values, as a finger's turn would call it.
        NumberPicker wheel = (NumberPicker) picker.findViewById(id);
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Picks a date in the date picker that the click opens; lunar or solar. */
    private static void date(View form, int id, int year, int month, int day, boolean lunar) {
        form.findViewById(id).performClick();
        // The dialog that the click just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        // The year and month are turned before the day, so the day is set last, after anything the
        // first two change.
        turn(picker, R.id.pickerview_year, year);
        turn(picker, R.id.pickerview_month, month);
        turn(picker, R.id.pickerview_day, day);
        ((RadioButton) picker.findViewById(lunar ? R.id.pickerview_lunar : R.id.pickerview_solar)).setChecked(true);
        picker.findViewById(R.id.pickerview_confirm).performClick();
    }

    /** Taps the row of a list that the form's cover shows. */
    private static void choose(View form, int list, int position, int row) {
        // The list is read from the form itself, since the cover that shows it belongs to the
        // form's view.
        ListView view = (ListView) form.findViewById(list);
        View item = view.getAdapter().getView(position, null, view);
        (item.getId() == row ? item : item.findViewById(row)).performClick();
    }

    @Test
    public void job64BirthdayAndAnniversaryAreAddedWithTheirChecksThenEditedFromTheDetail() throws Exception {
        // Puts a contact in the device's address book; its Uri is later given back as the picker's
        // result.
        Uri contact = DeviceHost.contact("韩梅梅", "139 1234 5678");
        // One added picture, so the gallery shows two items and item 1 can be picked.
        DeviceHost.picture("cover");
        Activity reminders = reminders(3);
        reminders.findViewById(R.id.top_view_share).performClick();
        FragmentActivity add = app.follow(reminders, 3000);
        View form = AppDriver.fragment(add, I2_BirthdayAddFragment.class).getView();
        // The default reminder text appears once the form has loaded, so checks start only after
        // that.
        assertTrue(app.settle(() -> "当天 提前1天 提前7天".equals(text(form, R.id.birthday_add_notify_text)), 5000));
        form.findViewById(R.id.birthday_add_add).performClick();
        assertEquals(add.getString(R.string.hint_name_input), toast());

        // from the address book: the phone without its spaces
        form.findViewById(R.id.birthday_add_from_contact).performClick();
        // The contact picker is only recorded, not run. receiveResult hands back the contact's Uri
        // as if the user had chosen it.
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("韩梅梅", text(form, R.id.birthday_add_name_input));
        // The form removes the spaces: "139 1234 5678" becomes 11 digits, while the 7-digit number
        // typed next is refused.
        assertEquals("13912345678", text(form, R.id.birthday_add_tel_input));
        type(form, R.id.birthday_add_tel_input, "1391234");
        form.findViewById(R.id.birthday_add_add).performClick();
        assertEquals(add.getString(R.string.tel_error), toast());
        type(form, R.id.birthday_add_tel_input, "13912345678");
        form.findViewById(R.id.birthday_add_add).performClick();
        assertEquals(add.getString(R.string.please_choose_relationship), toast());

        // Choosing the girl radio button decides which relation list the cover shows, which is why
        // the list id below carries that choice.
        form.findViewById(R.id.birthday_radio_girl).performClick();
        form.findViewById(R.id.birthday_add_relation).performClick();
        choose(form, R.id.birthday_relation_gril_list, 3, R.id.attr_root);
        assertEquals("姐姐", text(form, R.id.birthday_add_relation_text));
        form.findViewById(R.id.birthday_add_add).performClick();
        assertEquals(add.getString(R.string.please_choose_birthday), toast());
        date(form, R.id.birthday_add_birthday, 1995, 1, 20, false);
        assertEquals("1995-01-20", text(form, R.id.birthday_add_birthday_text));
        form.findViewById(R.id.birthday_add_notify).performClick();
        // Row 3 turns on one more notice, so the three defaults become the four asserted below.
        choose(form, R.id.birthday_notify_list, 3, R.id.root);
        form.findViewById(R.id.birthday_notify_save).performClick();
        assertEquals("当天 提前1天 提前3天 提前7天", text(form, R.id.birthday_add_notify_text));

        // a cover picture from the gallery, uploaded with the form
        form.findViewById(R.id.birthday_add_avatar).performClick();
        Activity gallery = app.follow(add, 3000);
        GridView pictures = (GridView) gallery.findViewById(R.id.multi_image_grid);
        assertTrue(app.settle(() -> pictures.getAdapter().getCount() == 2, 5000));
        // Item 1 is a picture and is picked.
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        DeviceHost.result(add, gallery);
        app.resume(add);
        form.findViewById(R.id.birthday_add_add).performClick();
        assertTrue(app.settle(add::isFinishing, 5000));
        assertEquals(add.getString(R.string.add_success), toast());
        app.resume(reminders);
        // The three starting reminders plus the new birthday make four.
        assertTrue(app.settle(() -> shown(reminders).size() == 4, 5000));
        BirthdayItemEntity added = (BirthdayItemEntity) items(list(reminders)).getItem(shown(reminders).indexOf("韩梅梅"));
        assertEquals("姐姐", added.getAppellation());
        // The image is an address under the server's upload path, which shows the picture went up
        // with the form.
        assertTrue(added.getImage().startsWith(app.server.baseUrl() + "/up/"));

        // the anniversary tab with its own checks
        reminders.findViewById(R.id.top_view_share).performClick();
        FragmentActivity next = app.follow(reminders, 3000);
        ((ViewPager) next.findViewById(R.id.birthday_add_pager)).setCurrentItem(1);
        View anniversary = AppDriver.fragment(next, I2_AnniVersersayAddFragment.class).getView();
        assertTrue(app.settle(() -> "当天 提前1天 提前7天".equals(text(anniversary, R.id.anniversary_notify_text)), 5000));
        anniversary.findViewById(R.id.anniversary_add_add).performClick();
        assertEquals(next.getString(R.string.hint_name_input), toast());
        type(anniversary, R.id.anniverseray_add_name_input, "我们相识");
        anniversary.findViewById(R.id.anniversary_add_add).performClick();
        assertEquals(next.getString(R.string.hint_tel_input), toast());
        // Five digits are refused as a phone, as seven were on the birthday form.
        type(anniversary, R.id.anniverseray_add_tel_input, "13800");
        anniversary.findViewById(R.id.anniversary_add_add).performClick();
        assertEquals(next.getString(R.string.tel_error), toast());
        type(anniversary, R.id.anniverseray_add_tel_input, "13800138000");
        anniversary.findViewById(R.id.anniversary_add_add).performClick();
        assertEquals(next.getString(R.string.anniversary_type_please), toast());
        anniversary.findViewById(R.id.anniversary_add_anniversary_type).performClick();
        // Row 2 of the type list sets the type text; the save on the next line confirms it.
        choose(anniversary, R.id.anniversary_type_list, 2, R.id.anniversary_add_notify_item);
        anniversary.findViewById(R.id.anniversary_add_type_save).performClick();
        assertEquals("相识纪念日", text(anniversary, R.id.anniverseray_add_content_input));
        anniversary.findViewById(R.id.anniversary_add_add).performClick();
        assertEquals(next.getString(R.string.please_choose_date), toast());
        // With lunar checked, the date text gets the lunar prefix and the reminder saves its date
        // type as lunar.
        date(anniversary, R.id.anniversary_add_date, 2016, 1, 8, true);
        assertTrue(text(anniversary, R.id.anniverseray_add_birthday_text).startsWith("农历 "));
        anniversary.findViewById(R.id.anniversary_add_add).performClick();
        assertTrue(app.settle(next::isFinishing, 5000));
        app.resume(reminders);
        // Four reminders plus the anniversary make five.
        assertTrue(app.settle(() -> shown(reminders).size() == 5, 5000));
        BirthdayItemEntity met = (BirthdayItemEntity) items(list(reminders)).getItem(shown(reminders).indexOf("我们相识"));
        assertEquals("相识纪念日", met.getTypeText());
        assertEquals("农历", met.getDateTypeText());

        // edited from its detail: the form comes filled
        open(reminders, "韩梅梅");
        Activity detail = app.follow(reminders, 3000);
        assertTrue(app.settle(() -> "韩梅梅".equals(MemberJobsTest.text(detail, R.id.birthday_detail_name)), 5000));
        detail.findViewById(R.id.top_view_right_view).performClick();
        FragmentActivity edit = app.follow(detail, 3000);
        View filled = AppDriver.fragment(edit, I2_BirthdayAddFragment.class).getView();
        // The edit form is filled from the reminder after it opens, so it is waited for before
        // reading the other fields.
        assertTrue(app.settle(() -> "韩梅梅".equals(text(filled, R.id.birthday_add_name_input)), 5000));
        assertEquals("姐姐", text(filled, R.id.birthday_add_relation_text));
        assertEquals("1995-01-20", text(filled, R.id.birthday_add_birthday_text));
        type(filled, R.id.birthday_add_name_input, "梅梅");
        filled.findViewById(R.id.birthday_add_add).performClick();
        // Saving an edit finishes the form and shows the update toast, not the add one.
        assertTrue(app.settle(edit::isFinishing, 5000));
        assertEquals(edit.getString(R.string.update_data_success), toast());
        app.resume(detail);
        // The detail shows the new name after resuming, so it reloads once the form has closed.
        assertTrue(app.settle(() -> "梅梅".equals(MemberJobsTest.text(detail, R.id.birthday_detail_name)), 5000));

        // a lunar one is saved with the date it came with, not picked again
        detail.finish();
        app.resume(reminders);
        open(reminders, "爸爸");
        Activity father = app.follow(reminders, 3000);
        assertTrue(app.settle(() -> "爸爸".equals(MemberJobsTest.text(father, R.id.birthday_detail_name)), 5000));
        father.findViewById(R.id.top_view_right_view).performClick();
        FragmentActivity lunar = app.follow(father, 3000);
        View kept = AppDriver.fragment(lunar, I2_BirthdayAddFragment.class).getView();
        assertTrue(app.settle(() -> "爸爸".equals(text(kept, R.id.birthday_add_name_input)), 5000));
        // The form is saved without the date picker being touched. It must still finish, taking
        // the lunar date it was opened with.
        kept.findViewById(R.id.birthday_add_add).performClick();
        assertTrue(app.settle(lunar::isFinishing, 5000));
    }

    /** Taps the reminder of that name in the list. */
    private static void open(Activity reminders, String name) {
        ListView list = list(reminders);
        int i = shown(reminders).indexOf(name);
        // ListView positions count the header rows while the adapter index does not, so the header
        // count is added to the position; the id stays the plain index.
        list.performItemClick(items(list).getView(i, null, list), i + list.getHeaderViewsCount(), i);
    }

    @Test
    public void job65DetailOrdersFlowersAndLinksItsOrdersAndAsksToReloadOffline() throws Exception {
        Activity reminders = reminders(3);
        open(reminders, "妈妈");
        Activity detail = app.follow(reminders, 3000);
        // The order count text is set only once the detail has loaded, so the other reads wait on
        // it.
        assertTrue(app.settle(() -> "1条订花记录".equals(MemberJobsTest.text(detail, R.id.birthday_detail_order_count)), 5000));
        assertEquals("妈妈", MemberJobsTest.text(detail, R.id.birthday_detail_name));
        assertEquals(detail.getString(R.string.solar), MemberJobsTest.text(detail, R.id.birthday_detail_day_type));
        ListView orders = (ListView) detail.findViewById(R.id.birthday_detail_order_list);
        View order = orders.getAdapter().getView(0, null, orders);
        assertEquals("妈妈辛苦了，母亲节快乐！", text(order, R.id.birthday_order_item_content));

        detail.findViewById(R.id.birthday_detail_choose_flower).performClick();
        // getNextStartedActivity removes each intent it returns, so every click is checked right
        // after it, and none of these screens is brought up.
        assertEquals(B9_OrderFlowerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        order.findViewById(R.id.birthday_detail_order_item_top).performClick();
        Intent orderDetail = shadowOf(detail).getNextStartedActivity();
        assertEquals(E11_OrderDetailActivity.class.getName(), orderDetail.getComponent().getClassName());
        // The order screen receives the order's id as a string extra.
        assertEquals("1003", orderDetail.getStringExtra("extra_order_info"));
        ListView goods = (ListView) order.findViewById(R.id.birthday_order_item_goods_list);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.order_goods_root).performClick();
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product screen receives the product ids as a string extra.
        assertEquals("7", product.getStringExtra("good_ids"));

        // offline the detail cannot load, and editing asks to load it again
        detail.finish();
        app.resume(reminders);
        // The server is stopped before the detail opens, so that detail's load request fails.
        app.server.stop();
        open(reminders, "爸爸");
        Activity offline = app.follow(reminders, 3000);
        // Gives the failed request time to come back before the edit button is pressed.
        app.settle(500);
        offline.findViewById(R.id.top_view_right_view).performClick();
        assertEquals(offline.getString(R.string.reload_data_please), toast());
        // No activity was started, so editing does not open a form for a detail that never loaded.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
