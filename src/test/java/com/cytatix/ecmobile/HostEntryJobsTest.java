/*
 * Starts screens, a service and a broadcast receiver directly from explicit intents, the way the
 * host system would, and checks what each one shows, starts, returns or toasts. Each test gets a
 * fresh AppDriver, whose server supplies the data and whose base URL the web-page assertions are
 * built from. Most tests call toMain first and signIn where a screen needs a user. The helpers
 * build activities with string extras, strip header and footer rows from list adapters, tap
 * load-more footers, wait for dialogs, and read view texts and the latest toast. Lifecycle runs
 * through Robolectric controllers, and started intents are read from activity shadows.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.cytatix.ecmobile.activity.B0_SendFlower_Category_For;
import com.cytatix.ecmobile.activity.B13_InviteFlowerRecommend;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.B15_HisHappinessActivity;
import com.cytatix.ecmobile.activity.B15_MessageCommentActivity;
import com.cytatix.ecmobile.activity.B9_OrderFlowerActivity;
import com.cytatix.ecmobile.activity.BannerWebActivity;
import com.cytatix.ecmobile.activity.C13_FindShopAddressActivity;
import com.cytatix.ecmobile.activity.C13_ShopHomeActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E11_OrderQueryActivity;
import com.cytatix.ecmobile.activity.E11_OrderRepayActivity;
import com.cytatix.ecmobile.activity.E15_AnimHeartActivity;
import com.cytatix.ecmobile.activity.F1_NewAddressActivity;
import com.cytatix.ecmobile.activity.G4_HappinessListActivity;
import com.cytatix.ecmobile.activity.G6_EveryWeekStoryListActivity;
import com.cytatix.ecmobile.activity.H3_WebActivity;
import com.cytatix.ecmobile.activity.H6_SelectAddressActivity;
import com.cytatix.ecmobile.activity.H6_SelectAddressActivityTest;
import com.cytatix.ecmobile.activity.SynthesisShareActivity;
import com.cytatix.ecmobile.activity.B8_ProductFiltrateActivity;
import com.cytatix.ecmobile.activity.B9_SerachProductActivity;
import com.cytatix.ecmobile.activitys.New_B1_ProductListActivity;
import com.cytatix.ecmobile.entity.C13_ShopHomeEntity;
import com.cytatix.ecmobile.entity.E8_OrderListEntity;
import com.cytatix.ecmobile.entity.G6_EveryWeekEntity;
import com.cytatix.ecmobile.entity.SunHappinessEntity;
import com.cytatix.ecmobile.receiver.HideBallViewBroadcastReceiver;
import com.cytatix.ecmobile.service.MainService;
import com.cytatix.ecmobile.utils.Constant;
import com.cytatix.ecmobile.views.tagview.TagContainerLayout;
import com.cytatix.ecmobile.wxapi.WXEntryActivity;
import com.cytatix.ecombile.request.B1_Product_FilterRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 18: the screens, the service and the receivers that only the host starts, each from its own intent. */
@RunWith(RobolectricTestRunner.class)
public class HostEntryJobsTest {

    /**
     * Application context, used to resolve string resources for comparison and to build the
     * explicit intents in the service, search and WeChat tests.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private AppDriver app;

    /**
     * Runs before every test, so no driver state carries from one test into the next.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    /**
     * Stops the driver after each test, including a failing one.
     */
    @After
    public void tearDown() {
        app.stop();
    }

