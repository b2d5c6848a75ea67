/*
 * Robolectric tests walk the profile tab's member screens: addresses, red packets, gift flowers,
 * feedback and web articles. They tap real views through an AppDriver, then assert on adapters,
 * toasts, dialogs and started intents. Each test gets a fresh driver and a DeviceHost reset in
 * setUp, and tearDown stops the driver, so no test inherits another's screens. Most taps are
 * followed by app.settle with a condition and a time limit, because the screens fill from the
 * driver's server after the tap. The gift checkout reuses CheckoutJobsTest's helpers to finish the
 * order.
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
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleAccept;
import com.cytatix.ecombile.request.AddressInfoRequest;
import com.ecmobile.region.Gegion;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 55, 56, 59 and 66-68 of the profile tab: addresses, red packets, gift flowers, feedback and web articles. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * Replaced in setUp before every test and stopped in tearDown; all helpers that need waiting
     * receive it as a parameter.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        // The driver comes first, then DeviceHost is reset, since job56 and job67 register a
        // contact and pictures through DeviceHost before opening any screen.
        app = new AppDriver();
        DeviceHost.reset();
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the driver is stopped for failed tests too.
        app.stop();
    }

    /** The list's own adapter, without the header and footer of the pull-to-refresh list. */
    static ListAdapter items(ListView list) {
        // Pull-to-refresh lists wrap their adapter in a HeaderViewListAdapter whose positions
        // include the header; unwrapping makes position 0 the first real item, and a list without
        // that wrapper is returned unchanged.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Waits for the app's question and answers yes. */
    static void confirm(AppDriver app) {
        // The dialog must be showing and must hold the positive button; settle gets up to 5000 ms
        // for this, and the test fails at once if the condition never holds.
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive) != null, 5000));
        // The latest dialog is looked up again rather than kept from the lambda, and its positive
        // button is clicked to answer yes.
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
    }

    static String text(Activity a, int id) {
        // The cast needs the id to name a TextView, or a subclass such as EditText, on that
        // activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        // Only the most recent toast is read, so each assertion checks the message caused by the
        // tap just before it; it is null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the region to be listed in the picker, and taps it. */
    static void pick(AppDriver app, Activity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.addrees_lists);
        // A one-element array, because the lambda cannot assign a local; -1 means the name is not
        // listed yet.
        int[] at = {-1};
        assertTrue(app.settle(() -> {
            // Every row is scanned on each check and the last match wins; items must be Gegion or
            // the cast fails.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (name.equals(((Gegion) list.getAdapter().getItem(i)).getName())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 5000));
        // The adapter builds a fresh row view and performClick runs the click listener of that row
        // view itself, not the list's item-click listener.
        list.getAdapter().getView(at[0], null, list).performClick();
        // A short settle after the tap, so the picker can move to its next level before the
        // caller's next tap.
        app.settle(100);
    }

    private static String name(ListAdapter addresses, int i) {
        // Items must be AddressInfoRequest; getShou_name is the name shown for the address at that
        // position.
        return ((AddressInfoRequest) addresses.getItem(i)).getShou_name();
    }

    @Test
    public void job55AddressesAreListedMadeDefaultAndDeleted() throws Exception {
        // Signs in first, since the address entry is only followed after sign-in here; follow
        // returns the screen started from main.
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.profile_address_view).performClick();
        Activity list = app.follow(main, 3000);
        ListView view = (ListView) list.findViewById(R.id.address_manage_list);
        // The adapter is unwrapped once and read after every change, so the test expects the
        // screen to update this same adapter.
        ListAdapter addresses = items(view);
        // The signed-in account starts with two addresses.
        assertTrue(app.settle(() -> addresses.getCount() == 2, 5000));
        assertEquals("妈妈", name(addresses, 0));

        // the second one made the default comes first
        addresses.getView(1, null, view).findViewById(R.id.address_manage_item_default).performClick();
        // Making position 1 the default moves it to position 0, and its is_default turns to "1".
        assertTrue(app.settle(() -> "小红".equals(name(addresses, 0)), 5000));
        assertEquals("1", ((AddressInfoRequest) addresses.getItem(0)).getIs_default());

        // deleted after the question, both in turn: the empty list offers to add one
        addresses.getView(0, null, view).findViewById(R.id.address_manage_item_delate).performClick();
        // The delete only happens after the confirmation; one address remains after the first
        // delete.
        confirm(app);
        assertTrue(app.settle(() -> addresses.getCount() == 1, 5000));
        addresses.getView(0, null, view).findViewById(R.id.address_manage_item_delate).performClick();
        confirm(app);
        // With no address left, the list shows its empty view, and that view's button offers to
        // add a new address.
        assertTrue(app.settle(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        assertEquals("新增收货地址", ((TextView) list.findViewById(R.id.orderlist_empty_btn)).getText().toString());
    }

    @Test
    public void job56AddressIsAddedFromContactsAndRegionsThenEdited() throws Exception {
        // DeviceHost registers the contact and returns its Uri, which is later handed back as the
        // contact picker's result data.
        Uri contact = DeviceHost.contact("李雷", "13912345678");
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.profile_address_view).performClick();
        Activity list = app.follow(main, 3000);
        ListView view = (ListView) list.findViewById(R.id.address_manage_list);
        ListAdapter addresses = items(view);
        assertTrue(app.settle(() -> addresses.getCount() == 2, 5000));

        list.findViewById(R.id.top_right_button).performClick();
        Activity form = app.follow(list, 3000);
        // A new form opens with the signed-in phone number already filled in.
        assertEquals("13800138000", text(form, R.id.add_address_telNum));
        // Saving with the name empty is refused with a toast, before any region or detail check.
        form.findViewById(R.id.top_right_button).performClick();
        assertEquals("请输入收花人姓名", toast());

        // the contact picker answers with a name and a phone
        form.findViewById(R.id.add_address_contacts).performClick();
        // The tap starts an ACTION_PICK intent; the test answers it directly with the contact's
        // Uri, as the system picker would, and both name and phone fields are filled from it.
        Intent picker = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals("李雷", text(form, R.id.add_address_name));
        assertEquals("13912345678", text(form, R.id.add_address_telNum));
        // With name and phone set, the next refusal is about the missing region.
        form.findViewById(R.id.top_right_button).performClick();
        assertEquals("请选择收花人所在地区", toast());

        // the region picker wants a province before cities and a city before districts
        form.findViewById(R.id.add_address_address).performClick();
        Activity regions = app.follow(form, 3000);
        // Tapping the second level before a province is chosen is refused; the third level before
        // a city is chosen is refused the same way.
        regions.findViewById(R.id.addrees_two_level).performClick();
        assertEquals("请选择所在省", toast());
        pick(app, regions, "浙江省");
        regions.findViewById(R.id.addrees_three_level).performClick();
        assertEquals("请选择所在市", toast());
        pick(app, regions, "杭州市");
        pick(app, regions, "西湖区");
        // DeviceHost.result hands the region picker's result to the form, and resume brings the
        // form back to the front so it shows the three chosen levels joined by single spaces.
        DeviceHost.result(form, regions);
        app.resume(form);
        assertEquals("浙江省 杭州市 西湖区", text(form, R.id.add_address_address));
        // The last check is the detail field; once it is filled, saving finishes the form.
        form.findViewById(R.id.top_right_button).performClick();
        assertEquals("请输入收花人详细地址", toast());
        ((EditText) form.findViewById(R.id.add_address_detail)).setText("文三路100号");
        form.findViewById(R.id.top_right_button).performClick();
        assertTrue(app.settle(form::isFinishing, 5000));
        // Resuming the list makes it reload; the new address is third, at position 2, because it
        // is not the default.
        app.resume(list);
        assertTrue(app.settle(() -> addresses.getCount() == 3, 5000));
        assertEquals("李雷", name(addresses, 2));

        // edited: the form comes filled, its new detail is saved, then it is made the default there
        addresses.getView(2, null, view).findViewById(R.id.address_manage_item_layout).performClick();
        Activity edit = app.follow(list, 3000);
        assertTrue(app.settle(() -> "文三路100号".equals(text(edit, R.id.add_address_detail)), 5000));
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.add_address_address));
        ((EditText) edit.findViewById(R.id.add_address_detail)).setText("文三路200号");
        edit.findViewById(R.id.top_right_button).performClick();
        assertTrue(app.settle(edit::isFinishing, 5000));
        app.resume(list);
        // After editing, the address stays at position 2 and only its detail changes.
        assertTrue(app.settle(() -> "文三路200号".equals(((AddressInfoRequest) addresses.getItem(2)).getAddress()), 5000));
        addresses.getView(2, null, view).findViewById(R.id.address_manage_item_layout).performClick();
        Activity again = app.follow(list, 3000);
        // On this opening the address_handle section becomes visible, and its default button makes
        // the address the default and closes the screen.
        assertTrue(app.settle(() -> again.findViewById(R.id.address_handle).getVisibility() == View.VISIBLE, 5000));
        again.findViewById(R.id.address_manage2_default).performClick();
        assertTrue(app.settle(again::isFinishing, 5000));
        app.resume(list);
        // As the default, the edited address moves to position 0.
        assertTrue(app.settle(() -> "李雷".equals(name(addresses, 0)), 5000));
        // the default edited stays the default
        addresses.getView(0, null, view).findViewById(R.id.address_manage_item_layout).performClick();
        Activity third = app.follow(list, 3000);
        assertTrue(app.settle(() -> "文三路200号".equals(text(third, R.id.add_address_detail)), 5000));
        ((EditText) third.findViewById(R.id.add_address_detail)).setText("文三路300号");
        third.findViewById(R.id.top_right_button).performClick();
        assertTrue(app.settle(third::isFinishing, 5000));
        app.resume(list);
        // Editing the default address keeps it first, and is_default stays "1".
        assertTrue(app.settle(() -> "文三路300号".equals(((AddressInfoRequest) addresses.getItem(0)).getAddress()), 5000));
        assertEquals("1", ((AddressInfoRequest) addresses.getItem(0)).getIs_default());

        // offline the list shows the first page it kept
        list.finish();
        app.resume(main);
        app.server.stop();
        main.findViewById(R.id.profile_address_view).performClick();
        Activity offline = app.follow(main, 3000);
        ListAdapter kept = items((ListView) offline.findViewById(R.id.address_manage_list));
        // Read at once, without settle, so the kept page must already be in the adapter when the
        // screen opens: three addresses with the default first.
        assertEquals(3, kept.getCount());
        assertEquals("李雷", name(kept, 0));
    }

    @Test
    public void job59RedPacketsInThreeTabsFromHomeAfterSignInAndFromProfile() throws Exception {
        CytaTixMainActivity main = app.toMain();
        // signed out, the home's red packet entry asks to sign in first
        main.findViewById(R.id.index_redpack).performClick();
        Activity signin = app.follow(main, 3000);
        assertTrue(signin instanceof A0_Signin_Activity);
        app.signIn(signin, "13800138000", "123456");
        // After signing in on that screen, main is resumed and the same entry now opens the red
        // packet list.
        app.resume(main);
        main.findViewById(R.id.index_redpack).performClick();
        Activity packets = app.follow(main, 3000);
        assertTrue(app.settle(() -> items(list(packets)).getCount() == 2, 5000));
        // Each tab label carries its count in parentheses: two usable packets, one waiting for
        // activation.
        assertEquals("可用红包(2)", text(packets, R.id.redpacket_await_use));
        assertEquals("待激活(1)", text(packets, R.id.redpacket_await_activate));
        View first = items(list(packets)).getView(0, null, list(packets));
        assertEquals("20元", ((TextView) first.findViewById(R.id.redpacket_item_content)).getText().toString());
        // Only the prefix of the validity line is checked.
        assertTrue(((TextView) first.findViewById(R.id.redpacket_item_time)).getText().toString().startsWith("有效期:"));

        packets.findViewById(R.id.redpacket_await_activate).performClick();
        // The activation tab holds one packet, and its time line shows the activation date.
        assertTrue(app.settle(() -> items(list(packets)).getCount() == 1, 5000));
        View later = items(list(packets)).getView(0, null, list(packets));
        assertEquals("激活时间:2099-12-20", ((TextView) later.findViewById(R.id.redpacket_item_time)).getText().toString());

        packets.findViewById(R.id.redpacket_used).performClick();
        assertTrue(app.settle(() -> items(list(packets)).getCount() == 2, 5000));
        List<String> states = new ArrayList<>();
        // Both rows of the used tab are read, because the test does not fix the order of the
        // expired and the used packet.
        for (int i = 0; i < 2; i++) {
            states.add(((TextView) items(list(packets)).getView(i, null, list(packets))
                    .findViewById(R.id.redpacket_item_time)).getText().toString());
        }
        assertTrue(states.contains("已过期") && states.contains("已使用"));

        // the profile's entry opens the same list
        packets.finish();
        app.resume(main);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        app.settle(300);
        main.findViewById(R.id.profile_my_hongbao).performClick();
        Activity again = app.follow(main, 3000);
        assertTrue(app.settle(() -> items(list(again)).getCount() == 2, 5000));
    }

    private static ListView list(Activity packets) {
        // The list is looked up again on each call; the tests build row views from its adapter
        // instead of keeping rows.
        return (ListView) packets.findViewById(R.id.h1_redpacket_list);
    }

    @Test
    public void job66GiftFlowersAreListedAndAcceptedIntoTheCheckoutOnceUnlocked() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.profile_my_flower).performClick();
        Activity mine = app.follow(main, 3000);
        // Eleven flowers received and one shown in the su field, with a single entry in the flower
        // list.
        assertTrue(app.settle(() -> "11".equals(text(mine, R.id.my_flower_count)), 5000));
        assertEquals("1", text(mine, R.id.my_flower_su));
        assertEquals(1, ((ListView) mine.findViewById(R.id.my_flower_list)).getAdapter().getCount());

        mine.findViewById(R.id.top_right_button).performClick();
        Activity acquire = app.follow(mine, 3000);
        // The acquire screen's grid lists three gifts once the server has answered.
        assertTrue(app.settle(() -> gifts(acquire).getAdapter().getCount() == 3, 5000));
        // a pull-down stops refreshing once the list's answer is in, the gifts still shown
        View list = acquire.findViewById(R.id.h1_redpacket_list);
        // The hint text view lives in the pull-to-refresh header inside the list.
        TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint_textview);
        AppDriver.pullDown(list);
        // Right after the pull the header shows its refreshing text; settle then waits for it to
        // return to the idle text.
        assertEquals("正在刷新…", hint.getText().toString());
        assertTrue(app.settle(() -> "下拉刷新".equals(hint.getText().toString()), 5000));
        assertEquals(3, gifts(acquire).getAdapter().getCount());
        // the third is locked until 30 flowers were received: tapping it claims nothing
        View locked = gifts(acquire).getAdapter().getView(2, null, gifts(acquire));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.acqureflowerable_item_unable_view).getVisibility());
        // The remaining count 19 is the 30 flowers needed minus the 11 shown on the previous
        // screen.
        assertEquals("19枝", ((TextView) locked.findViewById(R.id.acqureflowerable_item_remain_num)).getText().toString());
        locked.findViewById(R.id.acqureflowerable_item_acquire).performClick();
        app.settle(300);
        // No activity was started, so tapping the locked gift did nothing.
        assertNull(shadowOf(acquire).getNextStartedActivity());

        // A one-element array, because the lambda assigns it; after the loop it holds the second
        // gift's checkout intent.
        Intent[] started = new Intent[1];
        for (int i = 0; i < 2; i++) {
            // Each of the first two gifts starts New_C1_CheckOutActivity with an
            // AcqureFlowerAbleAccept under the CONTENT extra.
            gifts(acquire).getAdapter().getView(i, null, gifts(acquire)).findViewById(R.id.acqureflowerable_item_acquire).performClick();
            assertTrue(app.settle(() -> (started[0] = shadowOf(acquire).getNextStartedActivity()) != null, 5000));
            assertEquals(New_C1_CheckOutActivity.class.getName(), started[0].getComponent().getClassName());
            assertTrue(started[0].getSerializableExtra("CONTENT") instanceof AcqureFlowerAbleAccept);
        }

        // the accepted ones are on the other tab; the locked one is open now
        acquire.findViewById(R.id.acquireflower_unable).performClick();
        // The other tab lists three entries once the two accepted gifts are included.
        assertTrue(app.settle(() -> items((ListView) acquire.findViewById(R.id.h1_redpacket_list)).getCount() == 3, 5000));
        acquire.findViewById(R.id.acquireflower_able).performClick();
        // Back on the first tab only one gift is left, and its lock view is gone, so tapping it
        // starts an activity.
        assertTrue(app.settle(() -> gifts(acquire).getAdapter().getCount() == 1, 5000));
        View open = gifts(acquire).getAdapter().getView(0, null, gifts(acquire));
        assertEquals(View.GONE, open.findViewById(R.id.acqureflowerable_item_unable_view).getVisibility());
        open.findViewById(R.id.acqureflowerable_item_acquire).performClick();
        assertTrue(app.settle(() -> shadowOf(acquire).getNextStartedActivity() != null, 5000));

        // the second gift's checkout: its two sunflowers, not the cart, paid by the invitation; the order is the gift's
        acquire.startActivity(started[0]);
        Activity checkout = app.follow(acquire, 3000);
        // The checkout counts the gift's two items, not the cart, and shows the gift as the
        // payment way.
        assertTrue(app.settle(() -> "2件商品".equals(text(checkout, R.id.check_out_total_goods)), 5000));
        assertEquals("好友赠送", text(checkout, R.id.check_out_pay_way_text));
        // CheckoutJobsTest's helpers fill in the recipient and pay with the gift payment; the
        // result screen's button opens the order detail.
        CheckoutJobsTest.person(app, checkout);
        CheckoutJobsTest.pay(app, checkout, "好友赠送");
        Activity result = app.follow(checkout, 5000);
        result.findViewById(R.id.rank_confirm).performClick();
        Activity detail = app.follow(result, 3000);
        assertTrue(app.settle(() -> "好友赠送".equals(CheckoutJobsTest.OrderText.of(detail, R.id.order_detail_pay_method)), 5000));
        // The order detail repeats the gift payment and the two-item total.
        assertEquals("共2件商品", CheckoutJobsTest.OrderText.of(detail, R.id.order_detail_product_total));
    }

    private static GridView gifts(Activity acquire) {
        // The gift grid is looked up on each call, since the tab switches refill it.
        return (GridView) acquire.findViewById(R.id.acqureflower_head_gridview);
    }

    @Test
    public void job67FeedbackWithTwoPhotosSignedOutAfterItsChecks() throws Exception {
        // Two pictures are registered on the device before the gallery is opened later in the
        // test.
        DeviceHost.picture("first");
        DeviceHost.picture("second");
        CytaTixMainActivity main = app.toMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        app.settle(300);
        main.findViewById(R.id.profile_complain).performClick();
        Activity feedback = app.follow(main, 3000);
        // Signed out, the feedback screen shows its sign-in notice but still accepts a post
        // attempt.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.suggest_no_login_layout).getVisibility());
        feedback.findViewById(R.id.aftermarket_post).performClick();
        // Posting without a kind is refused first, with the complain_classify string.
        assertEquals(feedback.getString(R.string.complain_classify), toast());
        // the kinds come with the server's answer
        assertTrue(app.settle(() -> {
            // The tap is repeated inside the condition, because the kind dialog only opens once
            // the server's kinds have arrived.
            feedback.findViewById(R.id.suggest_category_layout).performClick();
            return feedback.findViewById(R.id.dialog).getVisibility() == View.VISIBLE;
        }, 5000));
        ListView kinds = (ListView) feedback.findViewById(R.id.dialog_listview);
        assertEquals(4, kinds.getAdapter().getCount());
        // Position 1 of the four kinds is chosen; its name is shown and the dialog hides.
        kinds.performItemClick(kinds.getAdapter().getView(1, null, kinds), 1, 1);
        assertEquals("商品建议", text(feedback, R.id.complain_classify));
        assertEquals(View.GONE, feedback.findViewById(R.id.dialog).getVisibility());

        // the text must be there and at most 200 characters
        feedback.findViewById(R.id.aftermarket_post).performClick();
        // An empty text is refused with the hint_complain_suggest toast.
        assertEquals(feedback.getString(R.string.hint_complain_suggest), toast());
        ((EditText) feedback.findViewById(R.id.complain_reason_input)).setText(new String(new char[201]).replace('\0', '花'));
        feedback.findViewById(R.id.aftermarket_post).performClick();
        assertEquals(feedback.getString(R.string.hint_complain_suggest), toast());
        ((EditText) feedback.findViewById(R.id.complain_reason_input)).setText("希望增加夜间配送");
        ((EditText) feedback.findViewById(R.id.suggest_phone_input)).setText("13800138000");

        feedback.findViewById(R.id.complain_add_pic).performClick();
        Activity gallery = app.follow(feedback, 3000);
        GridView pictures = (GridView) gallery.findViewById(R.id.multi_image_grid);
        // The gallery grid holds three items; positions 1 and 2 are chosen and committed.
        assertTrue(app.settle(() -> pictures.getAdapter().getCount() == 3, 5000));
        pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
        pictures.performItemClick(pictures.getAdapter().getView(2, null, pictures), 2, 2);
        gallery.findViewById(R.id.multi_image_commit).performClick();
        // DeviceHost.result hands the gallery's result to the feedback screen, and after resume
        // its photo grid is visible.
        DeviceHost.result(feedback, gallery);
        app.resume(feedback);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.gridview).getVisibility());
        feedback.findViewById(R.id.aftermarket_post).performClick();
        // Posting now asks a confirmation, and after yes the screen finishes.
        confirm(app);
        assertTrue(app.settle(feedback::isFinishing, 3000));

        // offline the kinds are not known
        app.resume(main);
        // With the server stopped, the feedback screen opens without kinds.
        app.server.stop();
        main.findViewById(R.id.profile_complain).performClick();
        Activity offline = app.follow(main, 3000);
        // The 500 ms settle gives the failed kind request time to end before the tap.
        app.settle(500);
        offline.findViewById(R.id.suggest_category_layout).performClick();
        // The kind picker then only answers with the have_no_category toast.
        assertEquals(offline.getString(R.string.have_no_category), toast());
    }

    @Test
    public void job68AboutUsHelpAndBrandArticlesAskTheirPagesAndShowTheirTitles() throws Exception {
        CytaTixMainActivity main = app.toMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        app.settle(300);
        main.findViewById(R.id.profile_about_view).performClick();
        Activity about = app.follow(main, 3000);
        WebView page = (WebView) about.findViewById(R.id.h3_web_view);
        // The about entry opens the web screen on its fixed page.
        assertEquals("http://www.flowershop.example/wap/special-33.html", shadowOf(page).getLastLoadedUrl());
        // the page, loaded, tells its title
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        // The web chrome client's title callback sets the screen's top text.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "关于我们");
        assertEquals("关于我们", text(about, R.id.top_view_text));
        // a link opens in the same view, and back returns to the page before leaving
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.flowershop.example/wap/story.html"));
        assertEquals("http://www.flowershop.example/wap/story.html", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        // The first back press goes back in the page history and leaves the screen open; the
        // second one finishes it.
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(about.isFinishing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(about.isFinishing());

        // entries and pages are parallel five-element arrays: entries[i] must load the common
        // prefix plus pages[i].
        int[] entries = {R.id.toolbar_mean_two, R.id.toolbar_mean_three, R.id.toolbar_mean_four, R.id.toolbar_mean_five,
                R.id.toolbar_mean_six};
        String[] pages = {"mobile_article.php?cart_id=62", "mobile_article.php?cart_id=61", "mobile_article.php?cart_id=63",
                "mobile_article.php?cart_id=60", "index.php?act=article&op=index&class_id=18&is_app=1&from=flowershop"};
        for (int i = 0; i < entries.length; i++) {
            // main is resumed on each pass, because the previous article screen was finished.
            app.resume(main);
            main.findViewById(entries[i]).performClick();
            Activity article = app.follow(main, 3000);
            assertTrue(article instanceof BannerShowWebActivity);
            WebView view = (WebView) article.findViewById(R.id.h3_web_view);
            assertEquals("http://www.flowershop.example/wap/" + pages[i], shadowOf(view).getLastLoadedUrl());
            // Each article screen shows the title its page reports, like the about screen.
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, "文章" + i);
            assertEquals("文章" + i, text(article, R.id.top_view_text));
            article.finish();
        }
    }
}
