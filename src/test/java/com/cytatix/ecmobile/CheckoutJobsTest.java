/*
 * Drives the app's checkout screens end to end under Robolectric, with each test tapping views and
 * reading back the texts, toasts, dialogs and popups the app shows. Static helpers chain into one
 * flow that other test classes reuse: buyNow opens a goods' detail and follows into the checkout,
 * person fills and saves the receiver, pay submits and picks a pay way, alipay reads the order
 * string handed to the Alipay screen, and unpaid answers the dialog that follows. Every test
 * starts from the main screen given by a fresh AppDriver and stops it afterwards. Waits go through
 * app.settle with a millisecond limit, and screen changes through app.follow and app.back, so
 * steps must run in the order a user would take them.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ScrollGridView;
import com.cytatix.ecmobile.activity.AliPayActivity;
import com.cytatix.ecmobile.activity.C11_ChectOutPersonSelectDataActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.F0_AddressListActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.entity.PayAliPayInfo;
import com.cytatix.ecmobile.fragment.C1_FavoureFragment;
import com.cytatix.ecmobile.fragment.C1_OneYuanFragment;
import com.ecmobile.region.Gegion;
import com.zennovex.pickerview.TimePickerDialog;
import com.zennovex.pickerview.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24-29: the checkout from buy-now, its receiver, date, card, other info and pay way. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Created anew for each test in setUp and stopped in tearDown; every helper reaches screens
     * through it.
     */
    private AppDriver app;
    /**
     * The home screen that buyNow starts from, and the screen the tests sign in on.
     */
    private CytaTixMainActivity main;
    /**
     * The default zone captured when the test instance is built, so that tearDown can undo the
     * shift that job26 makes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // A new driver per test means no screen or toast from an earlier test is left over.
        app = new AppDriver();
        // The main screen is what the detail pages are reached from.
        main = app.toMain();
    }

    @After
    public void tearDown() {
        // Restores the zone before stopping the app; otherwise a later test would see job26's
        // shifted clock and compute the wrong "tomorrow".
        TimeZone.setDefault(zone);
        app.stop();
    }

    /**
     * Shares the activity lookup with ProductJobsTest so that both classes read view texts the
     * same way.
     */
    static String text(Activity a, int id) {
        return ProductJobsTest.text(a, id);
    }

    /**
     * Used on adapter rows, dialog decor views and popup contents, which are views rather than
     * activities.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events, so any watcher on the field sees one change.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns whether the total showed that exact string within 5000 ms; prices change after
     * server round trips, so a single read could see the old amount.
     */
    private boolean total(Activity checkout, String total) {
        // The comparison is on the displayed string, so "316.00" and "316.0" would differ.
        return app.settle(() -> total.equals(text(checkout, R.id.check_out_total_amount_text)), 5000);
    }

    /** What the popup shown last holds. */
    private static View popup() {
        // Takes the latest popup window the application shadow recorded, so it must be called
        // right after the tap that opened the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Buy-now on the goods' detail, reached from the home grid: the checkout, loaded. */
    static Activity buyNow(AppDriver app, CytaTixMainActivity main, String goodsId) throws Exception {
        // Reuses ProductJobsTest's route from the home grid to the goods' detail.
        Activity detail = ProductJobsTest.open(app, main, goodsId);
        detail.findViewById(R.id.goods_detail_buy).performClick();
        // The buy button starts a new activity; follow returns it within 3000... here 5000 ms.
        Activity checkout = app.follow(detail, 5000);
        // A non-empty total is the sign that the checkout's data has arrived.
        assertTrue(app.settle(() -> !text(checkout, R.id.check_out_total_amount_text).isEmpty(), 5000));
        return checkout;
    }

    /** Waits until the answer that a progress dialog waits for is in. */
    static void loaded(AppDriver app) {
        // Passes both when no dialog was ever shown and when the latest one has closed, so it can
        // be called whether or not a load was started.
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /** On the date screen: tomorrow, then its 10:00~12:00 slot; back on the receiver's screen. */
    private static void tomorrow(AppDriver app, Activity person) throws Exception {
        // Tapping the time field opens the date screen.
        person.findViewById(R.id.checkout_person_send_time).performClick();
        C11_ChectOutPersonSelectDataActivity date = app.follow(person, 3000);
        // Tomorrow is now plus 86,400,000 ms in the default zone, so the date picked depends on
        // the zone job26 may have set.
        date.onDateSelected(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        // Gives the time picker dialog a moment to be shown before its list is read.
        app.settle(200);
        // The slot list lives in the dialog of the fragment tagged "hour_minute".
        ListView slots = (ListView) picker(date).getDialog().findViewById(R.id.timepicker_timeframe_list);
        // Index 2 is the 10:00~12:00 slot that job28 later finds on the order detail.
        slots.getAdapter().getView(2, null, slots).performClick();
        app.back(date, person);
    }

    /**
     * Returns null while no picker has been shown, which job26 relies on to see that a date was
     * refused.
     */
    private static TimePickerDialog picker(C11_ChectOutPersonSelectDataActivity date) {
        return (TimePickerDialog) date.getSupportFragmentManager().findFragmentByTag("hour_minute");
    }

    /** The receiver's screen: names and phones typed, tomorrow's 10:00~12:00 chosen; the area is where the phone is. */
    static void person(AppDriver app, Activity checkout) throws Exception {
        // The edit layout on the checkout opens the receiver's screen.
        checkout.findViewById(R.id.check_out_person_eidt_layout).performClick();
        Activity person = app.follow(checkout, 3000);
        // The address is filled from the phone's location; typing before then could be
        // overwritten.
        assertTrue(app.settle(() -> !text(person, R.id.checkout_person_address).isEmpty(), 5000));
        type(person, R.id.checkout_person_accept_name, "小红");
        type(person, R.id.checkout_person_accept_tel, "13812345678");
        type(person, R.id.checkout_person_send_name, "小米");
        type(person, R.id.checkout_person_send_tel, "13800138000");
        // A receiver saved earlier brings its time back, so the date screen is only visited when
        // the field is empty.
        if (text(person, R.id.checkout_person_send_time).isEmpty()) {
            tomorrow(app, person);
        }
        // Saving also waits for the checkout to load again with the new receiver.
        saved(app, person, checkout);
        // The checkout shows the receiver as name, a space, then phone.
        assertEquals("小红 13812345678", text(checkout, R.id.check_out_receive_person_info_text));
    }

    /** Saves the receiver; the checkout loads again with it. */
    private static void saved(AppDriver app, Activity person, Activity checkout) {
        person.findViewById(R.id.checkout_person_save_btn).performClick();
        // The screen finishes itself once the save is accepted; a refused save would leave it open
        // and fail here.
        assertTrue(app.settle(person::isFinishing, 5000));
        app.back(person, checkout);
        // The checkout reloads behind a progress dialog; waiting for it keeps the next reads from
        // seeing old amounts.
        loaded(app);
    }

    /** Submits with that button; a checkout without a card message goes on without one. The payment picker. */
    static Activity submit(AppDriver app, Activity checkout, int button) throws Exception {
        // The button is a parameter because the signed-in and anonymous submits are different
        // views.
        checkout.findViewById(button).performClick();
        // With an empty card message the checkout asks first; the negative button goes on without
        // one, and then the payment picker opens.
        if (text(checkout, R.id.check_out_car_template_edit).isEmpty()) {
            assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
            ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_negative).performClick();
        }
        // The payment picker is the activity started by the submit.
        return app.follow(checkout, 3000);
    }

    /** Submits the signed-in user's checkout with the pay way of that name. */
    static void pay(AppDriver app, Activity checkout, String way) throws Exception {
        // Always uses the signed-in submit, so callers must be signed in.
        Activity picker = submit(app, checkout, R.id.check_out_submit_text);
        row(picker, way).performClick();
        // Returns to the checkout, which then starts the payment for the chosen way.
        app.back(picker, checkout);
    }

    /** The row of that pay way on the payment picker. */
    static View row(Activity picker, String way) {
        ListView ways = (ListView) picker.findViewById(R.id.listview);
        // Builds each row from the adapter, since rows need not be on screen.
        for (int i = 0; i < ways.getAdapter().getCount(); i++) {
            View row = ways.getAdapter().getView(i, null, ways);
            // A prefix match lets a row whose label carries a note, such as the balance's
            // shortfall, be found by its bare name.
            if (text(row, R.id.pay_item_name).startsWith(way)) {
                // The inner root view is returned because it is the view whose click picks the way
                // and whose enabled state job29 checks.
                return row.findViewById(R.id.root);
            }
        }
        // Fails the test with the missing way's name instead of returning null.
        throw new AssertionError(way + " is not offered");
    }

    /** What the unpaid order's dialog says; the dialog's button of that side is tapped. */
    static String unpaid(AppDriver app, boolean look) {
        // Waits for a showing dialog that has a message view, so a progress dialog shown first is
        // not taken for it.
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_message) != null, 5000));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String message = text(dialog, R.id.material_dialog_message);
        // True taps the negative button, which leads to sign-in for an anonymous order or to the
        // order's detail when signed in; false taps the positive one.
        dialog.findViewById(look ? R.id.material_dialog_negative : R.id.material_dialog_positive).performClick();
        return message;
    }

    /** The Alipay order string that the checkout handed to Alipay, which then answers unpaid. */
    static String alipay(AppDriver app, Activity from) throws Exception {
        // The checkout starts the Alipay screen once a pay way is chosen.
        AliPayActivity alipay = app.follow(from, 5000);
        // Finishing is how the Alipay screen answers; the checkout then shows the unpaid dialog.
        assertTrue(app.settle(alipay::isFinishing, 5000));
        // The order string travels in the "CONTENT" extra; tests look in it for the total_fee
        // field.
        return ((PayAliPayInfo) alipay.getIntent().getSerializableExtra("CONTENT")).getAlipay_sign_str();
    }

    /** A view of the goods row of the checkout's list. */
    private static View goods(Activity checkout, int row, int id) {
        // The checkout lists groups, each holding its own list of goods lines.
        ListView groups = (ListView) checkout.findViewById(R.id.check_out_goods_list);
        ListView lines = (ListView) groups.getAdapter().getView(row, null, groups).findViewById(R.id.checkout_group_lists);
        // Only the first line of the group is read, which is where the buy-now goods sit.
        return lines.getAdapter().getView(0, null, lines).findViewById(id);
    }

    /** The add-to-cart button of an offered goods on the shown offer tab. */
    private View offer(Activity checkout, Class<? extends Fragment> tab, String name) {
        // A one-element array lets the waiting lambda hand the found fragment out.
        Fragment[] shown = new Fragment[1];
        // Waits until the tab's fragment exists and has a view, since the offer tabs are added
        // after the checkout loads.
        assertTrue(app.settle(() -> (shown[0] = AppDriver.fragment((android.support.v4.app.FragmentActivity) checkout, tab)) != null
                && shown[0].getView() != null, 5000));
        ListView list = (ListView) shown[0].getView().findViewById(R.id.xlistview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matches the whole name, so a name that only starts alike is not taken.
            if (name.equals(text(row, R.id.order_detail_normal_goods_name))) {
                return row.findViewById(R.id.list_item_one_yuan_to_cart);
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /**
     * Signed out, with goods 14 priced 108.00: counts and totals track the quantity buttons and
     * offers, the signed-in submit asks to sign in, and an anonymous order goes to Alipay unpaid.
     */
    @Test
    public void job24CheckoutTotalsCountsOffersLoginGateAndAnAnonymousOrder() throws Exception {
        // signed out, buy-now puts the chocolates in the device's cart
        Activity checkout = buyNow(app, main, "14");
        // One item at 108.00; add makes 2 × 108 = 216.00 and subtract brings it back.
        assertEquals("1件商品", text(checkout, R.id.check_out_total_goods));
        assertEquals("108.00", text(checkout, R.id.check_out_total_amount_text));
        goods(checkout, 0, R.id.number_selector_add).performClick();
        assertTrue(total(checkout, "216.00"));
        assertEquals("2件商品", text(checkout, R.id.check_out_total_goods));
        goods(checkout, 0, R.id.number_selector_subtract).performClick();
        assertTrue(total(checkout, "108.00"));

        // a cake at its sale price; then the cart is big enough for the bear at one yuan
        assertEquals(View.GONE, checkout.findViewById(R.id.checkout_one_yuan_tab).getVisibility());
        offer(checkout, C1_FavoureFragment.class, "草莓奶油蛋糕（8寸）").performClick();
        // The cake adds 208.00: 108 + 208 = 316.00; the bear then adds 1.00 for 317.00.
        assertTrue(total(checkout, "316.00"));
        offer(checkout, C1_OneYuanFragment.class, "毛绒小熊").performClick();
        assertTrue(total(checkout, "317.00"));
        assertEquals("3件商品", text(checkout, R.id.check_out_total_goods));

        // the signed-in submit asks to sign in; the anonymous one wants the receiver first
        checkout.findViewById(R.id.check_out_submit_text).performClick();
        // The signed-in submit, pressed while signed out, starts the sign-in screen instead of
        // submitting.
        assertEquals(A0_Signin_Activity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        checkout.findViewById(R.id.check_out_unlogin_submit_text).performClick();
        // The anonymous submit checks for a receiver first and only toasts.
        assertEquals("请填写收/订花人信息", ShadowToast.getTextOfLatestToast());
        person(app, checkout);
        // Saving the receiver adds a 10.00 freight: 317 + 10 = 327.00.
        assertEquals("¥10.00", text(checkout, R.id.check_out_freight_amount_text));
        assertEquals("327.00", text(checkout, R.id.check_out_total_amount_text));

        // anonymous: no balance to pay with; Alipay leaves the order unpaid, and the app offers to sign in
        Activity picker = submit(app, checkout, R.id.check_out_unlogin_submit_text);
        // Three ways for an anonymous order, against the four a signed-in user sees in job29,
        // since there is no balance to pay with.
        assertEquals(3, ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount());
        row(picker, "支付宝").performClick();
        app.back(picker, checkout);
        // The amount Alipay is asked for equals the total shown.
        assertTrue(alipay(app, checkout).contains("total_fee=\"327.00\""));
        assertTrue(unpaid(app, true).contains("是否登录查看订单"));
        assertEquals(A0_Signin_Activity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        // Choosing to sign in after the unpaid order closes the checkout.
        assertTrue(checkout.isFinishing());

        // 登录并结算: signed in from the checkout, its goods and receiver go on, without the user's own cart line
        Activity again = buyNow(app, main, "14");
        person(app, again);
        again.findViewById(R.id.check_out_submit_text).performClick();
        // Sign-in is done on the screen the signed-in submit opened; resume brings the checkout
        // back in front.
        app.signIn((Activity) app.follow(again, 3000), "13800138000", "123456");
        app.resume(again);
        pay(app, again, "支付宝");
        // 108 + 10 freight = 118.00: the cake and bear of the first order are not carried over.
        assertTrue(alipay(app, again).contains("total_fee=\"118.00\""));
    }

    /** Picks province, city and district on the area screen, which then goes back. */
    private void area(Activity person, String... names) throws Exception {
        // Tapping the area field opens the region list screen.
        person.findViewById(R.id.checkout_person_areo).performClick();
        Activity picker = app.follow(person, 3000);
        ListView list = (ListView) picker.findViewById(R.id.addrees_lists);
        // Holds the id of the region picked last; zero is the parent of the provinces, and an
        // array lets the lambda update it.
        long[] parent = {0};
        for (String name : names) {
            // among the regions of the one picked before, once they are listed
            assertTrue(app.settle(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    Gegion region = (Gegion) list.getAdapter().getItem(i);
                    // Checking the parent keeps a same-named region under another province from
                    // being picked.
                    if (name.equals(region.getName()) && region.getParentId() == parent[0]) {
                        // Stored before the click so the next name is looked for among this
                        // region's children.
                        parent[0] = region.getId();
                        list.getAdapter().getView(i, null, list).performClick();
                        return true;
                    }
                }
                return false;
            }, 5000));
        }
        // The screen closes itself once a district is picked.
        assertTrue(app.settle(picker::isFinishing, 3000));
        app.back(picker, person);
    }

    /**
     * Checks that the save was refused with that toast; the next required field is then filled.
     */
    private static void save(Activity person, String toast) {
        person.findViewById(R.id.checkout_person_save_btn).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Saving is refused with a dialog: no shop delivers to the area; the screen stays. */
    private void noShop(Activity person) {
        // The refusal comes after every field passes, as a dialog rather than a toast.
        person.findViewById(R.id.checkout_person_save_btn).performClick();
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_message) != null, 5000));
        assertEquals("该地区暂无配送门店，请选择其他地址",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.material_dialog_message));
        // A refused save leaves the receiver's screen open for another area.
        assertFalse(person.isFinishing());
    }

    /** The shop choice from the receiver's screen: the shop map screen, once it lists the city's two stores. */
    private Activity shopMap(Activity person) throws Exception {
        person.findViewById(R.id.checkout_person_shop).performClick();
        // The popup offers the delivery modes; the shop choice opens the map screen.
        popup().findViewById(R.id.deliverymode_shop).performClick();
        Activity shops = app.follow(person, 3000);
        ListView list = (ListView) shops.findViewById(R.id.find_shop_map_list);
        // Two stores is what the city has, so the count shows the list is loaded.
        assertTrue(app.settle(() -> list.getAdapter().getCount() == 2, 5000));
        return shops;
    }

    /** The saved address of that row, picked in the address book (of the two saved); back on the receiver's screen. */
    private void fromBook(Activity book, Activity person, int row) {
        ListView saved = (ListView) book.findViewById(R.id.address_manage_list);
        // Reads the list through MemberJobsTest.items and waits for the two saved addresses.
        assertTrue(app.settle(() -> MemberJobsTest.items(saved).getCount() == 2, 5000));
        // The click is on the item layout, which picks the address for the receiver's screen.
        MemberJobsTest.items(saved).getView(row, null, saved).findViewById(R.id.address_manage_item_layout).performClick();
        assertTrue(app.settle(book::isFinishing, 3000));
        app.back(book, person);
    }

    /**
     * Signed in: the receiver's fields are checked in a fixed order, a contact can be picked,
     * shops depend on the area, and the address book fills the receiver.
     */
    @Test
    public void job25ReceiverChecksInTurnContactAreaShopAndAddressBook() throws Exception {
        // Signed in first so the address book is offered later.
        app.signIn(main, "13800138000", "123456");
        Activity checkout = buyNow(app, main, "14");
        checkout.findViewById(R.id.check_out_person_eidt_layout).performClick();
        Activity person = app.follow(checkout, 3000);
        // nothing saved yet: the area is where the phone is
        assertTrue(app.settle(() -> "北京 北京市 东城区".equals(text(person, R.id.checkout_person_areo)), 5000));
        // where the shop choice lists that city's stores
        app.back(shopMap(person), person);
        // the delivery mode popup: the shop the system recommends
        person.findViewById(R.id.checkout_person_shop).performClick();
        popup().findViewById(R.id.deliverymode_default)
                .performClick();
        assertEquals("系统默认推荐", text(person, R.id.checkout_person_shop));
        // The validation order runs receiver name, receiver phone, area, address, time, sender
        // name, sender phone, then the shop check.
        save(person, "请输入收花人姓名");
        type(person, R.id.checkout_person_accept_name, "小红");
        // Ten digits are refused as a receiver's phone.
        type(person, R.id.checkout_person_accept_tel, "1381234567");
        save(person, "请输入有效收花人电话号码");

        // the contact picker: the host hands back a friend, whose number loses its spaces
        DeviceHost.reset();
        // The contact's number is given with spaces, which the screen removes.
        Uri friend = DeviceHost.contact("王小红", "139 1234 5678");
        person.findViewById(R.id.checkout_choose_receiver).performClick();
        Intent pick = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the picked contact back as the result of the pick intent.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(friend));
        assertEquals("王小红", text(person, R.id.checkout_person_accept_name));
        assertEquals("13912345678", text(person, R.id.checkout_person_accept_tel));

        // The area is cleared so that its own check is reached.
        type(person, R.id.checkout_person_areo, "");
        save(person, "请选择所在地区");
        area(person, "上海", "上海市", "徐汇区");
        assertEquals("上海 上海市 徐汇区", text(person, R.id.checkout_person_areo));
        type(person, R.id.checkout_person_address, "");
        save(person, "请输入详细地址");
        type(person, R.id.checkout_person_address, "漕溪北路18号");
        save(person, "请选择配送时间");
        tomorrow(app, person);
        save(person, "请输入订花人姓名");
        type(person, R.id.checkout_person_send_name, "小米");
        // A number starting with 12 is refused even with eleven digits.
        type(person, R.id.checkout_person_send_tel, "12800138000");
        save(person, "请输入有效订花人电话号码");
        type(person, R.id.checkout_person_send_tel, "13800138000");

        // no shop delivers there
        noShop(person);

        // A Beijing district, where the shops do deliver.
        area(person, "北京", "北京市", "朝阳区");
        // the shop map screen left with back: the shop the system recommends
        app.back(shopMap(person), person);
        saved(app, person, checkout);
        // The recommended shop's freight is 10.00.
        assertEquals("系统默认推荐 ¥10.00", text(checkout, R.id.check_out_freight_text) + " "
                + text(checkout, R.id.check_out_freight_amount_text));

        // or a shop of the city, tapped on the shop map screen
        checkout.findViewById(R.id.check_out_person_eidt_layout).performClick();
        Activity edit = app.follow(checkout, 3000);
        assertTrue(app.settle(() -> "漕溪北路18号".equals(text(edit, R.id.checkout_person_address)), 5000));
        Activity shops = shopMap(edit);
        ListView list = (ListView) shops.findViewById(R.id.find_shop_map_list);
        // Adapter items are the row texts, store name then its fee.
        assertEquals("西城花店 配送费:15.00", list.getAdapter().getItem(1));
        // Position 1 picks the second store, whose fee is 15.00.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        app.back(shops, edit);
        assertEquals("西城花店", text(edit, R.id.checkout_person_shop));
        saved(app, edit, checkout);
        assertEquals("王小红 13912345678", text(checkout, R.id.check_out_receive_person_info_text));
        assertEquals("北京 北京市 朝阳区 漕溪北路18号", text(checkout, R.id.check_out_receive_address_info_text));
        assertEquals("小米 13800138000", text(checkout, R.id.check_out_send_people));
        assertEquals("西城花店 配送费:15.00", text(checkout, R.id.check_out_freight_text));
        // 108 + 15 shop fee = 123.00.
        assertEquals("123.00", text(checkout, R.id.check_out_total_amount_text));

        // edited again: the saved receiver comes back; the address book, for a signed-in user, to choose from
        checkout.findViewById(R.id.check_out_person_eidt_layout).performClick();
        Activity again = app.follow(checkout, 3000);
        // The saved receiver is loaded back into the screen when it opens again.
        assertTrue(app.settle(() -> "漕溪北路18号".equals(text(again, R.id.checkout_person_address)), 5000));
        assertEquals("王小红", text(again, R.id.checkout_person_accept_name));
        again.findViewById(R.id.top_right_button).performClick();
        Activity book = app.follow(again, 3000);
        assertTrue(book instanceof F0_AddressListActivity);
        // The address book is opened with flag 1 when reached from the receiver's screen.
        assertEquals(1, book.getIntent().getIntExtra("flag", 0));

        // one in Shanghai comes without the Beijing shop: no shop delivers there
        fromBook(book, again, 1);
        assertTrue(app.settle(() -> "上海 上海市 徐汇区".equals(text(again, R.id.checkout_person_areo)), 5000));
        noShop(again);

        // one in Beijing fills the receiver; the sender, time and shop stay
        again.findViewById(R.id.top_right_button).performClick();
        // Row 0 holds the Beijing address; the test checks that it replaces name, phone and area.
        fromBook(app.follow(again, 3000), again, 0);
        assertTrue(app.settle(() -> "西单北大街3号".equals(text(again, R.id.checkout_person_address)), 5000));
        assertEquals("妈妈", text(again, R.id.checkout_person_accept_name));
        assertEquals("北京 北京市 西城区", text(again, R.id.checkout_person_areo));
        saved(app, again, checkout);
        assertEquals("妈妈 13812345678", text(checkout, R.id.check_out_receive_person_info_text));
        assertEquals("小米 13800138000", text(checkout, R.id.check_out_send_people));
        assertEquals("西城花店 配送费:15.00", text(checkout, R.id.check_out_freight_text));
    }

    /**
     * Shifts the device clock to about ten at night: today is refused, and an exact time tomorrow
     * adds a 25.00 fee.
     */
    @Test
    public void job26TodayAfterTenAtNightIsRefusedAndAnExactTimeCostsMore() throws Exception {
        // the phone's clock shows ten at night or a little later
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks a whole-hour zone in which the local hour is 22; for UTC hour 10, (22 - 10 + 36) %
        // 24 - 12 = -12 gives "GMT-12:00", and for hour 0 it gives "GMT-02:00". The +36 keeps the
        // left side positive, the result stays within -12 to +11, and the minutes stay as they
        // are.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (22 - hour + 36) % 24 - 12)));
        app.signIn(main, "13800138000", "123456");
        Activity checkout = buyNow(app, main, "14");
        checkout.findViewById(R.id.check_out_person_eidt_layout).performClick();
        Activity person = app.follow(checkout, 3000);
        person.findViewById(R.id.checkout_person_send_time).performClick();
        C11_ChectOutPersonSelectDataActivity date = app.follow(person, 3000);
        // Today, at that hour, is refused with a toast and no picker is shown.
        date.onDateSelected(new Date());
        assertEquals(date.getString(R.string.out_of_time_choose_calendar), ShadowToast.getTextOfLatestToast());
        assertNull(picker(date));

        // tomorrow at 10:05 exactly
        date.onDateSelected(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        // Lets the picker open before the screen is recreated.
        app.settle(200);
        // the screen recreated by the system (a rotation) while the picker shows comes up again, and the picker opens anew
        date = app.recreate(date);
        date.onDateSelected(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        app.settle(200);
        android.app.Dialog dialog = picker(date).getDialog();
        // The timing option switches from slots to wheels for an exact time.
        dialog.findViewById(R.id.timepicker_timing).performClick();
        ((WheelView) dialog.findViewById(R.id.hour)).setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.minute)).setCurrentItem(5);
        dialog.findViewById(R.id.timepicker_ok).performClick();
        app.back(date, person);
        // Formatted in the shifted default zone, the same the app uses, so both name the same day.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        // The screen shows the date and the time apart by a tab.
        assertEquals(day + "\t10:05:00", text(person, R.id.checkout_person_send_time));
        type(person, R.id.checkout_person_accept_name, "小红");
        type(person, R.id.checkout_person_accept_tel, "13812345678");
        type(person, R.id.checkout_person_send_name, "小米");
        type(person, R.id.checkout_person_send_tel, "13800138000");
        saved(app, person, checkout);
        assertEquals(day + " 10:05 定时配送费:25.00", text(checkout, R.id.check_out_receive_time_text));
        assertEquals("¥25.00", text(checkout, R.id.check_out_timing_amount_text));
        // 108 + 10 freight + 25 timing fee = 143.00.
        assertEquals("143.00", text(checkout, R.id.check_out_total_amount_text));

        // the order keeps the time and its fee
        pay(app, checkout, "支付宝");
        alipay(app, checkout);
        unpaid(app, true);
        // Tapping the negative button of the unpaid dialog while signed in opens the order's
        // detail.
        Activity detail = app.follow(checkout, 3000);
        assertTrue(app.settle(() -> (day + " 10:05").equals(OrderText.of(detail, R.id.order_detail_receive_time)), 5000));
        assertEquals("¥25.00", OrderText.of(detail, R.id.order_detail_receive_time_service_fee));
        // the goods alone, apart from the order's total
        assertEquals("¥108.00", OrderText.of(detail, R.id.order_detail_goods_amount));
        assertEquals("¥143.00", OrderText.of(detail, R.id.order_detail_order_amount));
    }

    /**
     * A greeting text fetched by kind goes into the card message, the share switch toggles, and
     * the message and the one-yuan price reach the order.
     */
    @Test
    public void job27GreetingTemplateGoesOnTheCardAndTheCardShareSwitch() throws Exception {
        app.signIn(main, "13800138000", "123456");
        Activity checkout = buyNow(app, main, "14");
        person(app, checkout);
        checkout.findViewById(R.id.check_out_car_template_text).performClick();
        Activity greetings = app.follow(checkout, 3000);
        ListView list = (ListView) greetings.findViewById(R.id.h2_greeting_list);
        // The list has a header, so the greeting texts are counted through the wrapped adapter.
        ListAdapter texts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(app.settle(() -> texts.getCount() == 2, 5000));

        // the last kind's texts are fetched when it is tapped
        ScrollGridView kinds = null;
        // Walks the rows until one holds the kinds grid, which is in the header.
        for (int i = 0; kinds == null; i++) {
            kinds = (ScrollGridView) list.getAdapter().getView(i, null, list).findViewById(R.id.h2_greetings_head_grid);
        }
        // Kind 3's texts are fetched on tap; the count going from 2 to 3 shows they arrived.
        kinds.getAdapter().getView(3, null, kinds).findViewById(R.id.h2_greeting_item_text).performClick();
        assertTrue(app.settle(() -> texts.getCount() == 3, 5000));
        texts.getView(1, null, list).findViewById(R.id.h2_greeting_item_text).performClick();
        app.back(greetings, checkout);
        // The picked text is placed in the card message field, so the submit below asks no
        // question.
        assertEquals("开业大吉，生意兴隆！", text(checkout, R.id.check_out_car_template_edit));

        // the card is shared unless the switch is turned off
        assertEquals("开启", text(checkout, R.id.check_out_cardshare_text));
        checkout.findViewById(R.id.check_out_cardshare).performClick();
        assertEquals("关闭", text(checkout, R.id.check_out_cardshare_text));

        // the message travels with the order, and the one-yuan bear at its price
        offer(checkout, C1_FavoureFragment.class, "草莓奶油蛋糕（8寸）").performClick();
        // With the 10.00 freight already saved: 118 + 208 = 326.00, then the bear makes 327.00.
        assertTrue(total(checkout, "326.00"));
        offer(checkout, C1_OneYuanFragment.class, "毛绒小熊").performClick();
        assertTrue(total(checkout, "327.00"));
        pay(app, checkout, "支付宝");
        alipay(app, checkout);
        unpaid(app, true);
        Activity detail = app.follow(checkout, 3000);
        assertTrue(app.settle(() -> "开业大吉，生意兴隆！".equals(OrderText.of(detail, R.id.order_detail_leave_mesage)), 5000));
        ListView goods = (ListView) OrderText.view(detail, R.id.order_detail_package_goods_list);
        // Row 2 is the bear, after the two other goods.
        View bear = goods.getAdapter().getView(2, null, goods);
        assertEquals("毛绒小熊 ¥1.00", text(bear, R.id.order_detail_normal_goods_name) + " "
                + text(bear, R.id.order_detail_normal_goods_price));
    }

    /** A text of the order detail, whose page is its list's header. */
    static final class OrderText {
        /**
         * Returns null when no header holds the id.
         */
        static String of(Activity detail, int id) {
            View found = view(detail, id);
            return found == null ? null : ((TextView) found).getText().toString();
        }

        static View view(Activity detail, int id) {
            ListView list = (ListView) detail.findViewById(R.id.listview);
            // Only headers are searched, since the detail's fields sit in the list's headers and
            // the rows are goods.
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                View found = list.getAdapter().getView(i, null, list).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    /**
     * Red packets, a remark limit, anonymous delivery and an invoice are applied to the order,
     * then coupon codes are tried on new checkouts.
     */
    @Test
    public void job28RedPacketInvoiceAnonymousDeliveryAndRemarkThenACoupon() throws Exception {
        app.signIn(main, "13800138000", "123456");
        Activity checkout = buyNow(app, main, "14");
        person(app, checkout);
        // delivered to Xicheng, by the shop there
        checkout.findViewById(R.id.check_out_person_eidt_layout).performClick();
        Activity person = app.follow(checkout, 3000);
        assertTrue(app.settle(() -> "小红".equals(text(person, R.id.checkout_person_accept_name)), 5000));
        // Xicheng is served by the shop with the 15.00 fee, giving 108 + 15 = 123.00.
        area(person, "北京", "北京市", "西城区");
        saved(app, person, checkout);
        assertEquals("123.00", text(checkout, R.id.check_out_total_amount_text));
        // saved as it opens: the first red packet, shown chosen, comes off
        checkout.findViewById(R.id.check_out_otherinfo_view).performClick();
        Activity first = app.follow(checkout, 3000);
        // The first red packet is shown chosen when the screen opens.
        assertEquals("满199减20 鲜花满199元可用", text(first, R.id.checkout_otherinfo_redpack_text));
        first.findViewById(R.id.checkout_otherinfo_save).performClick();
        app.back(first, checkout);
        // Saving at once applies that packet: 123 - 20 = 103.00.
        assertTrue(total(checkout, "103.00"));
        checkout.findViewById(R.id.check_out_otherinfo_view).performClick();
        Activity other = app.follow(checkout, 3000);

        // the remark stops at 30 characters
        type(other, R.id.checkout_info_remark, "请在下午三点前送到，谢谢！花要新鲜一些，包装用粉色的，卡片不要署名哦");
        assertEquals(other.getString(R.string.other_msg_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(30, text(other, R.id.checkout_info_remark).length());

        // the red packets usable today, one chosen
        other.findViewById(R.id.checkout_otherinfo_redpack_text).performClick();
        ListView packets = (ListView) popup()
                .findViewById(R.id.redpacket_lists);
        // Two packets are offered; row 1 takes 30.00 off.
        assertEquals(2, packets.getAdapter().getCount());
        packets.getAdapter().getView(1, null, packets).findViewById(R.id.popup_item).performClick();
        assertEquals("满299减30 全场通用", text(other, R.id.checkout_otherinfo_redpack_text));
        other.findViewById(R.id.checkout_otherinfo_anonymity).performClick();
        // The anonymity switch turns on with a tap.
        assertEquals("开启", text(other, R.id.checkout_otherinfo_anonymity_text));

        // an invoice, its fields checked in turn
        other.findViewById(R.id.checkout_otherinfo_invoice).performClick();
        // With the invoice on, saving checks title, phone and address in turn.
        other.findViewById(R.id.checkout_otherinfo_save).performClick();
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        type(other, R.id.checkout_info_invoice_title, "北京花友科技有限公司");
        type(other, R.id.checkout_info_invoice_name, "王会计");
        type(other, R.id.checkout_info_invoice_tel, "1391234");
        other.findViewById(R.id.checkout_otherinfo_save).performClick();
        assertEquals("请输入有效电话号码", ShadowToast.getTextOfLatestToast());
        type(other, R.id.checkout_info_invoice_tel, "13912345678");
        other.findViewById(R.id.checkout_otherinfo_save).performClick();
        assertEquals("请输入收件人地址", ShadowToast.getTextOfLatestToast());
        type(other, R.id.checkout_info_invoice_address, "北京市朝阳区建国路88号");
        other.findViewById(R.id.checkout_otherinfo_save).performClick();
        assertTrue(app.settle(other::isFinishing, 5000));

        // the packet comes off the total, and off what Alipay is asked for
        app.back(other, checkout);
        // The 30.00 packet replaces the 20.00 one: 123 - 30 = 93.00.
        assertTrue(total(checkout, "93.00"));
        // reopened, the remark stays out of the coupon box
        checkout.findViewById(R.id.check_out_otherinfo_view).performClick();
        Activity reopened = app.follow(checkout, 3000);
        // The coupon box stays empty; the remark does not leak into it.
        assertEquals("", text(reopened, R.id.checkout_info_invoice_rebate));
        app.close(reopened);
        app.resume(checkout);
        assertEquals("¥30.00", text(checkout, R.id.check_out_favorable_amount_text));
        pay(app, checkout, "支付宝");
        assertTrue(alipay(app, checkout).contains("total_fee=\"93.00\""));

        // the order's detail shows what was chosen for it
        unpaid(app, true);
        Activity detail = app.follow(checkout, 3000);
        assertTrue(app.settle(() -> "¥93.00".equals(OrderText.of(detail, R.id.order_detail_order_amount)), 5000));
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        // The slot tomorrow() picked reaches the order.
        assertEquals(day + " 10:00~12:00", OrderText.of(detail, R.id.order_detail_receive_time));
        // The packet is shown as a negative amount with one decimal.
        assertEquals("西城花店 ¥15.00 -¥30.0", OrderText.of(detail, R.id.order_detail_send_store) + " "
                + OrderText.of(detail, R.id.order_detail_receive_delivery_fee) + " " + OrderText.of(detail, R.id.order_detail_hongbao));
        assertEquals("小米 13800138000", OrderText.of(detail, R.id.order_detail_buyer));
        // The remark kept its 30 characters, and anonymous delivery is added after a space.
        assertEquals("请在下午三点前送到，谢谢！花要新鲜一些，包装用粉色的，卡片不 匿名配送", OrderText.of(detail, R.id.order_detail_remark));
        assertEquals("北京花友科技有限公司", OrderText.of(detail, R.id.order_detail_invoice));

        // a coupon: an unknown code is refused; the user's own comes off, once
        for (String[] coupon : new String[][] {{"HUA99", null}, {"HUA15", "103.00"}, {"HUA15", null}}) {
            // Cleared so a toast from the previous round can't satisfy the wait below.
            ShadowToast.reset();
            Activity again = buyNow(app, main, "14");
            person(app, again);
            again.findViewById(R.id.check_out_otherinfo_view).performClick();
            Activity code = app.follow(again, 3000);
            // The coupon check has to be on before the code is read.
            code.findViewById(R.id.checkout_otherinfo_rebate_check).performClick();
            type(code, R.id.checkout_info_invoice_rebate, coupon[0]);
            code.findViewById(R.id.checkout_otherinfo_save).performClick();
            app.back(code, again);
            pay(app, again, "支付宝");
            if (coupon[1] == null) {
                assertTrue(app.settle(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()), 5000));
            } else {
                assertTrue(alipay(app, again).contains("total_fee=\"" + coupon[1] + "\""));
                // The positive button is tapped here, so no order detail is followed.
                unpaid(app, false);
            }
        }
    }

    /**
     * The pay way picked from the popup, the ways screen and the submit picker, for a user whose
     * balance is short.
     */
    @Test
    public void job29PayWayFromThePopupTheWaysScreenAndThePickerOnSubmit() throws Exception {
        // A second account, whose balance does not cover the order.
        app.signIn(main, "13900139000", "654321");
        Activity checkout = buyNow(app, main, "14");
        person(app, checkout);
        // Alipay is the way preselected on the checkout.
        assertEquals("支付宝", text(checkout, R.id.check_out_pay_way_text));

        // the popup: the balance can't pay and says why
        checkout.findViewById(R.id.check_out_pay_wawy_view).performClick();
        ListView popup = (ListView) popup()
                .findViewById(R.id.payments_lists);
        assertEquals(4, popup.getAdapter().getCount());
        // Row 3 is the balance, refused with a toast; row 1 is WeChat Pay and is taken.
        popup.getAdapter().getView(3, null, popup).findViewById(R.id.payments_popup_item).performClick();
        assertEquals("(余额不足)", ShadowToast.getTextOfLatestToast());
        popup.getAdapter().getView(1, null, popup).findViewById(R.id.payments_popup_item).performClick();
        assertEquals("微信支付", text(checkout, R.id.check_out_pay_way_text));

        // the ways screen
        checkout.findViewById(R.id.check_out_pay_way_text).performClick();
        Activity ways = app.follow(checkout, 3000);
        ListView list = (ListView) ways.findViewById(R.id.c10_payments_list);
        assertEquals(4, list.getAdapter().getCount());
        // Row 2 of the ways screen is the WeChat Pay variant, and the screen closes once it is
        // picked.
        list.getAdapter().getView(2, null, list).performClick();
        assertTrue(app.settle(ways::isFinishing, 3000));
        app.back(ways, checkout);
        assertEquals("微信支付(威富通)", text(checkout, R.id.check_out_pay_way_text));

        // on submit the picker lists what the checkout passes, the balance shut; the way picked pays
        Activity picker = submit(app, checkout, R.id.check_out_submit_text);
        assertEquals(4, ((ListView) picker.findViewById(R.id.listview)).getAdapter().getCount());
        // The balance row is listed but disabled, with its shortfall in its label.
        assertFalse(row(picker, "余额支付(余额不足)").isEnabled());
        row(picker, "支付宝").performClick();
        app.back(picker, checkout);
        alipay(app, checkout);
    }
}