    /** The activity started as the host starts it: an explicit intent with the extras its code reads. */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, String... extras) {
        // Extras come in name/value pairs, for example start(X, "id", "7", "order_id", "1003")
        // puts id=7 and order_id=1003. An odd count throws ArrayIndexOutOfBoundsException at
        // extras[i + 1].
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() drives the activity through create, start and resume until it is visible, so by
        // the time this returns its onCreate-time requests have been issued.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        // Returns only the activity and drops the controller, so its lifecycle cannot be advanced
        // later. The receiver test uses start instead because it needs to destroy a screen.
        return start(cls, extras).get();
    }

    /** The rows of a list, without its header and footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps the adapter that ListView puts around header and footer views, so counts and
        // positions refer to data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A tap on the list's load-more footer. */
    private static void more(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Uses the outer adapter, whose last position is the footer, and builds that view fresh
        // with no convert view before clicking its content. This only works while the footer is
        // the final adapter item.
        adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.xlistview_footer_content).performClick();
    }

    /** Waits for the app's two-button dialog, then taps the button. */
    private void dialogButton(int id) {
        // Waits until the newest dialog is both showing and holds the requested button. A stale
        // dialog from an earlier step, or a button that is not there yet, keeps the wait going
        // until the assertion fails after 3000 ms.
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null, 3000));
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String toast() {
        // Null when no toast has been shown since the last reset, which the receiver test relies
        // on.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shopHomeShowsTheStoreItsOrdersIntroAndMapAndIsChosenAndGivenUp() throws Exception {
        // The main screen is reached first, as in the other tests, before the shop screen is
        // opened on its own.
        app.toMain();
        C13_ShopHomeActivity shop = open(C13_ShopHomeActivity.class, C13_ShopHomeActivity.EXTRA_SHOP_ID, "1");
        assertTrue(app.settle(() -> "东城花店".equals(text(shop, R.id.shop_home_title)), 5000));
        ListView orders = (ListView) shop.findViewById(R.id.shop_home_order_list);
        // Two data rows: the store's orders, once its detail response has arrived.
        assertTrue(app.settle(() -> rows(orders).getCount() == 2, 3000));
        assertEquals("6枝香水百合 x1，巧克力礼盒 x1", ((C13_ShopHomeEntity.StoreOrder) rows(orders).getItem(0)).getMaterial());
        // A store that has not been chosen shows no chosen badge.
        assertEquals(View.GONE, shop.findViewById(R.id.shop_home_choose_status).getVisibility());

        shop.findViewById(R.id.shop_home_tab_2).performClick();
        app.settle(300);
        ListView intro = (ListView) shop.findViewById(R.id.shop_home_info_list);
        assertEquals("电话", ((C13_ShopHomeEntity.StoreInfo) rows(intro).getItem(1)).getTitle());
        assertEquals(4, rows(intro).getCount());
        shop.findViewById(R.id.shop_home_tab_3).performClick();
        // The map tab hides the shared container that the orders and intro tabs use.
        assertEquals(View.GONE, shop.findViewById(R.id.shop_home_container).getVisibility());
        MapView map = (MapView) shop.findViewById(R.id.shop_home_map);
        // Map centre from the store data, compared with a tolerance of 1e-6 degrees.
        assertEquals(39.914, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(116.411, map.getMap().getMapStatus().target.longitude, 1e-6);

        // the service dialogs: the online page and the phone of the config
        shop.findViewById(R.id.shop_home_online_contact).performClick();
        // The positive button of the online-service dialog opens the web screen on the server's
        // /wap/kf page.
        dialogButton(R.id.material_dialog_positive);
        Intent online = shadowOf(shop).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/wap/kf", online.getStringExtra("url"));
        shop.findViewById(R.id.shop_home_call_contact).performClick();
        dialogButton(R.id.material_dialog_positive);
        // The call dialog's positive button starts a tel: intent with the configured phone number.
        assertEquals("tel:400-800-1234", shadowOf(shop).getNextStartedActivity().getDataString());

        // chosen, then given up from the dialog; chosen again, and the dialog goes on to the flowers
        shop.findViewById(R.id.shop_home_choose_view).performClick();
        // The negative button of the choose dialog gives the choice up, which shows the
        // cancel-success toast.
        dialogButton(R.id.material_dialog_negative);
        String cancelled = context.getString(R.string.cancel_select_shop_success);
        assertTrue(app.settle(() -> cancelled.equals(toast()), 3000));
        // After a second choice, the positive button goes on to the flower list, passing this
        // store's id as STORE_ID.
        shop.findViewById(R.id.shop_home_choose_view).performClick();
        dialogButton(R.id.material_dialog_positive);
        Intent flowers = shadowOf(shop).getNextStartedActivity();
        assertEquals(B9_OrderFlowerActivity.class.getName(), flowers.getComponent().getClassName());
        assertEquals("1", flowers.getStringExtra(Constant.STORE_ID));

        // opened again it shows the store as chosen; given up, the button offers it again, and a tap chooses it
        C13_ShopHomeActivity again = open(C13_ShopHomeActivity.class, C13_ShopHomeActivity.EXTRA_SHOP_ID, "1");
        String cancel = context.getString(R.string.cancel_this_shop_delivery);
        // A newly opened screen for the same store reads the choice back, so the button offers
        // cancelling and the badge shows.
        assertTrue(app.settle(() -> cancel.equals(text(again, R.id.shop_home_choose_view)), 5000));
        assertEquals(View.VISIBLE, again.findViewById(R.id.shop_home_choose_status).getVisibility());
        // Clears the earlier cancel toast, so the wait below is met only by the toast this tap
        // raises.
        ShadowToast.reset();
        again.findViewById(R.id.shop_home_choose_view).performClick();
        assertTrue(app.settle(() -> cancelled.equals(toast()), 3000));
        assertEquals(context.getString(R.string.choose_this_shop_delivery), text(again, R.id.shop_home_choose_view));
        assertEquals(View.GONE, again.findViewById(R.id.shop_home_choose_status).getVisibility());
        // Tapping the choose button again re-selects the store directly, without a dialog, and the
        // button text flips back.
        again.findViewById(R.id.shop_home_choose_view).performClick();
        assertTrue(app.settle(() -> cancel.equals(text(again, R.id.shop_home_choose_view)), 3000));
    }

    @Test
    public void findShopAddressReturnsThePickedAreaAndAddressAndOpensANewAddress() throws Exception {
        // Signed in, because the saved-address list below is the user's own.
        app.signIn(app.toMain(), "13800138000", "123456");
        C13_FindShopAddressActivity find = open(C13_FindShopAddressActivity.class);
        find.findViewById(R.id.find_shop_address_add_address).performClick();
        assertEquals(F1_NewAddressActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());

        find.findViewById(R.id.find_shop_address_choose_location).performClick();
        // The area picker is started for a result, and its intent is replayed below to run the
        // picker.
        ShadowActivity.IntentForResult area = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(H6_SelectAddressActivity.class.getName(), area.intent.getComponent().getClassName());
        // Built from the very intent that was captured, so the picker gets whatever extras the
        // find screen passed.
        H6_SelectAddressActivity picker = Robolectric.buildActivity(H6_SelectAddressActivity.class, area.intent).setup().get();
        ListView regions = (ListView) picker.findViewById(R.id.addrees_lists);
        // Each tap loads the children of the tapped region: 0 leads to 330000 (浙江省), then 330100
        // (杭州市), and the district tap ends the picking.
        H6_SelectAddressActivityTest.showsChildrenOf(regions, 0);
        H6_SelectAddressActivityTest.tap(regions, "浙江省");
        H6_SelectAddressActivityTest.showsChildrenOf(regions, 330000);
        H6_SelectAddressActivityTest.tap(regions, "杭州市");
        H6_SelectAddressActivityTest.showsChildrenOf(regions, 330100);
        H6_SelectAddressActivityTest.tap(regions, "西湖区");
        // Hands the picker's result code and intent back as the find screen's onActivityResult,
        // keyed by the captured intent's request.
        shadowOf(find).receiveResult(area.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("浙江省杭州市西湖区", text(find, R.id.find_shop_address_location));

        ((EditText) find.findViewById(R.id.find_shop_address_address_input)).setText("文三路90号");
        find.findViewById(R.id.post).performClick();
        assertTrue(find.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        Intent result = shadowOf(find).getResultIntent();
        // The province, city and area codes of the picked regions come back as separate extras.
        // 330106 is the code the district tap produced.
        assertEquals("330000 330100 330106", result.getStringExtra("PROVINCEFLAG") + " " + result.getStringExtra("CITYFLAG")
                + " " + result.getStringExtra("AREAFLAG"));
        // The location label and the typed street are joined with one space into the full address.
        assertEquals("浙江省杭州市西湖区 文三路90号", result.getStringExtra("address_detail"));

        // without a picked area nothing goes back
        C13_FindShopAddressActivity none = open(C13_FindShopAddressActivity.class);
        ((EditText) none.findViewById(R.id.find_shop_address_address_input)).setText("文三路90号");
        // With no area picked, posting still closes the screen, but with RESULT_CANCELED and no
        // address.
        none.findViewById(R.id.post).performClick();
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

        // the user's saved addresses, the default first; a chosen one goes back as it is saved
        C13_FindShopAddressActivity saved = open(C13_FindShopAddressActivity.class);
        ListView addresses = (ListView) saved.findViewById(R.id.find_shop_address_list);
        // The user's two saved addresses load into the list once the server answers.
        assertTrue(app.settle(() -> addresses.getAdapter().getCount() == 2, 5000));
        View first = addresses.getAdapter().getView(0, null, addresses);
        assertEquals("妈妈", ((TextView) first.findViewById(R.id.list_item_address_name)).getText().toString());
        // Position 1, the second row (not the default one), is chosen. A null view is enough for
        // the item-click listener.
        addresses.performItemClick(null, 1, 1);
        assertTrue(saved.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saved).getResultCode());
        Intent chosen = shadowOf(saved).getResultIntent();
        assertEquals("310000 310100 310104", chosen.getStringExtra("PROVINCEFLAG") + " " + chosen.getStringExtra("CITYFLAG")
                + " " + chosen.getStringExtra("AREAFLAG"));
        // A saved address goes back with its region names separated by spaces, unlike a picked
        // one.
        assertEquals("上海 上海市 徐汇区 漕溪北路18号", chosen.getStringExtra("address_detail"));
    }

    @Test
    public void sendFlowerCategoryShowsItsTagsAndOpensTheProductListOfTheChoice() throws Exception {
        app.toMain();
        // Category id 101 loads its tags, title and price ranges from the server.
        B0_SendFlower_Category_For love = open(B0_SendFlower_Category_For.class, B0_SendFlower_Category_For.EXTRA_ID, "101");
        TagContainerLayout tags = (TagContainerLayout) love.findViewById(R.id.flower_for_tagview);
        assertTrue(app.settle(() -> "恋人 朋友".equals(tags(tags)), 5000));
        assertEquals("爱情", text(love, R.id.grid_category_text));
        GridView prices = (GridView) love.findViewById(R.id.flower_for_price_gridview);
        // Four price-range cells.
        assertEquals(4, prices.getAdapter().getCount());

        // the tag chosen, without a price range and then with one
        tags.getChildAt(1).performClick();
        love.findViewById(R.id.flower_for_confirm).performClick();
        Intent list = shadowOf(love).getNextStartedActivity();
        assertEquals(B9_OrderFlowerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("20", list.getStringExtra("cate_id"));
        assertEquals("203", new Gson().fromJson(list.getStringExtra(Constant.FILTER), B1_Product_FilterRequest.class).getAttr_value_id());
        // Adding price row 1 appends its value after the tag's, joined by an underscore: 203 and
        // 302 give 203_302.
        prices.performItemClick(null, 1, 1);
        love.findViewById(R.id.flower_for_confirm).performClick();
        assertEquals("203_302", new Gson().fromJson(shadowOf(love).getNextStartedActivity().getStringExtra(Constant.FILTER),
                B1_Product_FilterRequest.class).getAttr_value_id());

        // another category shows its own tags
        B0_SendFlower_Category_For opening = open(B0_SendFlower_Category_For.class, B0_SendFlower_Category_For.EXTRA_ID, "105");
        // Category 105 replaces the tags with its own set and title.
        TagContainerLayout openingTags = (TagContainerLayout) opening.findViewById(R.id.flower_for_tagview);
        assertTrue(app.settle(() -> "长辈 同事".equals(tags(openingTags)), 5000));
        assertEquals("开业", text(opening, R.id.grid_category_text));
    }

    private static String tags(TagContainerLayout tags) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Joins child texts with single spaces and no leading space: children 恋人 and 朋友 give
            // "恋人 朋友".
            texts.append(i == 0 ? "" : " ").append(((TextView) tags.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void inviteRecommendPagesTheTextsAndHandsTheChosenOneBack() throws Exception {
        app.toMain();
        B13_InviteFlowerRecommend texts = open(B13_InviteFlowerRecommend.class);
        ListView list = (ListView) texts.findViewById(R.id.listview);
        // The first page holds 10 texts. The footer tap loads a second page of 2, making 12 rows.
        assertTrue(app.settle(() -> rows(list).getCount() == 10, 5000));
        more(list);
        assertTrue(app.settle(() -> rows(list).getCount() == 12, 5000));
        // Taps the last row, from the second page, to select it. The view is built fresh, and its
        // root's click listener marks the choice.
        rows(list).getView(11, null, list).findViewById(R.id.root).performClick();
        // Confirming with a selection returns that text as the "result" extra and closes the
        // screen.
        texts.findViewById(R.id.bottom).performClick();
        assertTrue(texts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(texts).getResultCode());
        assertEquals("一起走过的日子，值得一束花来纪念。", shadowOf(texts).getResultIntent().getStringExtra("result"));

        // none chosen: it closes without a result
        B13_InviteFlowerRecommend none = open(B13_InviteFlowerRecommend.class);
        ListView noneList = (ListView) none.findViewById(R.id.listview);
        assertTrue(app.settle(() -> rows(noneList).getCount() == 10, 5000));
        // Confirming with nothing selected closes the screen with RESULT_CANCELED.
        none.findViewById(R.id.bottom).performClick();
        assertTrue(none.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
    }

    @Test
    public void messageCommentsAskSignInFirstAndThenLoadQuietly() throws Exception {
        CytaTixMainActivity main = app.toMain();
        open(B15_MessageCommentActivity.class);
        // Logged out, the screen only asks for a sign-in.
        assertTrue(app.settle(() -> "请先登录".equals(toast()), 5000));

        app.signIn(main, "13800138000", "123456");
        // Clears the sign-in prompt, so the count below reflects only the signed-in screen.
        ShadowToast.reset();
        B15_MessageCommentActivity none = open(B15_MessageCommentActivity.class);
        app.settle(1500);
        // No toast at all after 1500 ms: the signed-in load does not announce itself.
        assertEquals(0, ShadowToast.shownToastCount());
        // none yet: the empty hint; then a message left on the user's order 1003 is listed
        assertTrue(app.settle(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        // Opened on happiness card 7 for the user's order 1003, where a message is left.
        B15_HisHappinessActivity happiness = open(B15_HisHappinessActivity.class, "id", "7", "order_id", "1003");
        happiness.findViewById(R.id.happines_message).performClick();
        ((EditText) happiness.findViewById(R.id.hishappiness_pingjia_text)).setText("谢谢大家");
        happiness.findViewById(R.id.hishappiness_pingjia_btn).performClick();
        // The title counts the commenters once the comment is accepted.
        assertTrue(app.settle(() -> "评论1人".equals(text(happiness, R.id.hishappiness_title)), 5000));
        // A newly opened message screen lists the reply just left, formatted as sender 回复
        // receiver:text.
        ListView list = (ListView) open(B15_MessageCommentActivity.class).findViewById(R.id.messagecontent);
        assertTrue(app.settle(() -> rows(list).getCount() == 1, 5000));
        assertEquals("花友小米回复花友小米:谢谢大家", ((TextView) rows(list).getView(0, null, list)).getText().toString());
    }

    @Test
    public void orderQueryNeedsTheConsigneeThenOpensTheRepayList() throws Exception {
        app.toMain();
        E11_OrderQueryActivity query = open(E11_OrderQueryActivity.class);
        query.findViewById(R.id.order_query_1).performClick();
        // The first query button with empty fields toasts the missing-parameter prompt and starts
        // nothing.
        assertEquals(context.getString(R.string.query_param_please), toast());
        assertNull(shadowOf(query).getNextStartedActivity());

        ((EditText) query.findViewById(R.id.order_query_name_input)).setText("张老师");
        ((EditText) query.findViewById(R.id.order_query_order_num_input)).setText("1001");
        // With the consignee and order number filled in, the second button opens the repay list
        // with both values as extras.
        query.findViewById(R.id.order_query_2).performClick();
        Intent repay = shadowOf(query).getNextStartedActivity();
        assertEquals(E11_OrderRepayActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals("张老师", repay.getStringExtra(E11_OrderRepayActivity.EXTRA_NAME));
        assertEquals("1001", repay.getStringExtra(E11_OrderRepayActivity.EXTRA_ORDER_NUM));
        // the order sent to 张老师, which has an amount to pay on
        ListView orders = (ListView) Robolectric.buildActivity(E11_OrderRepayActivity.class, repay).setup().get()
                .findViewById(R.id.listview);
        // The repay screen is built from that same intent, and it lists the one order the server
        // matches for the consignee.
        assertTrue(app.settle(() -> rows(orders).getCount() == 1, 5000));
        assertEquals("1013", ((E8_OrderListEntity) rows(orders).getItem(0)).getOrder_list().get(0).getOrder_id());
    }

    @Test
    public void screensWithoutLogicOpen() throws Exception {
        app.toMain();
        for (Class<? extends Activity> cls : java.util.Arrays.asList(E15_AnimHeartActivity.class,
                SynthesisShareActivity.class)) {
            Activity screen = open(cls);
            // The class name labels each assertion. isShown on the decor view holds only once
            // setup has attached and shown the window.
            assertFalse(cls.getSimpleName(), screen.isFinishing());
            assertTrue(cls.getSimpleName(), screen.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void happinessListShowsTheDeliveredOrdersCards() throws Exception {
        app.toMain();
        G4_HappinessListActivity happiness = open(G4_HappinessListActivity.class);
        ListView list = (ListView) happiness.findViewById(R.id.home_listview);
        // Three delivered-order cards load.
        assertTrue(app.settle(() -> rows(list).getCount() == 3, 5000));
        SunHappinessEntity.SunHappinessInfo latest = (SunHappinessEntity.SunHappinessInfo) rows(list).getItem(0);
        assertEquals("花友小米 妈妈辛苦了，母亲节快乐！", latest.getAuthor_name() + " " + latest.getContent());
        SunHappinessEntity.SunHappinessInfo liked = (SunHappinessEntity.SunHappinessInfo) rows(list).getItem(2);
        // The like count of the third card and the image count of the second, joined as "1 2".
        assertEquals("1 2", liked.getGood_num() + " " + ((SunHappinessEntity.SunHappinessInfo) rows(list).getItem(1))
                .getImageList().size());
    }

    @Test
    public void weeklyStoriesListNewestFirstAndOpenTheStoryPage() throws Exception {
        app.toMain();
        G6_EveryWeekStoryListActivity stories = open(G6_EveryWeekStoryListActivity.class);
        ListView list = (ListView) stories.findViewById(R.id.home_listview);
        assertTrue(app.settle(() -> rows(list).getCount() == 3, 5000));
        assertEquals("给老师的一束百合", ((G6_EveryWeekEntity.EveryWeekInfo) rows(list).getItem(0)).getStory_title());
        // Clicking the freshly built second row opens the story page. follow returns the screen
        // that stories started, here the web screen.
        rows(list).getView(1, null, list).performClick();
        H3_WebActivity page = app.follow(stories, 3000);
        assertEquals(app.server.baseUrl() + "/wap/story-2",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.h3_web_view)).getLastLoadedUrl());
    }

    @Test
    public void oldProductListPagesOpensTheDetailTheFilterAndTheSearchAndClosesOnAnEmptySearch() throws Exception {
        app.toMain();
        // Category 20: the first page shows 10 goods.
        New_B1_ProductListActivity list = open(New_B1_ProductListActivity.class, New_B1_ProductListActivity.EXTRA_CATE_ID, "20");
        GridView grid = (GridView) list.findViewById(R.id.grid);
        assertTrue(app.settle(() -> grid.getAdapter().getCount() == 10, 5000));
        // The load-more footer belongs to the list with id product_list_grid, while the goods are
        // counted in the grid. Loading the next page brings the grid to 13.
        more((ListView) list.findViewById(R.id.product_list_grid));
        assertTrue(app.settle(() -> grid.getAdapter().getCount() == 13, 5000));
        // The 13th item, the last on the second page, opens the detail of good 1.
        grid.getAdapter().getView(12, null, grid).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("good_ids"));

        // The filter screen is started for a result and gets the current category id.
        list.findViewById(R.id.product_list_title_filtrate).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(B8_ProductFiltrateActivity.class.getName(), filter.intent.getComponent().getClassName());
        assertEquals("20", filter.intent.getStringExtra("cate_id"));
        // Tapping the title starts the search screen for a result.
        list.findViewById(R.id.product_list_title).performClick();
        assertEquals(B9_SerachProductActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // opened for a search, it goes to the search at once and closes when no word comes back
        Intent intent = new Intent(context, New_B1_ProductListActivity.class).putExtra(New_B1_ProductListActivity.EXTRA_NEED_SEARCH, true);
        // With EXTRA_NEED_SEARCH set, setup alone starts the search screen, before any tap.
        New_B1_ProductListActivity search = Robolectric.buildActivity(New_B1_ProductListActivity.class, intent).setup().get();
        ShadowActivity.IntentForResult words = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(B9_SerachProductActivity.class.getName(), words.intent.getComponent().getClassName());
        // An OK result carrying an empty "data" word makes the list finish instead of loading.
        shadowOf(search).receiveResult(words.intent, Activity.RESULT_OK, new Intent().putExtra("data", ""));
        assertTrue(search.isFinishing());
    }

    @Test
    public void mainServiceDownloadsTheApkOfANewerVersionOnly() throws Exception {
        app.toMain();
        File apk = new File(Constant.FILEPATH + "cytatix.apk");
        // Removes any leftover file, so the first check cannot pass on a stale download.
        apk.delete();
        // Flags 0 and start ids 1 and 2 mimic two separate starts of the service by the host.
        Robolectric.buildService(MainService.class, new Intent(context, MainService.class)).create().startCommand(0, 1);
        app.settle(1500);
        // Without the version property set, 1500 ms pass and no file appears.
        assertFalse(apk.exists());

        // Version 2 is set only while the second service start runs. The finally block clears it
        // and deletes the file, so later tests see neither.
        System.setProperty("shop.soft.version", "2");
        try {
            Robolectric.buildService(MainService.class, new Intent(context, MainService.class)).create().startCommand(0, 2);
            // Waits until the file has been fully written and names version 2.
            assertTrue(app.settle(() -> "cytatix 2".equals(versionIn(apk)), 5000));
        } finally {
            System.clearProperty("shop.soft.version");
            apk.delete();
        }
    }

    /** The version that the downloaded update names, or null while it is not all there. */
    private static String versionIn(File apk) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // Reads the first line of the first zip entry. A missing or partly written file, or an
            // empty entry, throws and yields null, so the waiting caller keeps trying.
            zip.getNextEntry();
            return new Scanner(zip, "UTF-8").nextLine();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void hideBallReceiverToastsTheCountOfOpenScreens() throws Exception {
        HideBallViewBroadcastReceiver receiver = new HideBallViewBroadcastReceiver();
        // Before any screen has opened, the receiver shows no toast.
        receiver.onReceive(context, new Intent());
        assertNull(toast());

        CytaTixMainActivity main = app.toMain();
        // The static ActivityManagerModel.activities list holds the main screen once it is
        // reached.
        assertTrue(ActivityManagerModel.activities.contains(main));
        int open = ActivityManagerModel.activities.size();
        receiver.onReceive(context, new Intent());
        // The toast reports the list's size as "count:N".
        assertEquals("count:" + open, toast());
        ActivityController<E15_AnimHeartActivity> heart = start(E15_AnimHeartActivity.class);
        // A screen taken through its whole lifecycle leaves the reported count unchanged.
        heart.pause().stop().destroy();
        receiver.onReceive(context, new Intent());
        assertEquals("count:" + open, toast());
    }

    @Test
    public void weChatEntryToastsALaunchFromWeChatAndClosesOnAShareResult() throws Exception {
        app.toMain();
        // The request-type extra 6 makes the entry screen show the launch toast and stay open.
        Intent launch = new Intent(context, WXEntryActivity.class).putExtra("stub_wx_req_type", 6);
        WXEntryActivity launched = Robolectric.buildActivity(WXEntryActivity.class, launch).setup().get();
        assertEquals(context.getString(R.string.launch_from_wx), toast());
        assertFalse(launched.isFinishing());

        Intent shared = new Intent(context, WXEntryActivity.class).putExtra("stub_wx_resp_type", 2).putExtra("stub_wx_resp_err_code", 0);
        // A response of type 2 with error code 0 makes the entry screen finish during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, shared).setup().get().isFinishing());
    }
}
