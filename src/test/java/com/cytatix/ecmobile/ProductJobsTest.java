/*
 * Drives the product detail screen under Robolectric. Each test gets a new AppDriver, reaches the
 * main screen, and opens a goods either from the home grid or through CommonAction.toProduct. It
 * then taps views and checks texts, toasts, started intents and stored config. Every wait goes
 * through app.settle with a condition and a limit, and every screen the app starts is fetched with
 * app.follow, so each check runs only after the awaited view or activity exists. The static
 * helpers take the driver as an argument instead of reading the field.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B10_ProductAddMatchActivity;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.AddMatchGoodsEntity;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.ConfigEntity;
import com.ecmobile.region.Gegion;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15-21 and 86: the product detail, reached from the home grid, and what it offers. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * A new driver is built in setUp and stopped in tearDown for every test.
     */
    private AppDriver app;
    /**
     * The main screen reached in setUp; open, toast and CommonAction.toProduct all start from it.
     */
    private CytaTixMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.toMain();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Reads a view's text by id; the cast throws ClassCastException if the id names a view that is
     * not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True once the latest toast equals the string resource, within 5000. The string is looked up
     * on main. An earlier toast with the same text also satisfies it, which is why job20 resets
     * the shadow toasts before each share.
     */
    private boolean toast(int id) {
        return app.settle(() -> main.getString(id).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The next screen the activity starts, once it has started one. */
    static Intent started(AppDriver app, Activity a) {
        // A one-slot array lets the lambda hand back the intent it finds, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        // The assignment sits inside the condition, so each time settle evaluates it the shadow's
        // next started intent is taken. The boolean from settle is ignored, so null comes back if
        // nothing was started within the limit.
        app.settle(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    private B2_ProductDetailActivity open(String goodsId) throws Exception {
        return open(app, main, goodsId);
    }

    /** Taps the home grid's goods of that id and waits for its detail. */
    static B2_ProductDetailActivity open(AppDriver app, CytaTixMainActivity main, String goodsId) throws Exception {
        // The home grid must hold its first page of ten goods before any can be found, and the
        // loop scans only what the adapter holds.
        GridView grid = (GridView) main.findViewById(R.id.product_list_grid);
        ListAdapter goods = grid.getAdapter();
        assertTrue(app.settle(() -> goods.getCount() == 10, 5000));
        for (int i = 0; i < goods.getCount(); i++) {
            // The first goods whose id equals goodsId is the one clicked.
            if (goodsId.equals(((ProductItemInfo) goods.getItem(i)).getGoods_id())) {
                // getView with no convertView builds a fresh row that is not attached to the grid,
                // and clicking that row is what starts the detail.
                goods.getView(i, null, grid).performClick();
                // follow gives the activity main started, and loaded then waits for its data to
                // arrive.
                return loaded(app, app.follow(main, 3000));
            }
        }
        // Reached when none of the loaded goods has the id, for example one that is only on a
        // later page.
        throw new AssertionError(goodsId + " is not on the home grid");
    }

    private B2_ProductDetailActivity loaded(B2_ProductDetailActivity detail) {
        return loaded(app, detail);
    }

    static B2_ProductDetailActivity loaded(AppDriver app, B2_ProductDetailActivity detail) {
        // An empty goods name means the detail's data has not been shown yet. Once it is
        // non-empty, the other views the jobs read are filled too.
        assertTrue(app.settle(() -> !text(detail, R.id.b2_productdetail_head_goods_name).isEmpty(), 5000));
        return detail;
    }

    /** Picks province, city and district in the area picker, which then closes. */
    private void pick(Activity picker, String... names) {
        // The list shows one level of regions at a time; each name is awaited in the adapter
        // before its row is clicked, which moves to the next level.
        ListView list = (ListView) picker.findViewById(R.id.addrees_lists);
        for (String name : names) {
            // Reset to -1 for each name. The lambda writes the matching position here, and the
            // last match wins if a name repeats.
            int[] at = {-1};
            assertTrue(app.settle(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (name.equals(((Gegion) list.getAdapter().getItem(i)).getName())) {
                        at[0] = i;
                    }
                }
                return at[0] >= 0;
            }, 5000));
            // A freshly built row is clicked, as in open.
            list.getAdapter().getView(at[0], null, list).performClick();
        }
        // After the last name the picker finishes itself; callers hand its result back with
        // app.back.
        assertTrue(app.settle(picker::isFinishing, 5000));
    }

    @Test
    public void job15DetailShowsPricesAreaAndCommentsAndAnUnknownGoodsCloses() throws Exception {
        B2_ProductDetailActivity roses = open("17");
        assertEquals("33枝红玫瑰花束 33枝红玫瑰", text(roses, R.id.b2_productdetail_head_goods_name));
        // deliveries on the holidays have their own price
        assertEquals(View.VISIBLE, roses.findViewById(R.id.b2_productdetail_festival_price_view).getVisibility());
        assertEquals("¥429.00", text(roses, R.id.b2_productdetail_head_festival_normal_price));
        assertEquals("¥599.00", text(roses, R.id.b2_productdetail_head_festival_f_real_price));
        // either price row is chosen by a tap
        View normal = roses.findViewById(R.id.b2_productdetail_normal_price_layout);
        // Each price row has its own tap target, and each is selected by its own tap.
        View festival = roses.findViewById(R.id.b2_productdetail_festival_price_layout);
        normal.performClick();
        // Captured before the festival row is tapped, because that tap changes the selection of
        // both rows.
        boolean normalChosen = normal.isSelected() && !festival.isSelected();
        festival.performClick();
        assertTrue(normalChosen && festival.isSelected() && !normal.isSelected());
        assertEquals("北京 北京市 东城区", text(roses, R.id.b2_productdetail_head_delivery_address));
        // No goods has been added in this test yet, so the cart badge stays hidden.
        assertEquals(View.GONE, roses.findViewById(R.id.product_detail_cart_num).getVisibility());
        // the after-sales page
        roses.findViewById(R.id.b2_productdetail_pro_layout).performClick();
        // The after-sales page is a web screen that loads a path on the driver's server, so the
        // expected URL is built from its base.
        Activity web = app.follow(roses, 3000);
        assertEquals(app.server.baseUrl() + "/wap/aftermarket",
                shadowOf((WebView) web.findViewById(R.id.h3_web_view)).getLastLoadedUrl());
        roses.findViewById(R.id.top_view_back).performClick();
        // The back arrow finishes the detail at once, so the next open starts from main again.
        assertTrue(roses.isFinishing());

        B2_ProductDetailActivity chocolate = open("14");
        // The chocolate has no holiday price, so only the normal price view is shown.
        assertEquals(View.VISIBLE, chocolate.findViewById(R.id.b2_productdetail_normal_price_view).getVisibility());
        assertEquals("¥108.00", text(chocolate, R.id.b2_productdetail_head_shop_price));
        assertEquals("(1人评价)", text(chocolate, R.id.b2_productdetail_comment_num));
        // Tapping the comment area brings up the comment list, which fills with the one comment
        // counted above.
        chocolate.findViewById(R.id.comment_layout).performClick();
        ListView comments = (ListView) chocolate.findViewById(R.id.b2_productdetail_comment_list);
        assertTrue(app.settle(() -> comments.getAdapter().getCount() == 1, 5000));
        assertEquals("全部评价(1)", text(chocolate, R.id.comment_fragment_1));

        // a goods the server does not hold closes with its answer
        CommonAction.toProduct(main, "999", "");
        // No shop id is given here, which job17 shows matters only for checkout.
        B2_ProductDetailActivity gone = app.follow(main, 3000);
        // The detail finishes itself once the server answers that the goods is unknown, and the
        // toast carries that answer.
        assertTrue(app.settle(gone::isFinishing, 5000));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The cart is shared by the goods opened in one test, so the badge keeps the running total
     * across details.
     */
    @Test
    public void job16AddToCartCountsOnTheBadgeUntilAnAreaHasNoStock() throws Exception {
        B2_ProductDetailActivity bouquet = open("22");
        // Two increments and one decrement give 2, so the counter starts at 1.
        bouquet.findViewById(R.id.count_add).performClick();
        bouquet.findViewById(R.id.count_add).performClick();
        bouquet.findViewById(R.id.count_dec).performClick();
        assertEquals("2", text(bouquet, R.id.count_input));
        bouquet.findViewById(R.id.goods_detail_add_car).performClick();
        // The badge shows the cart's total count, so the two bouquets make 2.
        assertTrue(app.settle(() -> "2".equals(text(bouquet, R.id.product_detail_cart_num)), 5000));
        assertTrue(toast(R.string.add_to_cart_success));
        bouquet.finish();

        B2_ProductDetailActivity bear = open("15");
        // A newly opened detail reads the cart's current total, not zero.
        assertTrue(app.settle(() -> "2".equals(text(bear, R.id.product_detail_cart_num)), 5000));
        bear.findViewById(R.id.goods_detail_add_car).performClick();
        // The bear's counter is still at its starting 1, so one more makes 3.
        assertTrue(app.settle(() -> "3".equals(text(bear, R.id.product_detail_cart_num)), 5000));

        // an area the shop does not deliver to
        bear.findViewById(R.id.b2_productdetail_head_delivery_area).performClick();
        // Tapping the area row starts the picker as the next activity.
        Activity picker = app.follow(bear, 3000);
        pick(picker, "浙江省", "宁波市", "海曙区");
        // The picker's result goes back to the detail, which then shows the stock for the new
        // area.
        app.back(picker, bear);
        assertTrue(app.settle(() -> "该地区暂无库存".equals(text(bear, R.id.b2_productdetail_head_delivery_inventory)), 5000));
        assertEquals("浙江省 宁波市 海曙区", text(bear, R.id.b2_productdetail_head_delivery_address));
        bear.findViewById(R.id.goods_detail_add_car).performClick();
        assertTrue(toast(R.string.address_have_no_stock));
        // Gives any late badge update time to land, then checks it stayed at 3, so nothing was
        // added for an area with no stock.
        app.settle(500);
        assertEquals("3", text(bear, R.id.product_detail_cart_num));

        // the area picker left with back keeps the chosen area
        bear.findViewById(R.id.b2_productdetail_head_delivery_area).performClick();
        Activity left = app.follow(bear, 3000);
        // The back key reaches the picker before any name is chosen.
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(left.isFinishing());
        app.back(left, bear);
        // Waits out late results. The detail must neither close nor reset the area to the first
        // one.
        app.quiet(3000);
        assertFalse(bear.isFinishing());
        assertEquals("浙江省 宁波市 海曙区", text(bear, R.id.b2_productdetail_head_delivery_address));
        assertEquals("该地区暂无库存", text(bear, R.id.b2_productdetail_head_delivery_inventory));
    }

    /**
     * Buy-now adds the counter's amount to the cart before checkout, and passes on the shop id the
     * detail was opened with.
     */
    @Test
    public void job17BuyNowPutsTheCountInTheCartAndOpensCheckoutWithTheStore() throws Exception {
        B2_ProductDetailActivity bouquet = open("22");
        bouquet.findViewById(R.id.count_add).performClick();
        // The counter is at 2 after one increment, so buy-now puts 2 in the cart.
        bouquet.findViewById(R.id.goods_detail_buy).performClick();
        Intent checkout = started(app, bouquet);
        assertEquals(New_C1_CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        // From the home grid no shop is known, so the extra is absent and getStringExtra returns
        // null.
        assertEquals(null, checkout.getStringExtra("store_id"));
        assertTrue(app.settle(() -> "2".equals(text(bouquet, R.id.product_detail_cart_num)), 5000));

        // from a shop's list the detail carries the shop on to checkout
        CommonAction.toProduct(main, "14", "2");
        // The second argument of toProduct, "2", is the shop id that the detail carries as
        // store_id.
        B2_ProductDetailActivity chocolate = loaded(app.follow(main, 3000));
        chocolate.findViewById(R.id.goods_detail_buy).performClick();
        checkout = started(app, chocolate);
        assertEquals(New_C1_CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", checkout.getStringExtra("store_id"));
        // The chocolate's counter is at 1, taking the badge from 2 to 3.
        assertTrue(app.settle(() -> "3".equals(text(chocolate, R.id.product_detail_cart_num)), 5000));
    }

    /** Taps a view of the add-on grid's row whose goods has that name. */
    private static void tapAddOn(Activity match, String name, int viewId) {
        // Rows are built fresh with getView, as in open. Only the view with viewId inside the row
        // is clicked: the row's confirm button or its count increment.
        GridView grid = (GridView) match.findViewById(R.id.add_match_goods_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((AddMatchGoodsEntity) grid.getAdapter().getItem(i)).getName())) {
                grid.getAdapter().getView(i, null, grid).findViewById(viewId).performClick();
                return;
            }
        }
        // Thrown when none of the current tab's add-ons has the name.
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void job18AddOnsPickedPerGoodsComeBackToTheDetail() throws Exception {
        B2_ProductDetailActivity roses = open("17");
        roses.findViewById(R.id.b2_productdetail_add_match_layout).performClick();
        B10_ProductAddMatchActivity match = app.follow(roses, 3000);
        GridView offered = (GridView) match.findViewById(R.id.add_match_goods_grid);
        // The first tab offers four add-ons.
        assertTrue(app.settle(() -> offered.getAdapter().getCount() == 4, 5000));
        tapAddOn(match, "巧克力礼盒", R.id.add_match_confirm);
        // The count counts pieces across all tabs: one chocolate so far.
        assertTrue(app.settle(() -> "1件".equals(text(match, R.id.add_match_count)), 5000));

        // the cakes' tab
        RecyclerView tabs = (RecyclerView) match.findViewById(R.id.add_match_menu_list);
        // A holder of view type 0 is created and bound to position 1 by hand. This gives the
        // cakes' tab view without laying out the strip, and its click switches the offered goods.
        RecyclerView.ViewHolder cakes = tabs.getAdapter().createViewHolder(tabs, 0);
        tabs.getAdapter().bindViewHolder(cakes, 1);
        cakes.itemView.performClick();
        // The cakes' tab offers two add-ons.
        assertTrue(app.settle(() -> offered.getAdapter().getCount() == 2, 5000));
        tapAddOn(match, "黑森林蛋糕（8寸）", R.id.add_match_confirm);
        assertTrue(app.settle(() -> "2件".equals(text(match, R.id.add_match_count)), 5000));
        tapAddOn(match, "黑森林蛋糕（8寸）", R.id.count_add);
        // Incrementing the confirmed cake adds a piece: one chocolate plus two cakes makes three.
        assertTrue(app.settle(() -> "3件".equals(text(match, R.id.add_match_count)), 5000));
        assertEquals("504.00", text(match, R.id.add_match_total_price));

        // Confirming finishes the picker, and app.back hands the picks to the detail.
        match.findViewById(R.id.add_match_confirm_post).performClick();
        app.back(match, roses);
        GridView picked = (GridView) roses.findViewById(R.id.b2_productdetail_match_grid);
        // Two distinct add-ons, though three pieces were picked.
        assertEquals(2, picked.getAdapter().getCount());
        // one bouquet at its holiday price and the add-ons
        assertEquals("¥1103.0", text(roses, R.id.b2_productdetail_amount));
        // 1103.0 is the holiday price of 599.00 plus the add-ons' 504.00.
        roses.finish();

        // another goods starts with none
        B2_ProductDetailActivity sunflowers = open("16");
        // Picks belong to the goods they were made on, so the next picker starts at 0 with the
        // picked strip hidden.
        sunflowers.findViewById(R.id.b2_productdetail_add_match_layout).performClick();
        B10_ProductAddMatchActivity none = app.follow(sunflowers, 3000);
        assertTrue(app.settle(() -> ((GridView) none.findViewById(R.id.add_match_goods_grid)).getAdapter().getCount() == 4, 5000));
        assertEquals("0件", text(none, R.id.add_match_count));
        assertEquals(View.GONE, none.findViewById(R.id.add_match_added_layout).getVisibility());
    }

    @Test
    public void job19FavouriteAfterSigningInShowsInTheCollection() throws Exception {
        B2_ProductDetailActivity bouquet = open("22");
        bouquet.findViewById(R.id.goods_detail_collect).performClick();
        // Not signed in yet, so the first tap starts sign-in instead of saving.
        Activity signin = app.follow(bouquet, 3000);
        app.signIn(signin, "13900139000", "654321");
        // Brought back to the front, the detail sees the new session, and a second tap saves the
        // favourite.
        app.resume(bouquet);
        bouquet.findViewById(R.id.goods_detail_collect).performClick();
        assertTrue(toast(R.string.collection_success));
        assertTrue(bouquet.findViewById(R.id.goods_detail_collect).isSelected());
        bouquet.finish();
        B2_ProductDetailActivity chocolate = open("14");
        // Favouriting one goods leaves the others unmarked.
        assertTrue(!chocolate.findViewById(R.id.goods_detail_collect).isSelected());
        chocolate.findViewById(R.id.goods_detail_collect).performClick();
        // The mark follows the server's answer, so it is awaited.
        assertTrue(app.settle(() -> chocolate.findViewById(R.id.goods_detail_collect).isSelected(), 5000));
        chocolate.finish();

        ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_tab_five);
        // The fifth tab shows the profile; resume and a short settle let it load before its
        // collect row is tapped.
        app.resume(main);
        app.settle(500);
        main.findViewById(R.id.profile_collect_layout).performClick();
        Activity collection = app.follow(main, 3000);
        ListView list = (ListView) collection.findViewById(R.id.collection_list);
        // A ListView with header or footer views returns a wrapping adapter whose count includes
        // them, so they are added to the two favourites.
        assertTrue(app.settle(() -> list.getAdapter().getCount() == 2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), 5000));
    }

    @Test
    public void job20ShareTheProductThroughEachChannelAndCopyItsLink() throws Exception {
        B2_ProductDetailActivity roses = open("17");
        // Each channel is reached from a fresh share screen, because a tap on a channel finishes
        // the screen.
        for (int channel : new int[] {R.id.share_wechat_view, R.id.share_qq_friend_view, R.id.share_sina_view}) {
            roses.findViewById(R.id.top_view_more).performClick();
            Activity share = app.follow(roses, 3000);
            // Cleared so the previous channel's success toast cannot satisfy this check.
            ShadowToast.reset();
            share.findViewById(channel).performClick();
            assertTrue(share.isFinishing());
            assertTrue(toast(R.string.share_success));
        }
        roses.findViewById(R.id.top_view_more).performClick();
        Activity share = app.follow(roses, 3000);
        share.findViewById(R.id.share_copy_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the goods' page on the driver's server, built from the goods id 17.
        assertEquals(app.server.baseUrl() + "/wap/goods-17", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void job21CustomerServiceOpensTheConfigsPageAndDialsItsPhone() throws Exception {
        B2_ProductDetailActivity roses = open("17");
        roses.findViewById(R.id.goods_detail_online_custom).performClick();
        // Customer service asks first in a dialog, and its positive button goes on to the web
        // page.
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        Activity kf = app.follow(roses, 3000);
        assertEquals(app.server.baseUrl() + "/wap/kf", shadowOf((WebView) kf.findViewById(R.id.h3_web_view)).getLastLoadedUrl());
        roses.findViewById(R.id.goods_detail_add_custome).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        // The phone button asks in its own dialog, then dials the config's phone.
        Intent dial = started(app, roses);
        // Action and data are joined into one string so that a single assertion checks both.
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-1234", dial.getAction() + " " + dial.getDataString());

        // the profile's hot line, once the config has no phone
        GreenDaoInstance dao = GreenDaoInstance.getGreenDaoInstance(main);
        // With the stored config phone cleared, the profile's call row has no number and shows a
        // toast instead.
        ConfigEntity config = dao.getConfigEntity();
        config.setConfig_phone("");
        dao.updateConfigEntity(config);
        ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_tab_five);
        // A short wait for the profile tab before its call row is tapped.
        app.settle(500);
        main.findViewById(R.id.profile_tel_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        assertTrue(toast(R.string.have_no_400_phone));
    }

    @Test
    public void job86PicturesPageAndOneIsSavedToAFile() throws Exception {
        B2_ProductDetailActivity roses = open("17");
        // The pager's first child holds the pictures; they may not be there yet, hence the wait
        // below.
        ViewGroup banner = (ViewGroup) ((ViewGroup) roses.findViewById(R.id.b2_productdetail_head_viewpager)).getChildAt(0);
        assertTrue(app.settle(() -> banner.getChildCount() > 0, 3000));
        banner.getChildAt(0).performClick();
        Activity pictures = app.follow(roses, 3000);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewpager);
        // The goods has two pictures, and the second is made current before saving.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // Saving shows a toast of the success text followed by the saved file's path.
        pictures.findViewById(R.id.download).performClick();
        String saved = pictures.getString(R.string.screen_shot_success);
        assertTrue(app.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved), 5000));
        // Cutting off the success text leaves the path, and the file there must hold bytes.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(saved.length())).length() > 0);
    }
}
