/*
 * Drives the app from its home tab through five shopping flows under Robolectric, one test each:
 * the category browser, the flash-sale list, one-yuan exchange, the one-step flower gallery and
 * the three-step guided chooser. Each test starts from app.toMain() on the AppDriver made in setUp
 * and stopped in tearDown. It taps a home entry, takes the started screen with app.follow, and
 * asserts on what loads, passing anything that arrives later to app.settle with a time limit. The
 * static helpers texts, child, sales, comments and step read rows back out of lists, grids and
 * fragments. ProductListJobsTest, HomeMoreJobsTest and MemberJobsTest are reused to read product
 * grids, started screens and collection rows.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B9_OrderFlowerActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.entity.B2_ProductDetailCommentEntity;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseFlower1;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseFlower2;
import com.cytatix.ecmobile.fragment.B0_FragmentAutoChooseFlower3;
import com.cytatix.ecmobile.entity.SpringSale;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10-14: classification, flash sale, one-yuan exchange, one-step and guided choosing, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFlowerJobsTest {

    /**
     * Made anew in setUp and stopped in tearDown, so each test works on its own driver instance.
     */
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The texts of the views with that id in each child of the group, in order. */
    static List<String> texts(ViewGroup group, int id) {
        // Only children currently laid out are read, because getChildCount on a list or grid
        // counts attached views, not adapter items. A child without a view of that id is skipped,
        // so the result can be shorter than the child count.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View text = group.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }

    /** The child of the group whose view with that id shows the text. */
    static View child(ViewGroup group, int id, String text) {
        // The whole matching child is returned, not the inner text view, so callers can click the
        // row or search inside it for other ids, as the value grid of each tag row is found.
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null && text.equals(((TextView) view).getText().toString())) {
                return group.getChildAt(i);
            }
        }
        // The failure message lists every text that was found under that id, so a wrong label or a
        // list that has not loaded yet shows in the report.
        throw new AssertionError("no " + text + " in " + texts(group, id));
    }

    /** The goods that a product list shows once it has loaded. */
    List<String> listed(B9_OrderFlowerActivity list, int count) {
        // The grid's adapter is taken once and its count polled through settle, because the goods
        // are filled in after follow has returned the list screen.
        ListAdapter grid = ((GridView) list.findViewById(R.id.b9_order_flower_goods_grid)).getAdapter();
        assertTrue(app.settle(() -> grid.getCount() == count, 5000));
        // Names are read only after the count matches, so a partly loaded grid cannot yield a
        // short list.
        return ProductListJobsTest.names(grid);
    }

    @Test
    public void job10ClassificationShowsEachCategoryAndOpensTheListOfACellOrValue() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_classify_classify).performClick();
        Activity classify = app.follow(main, 3000);
        ListView names = (ListView) classify.findViewById(R.id.classify_name);
        GridView hot = (GridView) classify.findViewById(R.id.classify_content_item_hot);
        ListView tags = (ListView) classify.findViewById(R.id.classify_content_item_tag);
        // This is the only wait for the first category's content; the category names, hot names
        // and tag rows below are read straight away.
        assertTrue(app.settle(() -> hot.getChildCount() == 4, 5000));
        assertEquals("[鲜花, 花篮, 蛋糕, 礼品]", texts(names, R.id.classfyname_item_content).toString());
        assertEquals("热门分类", ((TextView) classify.findViewById(R.id.classify_content_hot_name)).getText().toString());
        assertEquals("[玫瑰, 百合, 康乃馨, 郁金香]", texts(hot, R.id.classify_hot_name).toString());
        assertEquals("[用途, 对象, 价格]", texts(tags, R.id.classify_content_tag_name).toString());

        // a hot cell: its category's list
        child(hot, R.id.classify_hot_name, "百合").performClick();
        B9_OrderFlowerActivity lilies = app.follow(classify, 3000);
        // The hot cell hands the list screen a cate_id extra, and the three lilies below are the
        // goods shown for it.
        assertEquals("22", lilies.getIntent().getStringExtra("cate_id"));
        assertEquals("[白百合花束, 百合康乃馨混搭花束, 6枝香水百合]", listed(lilies, 3).toString());

        // another category; one of its values: that category's goods with the value
        child(names, R.id.classfyname_item_content, "蛋糕").performClick();
        // Switching category refills the same hot GridView, so the earlier reference is reused and
        // awaited until it holds the single cake cell.
        assertTrue(app.settle(() -> hot.getChildCount() == 1, 5000));
        assertEquals("[蛋糕]", texts(hot, R.id.classify_hot_name).toString());
        // Each tag row carries its own inner grid of values under classify_content_tag_item,
        // reached by first finding the row by its tag name.
        GridView occasions = (GridView) child(tags, R.id.classify_content_tag_name, "用途").findViewById(R.id.classify_content_tag_item);
        assertEquals("[生日]", texts(occasions, R.id.classify_tag_name).toString());
        GridView recipients = (GridView) child(tags, R.id.classify_content_tag_name, "对象").findViewById(R.id.classify_content_tag_item);
        assertEquals("[长辈, 朋友]", texts(recipients, R.id.classify_tag_name).toString());
        child(recipients, R.id.classify_tag_name, "长辈").performClick();
        // A value also opens the list screen with a cate_id extra, asserted below, and only one
        // cake is listed for it.
        B9_OrderFlowerActivity cakes = app.follow(classify, 3000);
        assertEquals("31", cakes.getIntent().getStringExtra("cate_id"));
        assertEquals("[黑森林蛋糕（8寸）]", listed(cakes, 1).toString());
    }

    /**
     * Walks adapter positions through getCount and getItemAtPosition rather than laid-out
     * children, so rows out of view count too. Positions whose item is not a SpringSale, such as
     * header or footer rows, are skipped. Each entry is the name, a space and the promote price,
     * e.g. "果蔬花篮 298.00".
     */
    static List<String> sales(Activity sale) {
        ListView list = (ListView) sale.findViewById(R.id.d0_ex_gratia_list);
        List<String> sales = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SpringSale) {
                SpringSale item = (SpringSale) list.getItemAtPosition(i);
                sales.add(item.getName() + " " + item.getPromote_price());
            }
        }
        return sales;
    }

    @Test
    public void job11FlashSaleShowsRunningAndEndedSalesAndOpensTheGoods() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_limit_time).performClick();
        Activity sale = app.follow(main, 3000);
        // The list string is compared only after three sales are in, because sales reads whatever
        // the adapter holds at that moment.
        assertTrue(app.settle(() -> sales(sale).size() == 3, 5000));
        assertEquals("[11枝红玫瑰花束 168.00, 草莓奶油蛋糕（8寸） 208.00, 20枝红康乃馨 169.00]", sales(sale).toString());
        ListView running = (ListView) sale.findViewById(R.id.d0_ex_gratia_list);
        // the first ends in six hours, and counts down
        String ends = texts(running, R.id.springsale_complete_end_time).get(0);
        assertTrue(ends, ends.startsWith("距结束 05:59:"));
        // Fresh reads are compared with the captured text, so this passes only after the countdown
        // text changes within 3000.
        assertTrue(app.settle(() -> !ends.equals(texts(running, R.id.springsale_complete_end_time).get(0)), 3000));
        child(running, R.id.springsale_complete_name, "草莓奶油蛋糕（8寸）").performClick();
        assertEquals("B2_ProductDetailActivity {good_ids=12}", HomeMoreJobsTest.started(sale));

        // the ended ones, latest first
        ((android.widget.RadioButton) sale.findViewById(R.id.d0_ex_gratia_complete)).setChecked(true);
        // Checking the ended tab swaps the same list's items. The whole string is compared inside
        // settle, so the wait lasts until the running sales have been replaced as well.
        assertTrue(app.settle(() -> sales(sale).toString().equals("[33枝香槟玫瑰礼盒 359.00, 果蔬花篮 298.00]"), 5000));
    }

    @Test
    public void job12OneYuanGoodsNeedTheirSpendInTheCartThenGoToCheckout() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_one_change).performClick();
        Activity exchange = app.follow(main, 3000);
        ListView goods = (ListView) exchange.findViewById(R.id.list_view);
        // Two offer rows must be laid out before their name, price and note texts are read.
        assertTrue(app.settle(() -> goods.getChildCount() == 2, 5000));
        assertEquals("[毛绒小熊, 巧克力礼盒]", texts(goods, R.id.order_detail_normal_goods_name).toString());
        assertEquals("[¥1.00, ¥1.00]", texts(goods, R.id.order_detail_normal_goods_price).toString());
        assertEquals("[消费满199元可一元换购, 消费满99元可一元换购]", texts(goods, R.id.list_item_one_yuan_note).toString());

        // logged out, this device's cart is empty: refused with the server's words
        child(goods, R.id.order_detail_normal_goods_name, "巧克力礼盒").findViewById(R.id.list_item_one_yuan_to_cart).performClick();
        // The refusal arrives only as a toast, so the latest toast text is polled.
        assertTrue(app.settle(() -> "购物车消费满99元才可一元换购".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused tap must not have started any screen.
        assertEquals(null, HomeMoreJobsTest.started(exchange));
        // The logged-out exchange screen is finished, so the signed-in run below opens a new one.
        exchange.finish();

        // user 1's cart holds 259 yuan of flowers: both go through to checkout
        app.resume(main);
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.index_one_change).performClick();
        Activity signedIn = app.follow(main, 3000);
        ListView offers = (ListView) signedIn.findViewById(R.id.list_view);
        assertTrue(app.settle(() -> offers.getChildCount() == 2, 5000));
        // Each offer is tapped in turn on the same screen. After each tap the test waits for a
        // started activity and checks that it is the checkout with no extras.
        for (String name : new String[] {"毛绒小熊", "巧克力礼盒"}) {
            child(offers, R.id.order_detail_normal_goods_name, name).findViewById(R.id.list_item_one_yuan_to_cart).performClick();
            assertTrue(app.settle(() -> shadowOf(signedIn).peekNextStartedActivity() != null, 5000));
            assertEquals("New_C1_CheckOutActivity {}", HomeMoreJobsTest.started(signedIn));
        }
    }

    /** The card of the one-step gallery at that position. */
    View card(Activity choose, int position) {
        // scrollToPosition makes the RecyclerView lay out that position, and settle(100) lets the
        // layout run. findViewHolderForAdapterPosition returns null for a position that is not
        // laid out, and the itemView read would then throw.
        android.support.v7.widget.RecyclerView gallery = (android.support.v7.widget.RecyclerView) choose.findViewById(R.id.one_step_gallery);
        gallery.scrollToPosition(position);
        app.settle(100);
        return gallery.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Like sales, this reads adapter positions and keeps only comment entities, so the list footer
     * and any header rows are left out; each entry is a comment's content.
     */
    static List<String> comments(Activity choose) {
        ListView list = (ListView) choose.findViewById(R.id.one_step_comment);
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof B2_ProductDetailCommentEntity) {
                comments.add(((B2_ProductDetailCommentEntity) list.getItemAtPosition(i)).getContent());
            }
        }
        return comments;
    }

    @Test
    public void job13OneStepShowsFlowersWithCommentsLikesBuysAndOpensGoodsAndCollection() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_choose_flower_one_key).performClick();
        Activity choose = app.follow(main, 3000);
        android.support.v7.widget.RecyclerView gallery = (android.support.v7.widget.RecyclerView) choose.findViewById(R.id.one_step_gallery);
        // The gallery holds ten flowers once loaded; card 0 is the first of them.
        assertTrue(app.settle(() -> gallery.getAdapter().getItemCount() == 10, 5000));
        assertEquals("11枝红玫瑰花束", ((TextView) card(choose, 0).findViewById(R.id.list_item_one_step_title)).getText().toString());
        assertEquals("[下次还来。, 贺卡写得很用心。, 比图片还漂亮。, 玫瑰开得很好。, 第二次买了，一如既往的好。]", comments(choose).toString());

        // more comments, then no more
        View more = choose.findViewById(R.id.one_step_comment).findViewById(R.id.xlistview_footer_content);
        // The footer's content view loads the next page of comments when tapped.
        more.performClick();
        // The first page held five comments and the second adds three, making eight; index 6 is
        // the second comment of the new page.
        assertTrue(app.settle(() -> comments(choose).size() == 8, 5000));
        assertEquals("花很新鲜，女朋友很喜欢。", comments(choose).get(6));
        app.settle(300);
        // The footer is looked up again for the second tap. With no further page, the have_no_more
        // toast shows and the count stays at eight.
        choose.findViewById(R.id.one_step_comment).findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(app.settle(() -> choose.getString(R.string.have_no_more).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(8, comments(choose).size());

        // not these: the next card comes, with its comments
        card(choose, 0).findViewById(R.id.list_item_one_step_dislike).performClick();
        // The whole comment list is replaced by the two comments of the next card, not appended
        // to.
        assertTrue(app.settle(() -> "[颜色很温柔。, 妈妈收到很开心。]".equals(comments(choose).toString()), 5000));
        // back on the first card, "more" pages on from its first page again
        gallery.smoothScrollToPosition(0);
        // Returning to card 0 reloads only its first page of five, not the eight loaded before,
        // and one footer tap brings it back to eight.
        assertTrue(app.settle(() -> comments(choose).size() == 5, 5000));
        choose.findViewById(R.id.one_step_comment).findViewById(R.id.xlistview_footer_content).performClick();
        assertTrue(app.settle(() -> comments(choose).size() == 8, 5000));

        // liking asks for a sign-in first, then keeps the flowers
        card(choose, 0).findViewById(R.id.list_item_one_step_like).performClick();
        // A logged-out like opens the sign-in screen instead of changing the card.
        Activity signin = app.follow(choose, 3000);
        assertEquals("A0_Signin_Activity", signin.getClass().getSimpleName());
        app.signIn(signin, "13800138000", "123456");
        // The gallery screen is brought back with app.resume before its cards are tapped again.
        app.resume(choose);
        card(choose, 1).findViewById(R.id.list_item_one_step_like).performClick();
        assertTrue(app.settle(() -> choose.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A successful like marks the like view as selected; a second tap clears it again, with
        // the cancel toast.
        assertTrue(card(choose, 1).findViewById(R.id.list_item_one_step_like).isSelected());
        // liked again, they leave the collection (checked on it below)
        card(choose, 1).findViewById(R.id.list_item_one_step_like).performClick();
        assertTrue(app.settle(() -> choose.getString(R.string.cancel_collect_success).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(card(choose, 1).findViewById(R.id.list_item_one_step_like).isSelected());

        // the picture opens the goods, buying goes to checkout, the top right to the collection
        card(choose, 1).findViewById(R.id.list_item_one_step_image).performClick();
        // The picture of card 1 starts the product detail with that card's good_ids.
        assertEquals("B2_ProductDetailActivity {good_ids=7}", HomeMoreJobsTest.started(choose));
        card(choose, 2).findViewById(R.id.list_item_one_step_buy).performClick();
        // Buying starts checkout only after a delay, so the started activity is awaited before it
        // is read.
        assertTrue(app.settle(() -> shadowOf(choose).peekNextStartedActivity() != null, 5000));
        assertEquals("New_C1_CheckOutActivity {}", HomeMoreJobsTest.started(choose));
        choose.findViewById(R.id.top_right_button).performClick();
        Activity collection = app.follow(choose, 3000);
        assertEquals("E5_CollectionActivityNew", collection.getClass().getSimpleName());
        ListView collected = (ListView) collection.findViewById(R.id.collection_list);
        // The collection rows are read through MemberJobsTest.items, and their count must reach
        // two.
        assertTrue(app.settle(() -> MemberJobsTest.items(collected).getCount() == 2, 5000));
    }

    /** The choices of a guided-choosing step's grid. */
    static GridView step(Activity choose, Class<? extends android.support.v4.app.Fragment> step) {
        // The step's fragment must already have created its view: getView returns null before
        // then, and findViewById would fail.
        return (GridView) AppDriver.fragment((android.support.v4.app.FragmentActivity) choose, step).getView().findViewById(R.id.grid);
    }

    @Test
    public void job14GuidedChoosingNarrowsOccasionRecipientAndPriceToTheList() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_choose_flower_auto).performClick();
        Activity choose = app.follow(main, 3000);
        GridView occasions = step(choose, B0_FragmentAutoChooseFlower1.class);
        // The occasion grid is laid out with five cells before its texts are read.
        assertTrue(app.settle(() -> occasions.getChildCount() == 5, 5000));
        assertEquals("[爱情, 生日, 感恩, 探望, 开业]", texts(occasions, R.id.grid_category_text).toString());

        // swiping on takes the first occasion, which is marked
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) choose.findViewById(R.id.auto_choose_flower_pager);
        // Moving the pager to page 1 without a tap takes the first occasion, 爱情, so the recipients
        // shown are those of that occasion.
        pager.setCurrentItem(1);
        // The recipients' grid is fetched once here and reused when the occasion changes below,
        // since the same GridView is refilled.
        GridView recipients = step(choose, B0_FragmentAutoChooseFlower2.class);
        assertTrue(app.settle(() -> "[恋人, 朋友]".equals(texts(recipients, R.id.grid_category_text).toString()), 5000));

        // back up, and opening: the recipients and price ranges that opening goods have
        pager.setCurrentItem(0);
        // Tapping an occasion on page 0 both reloads the recipients and moves the pager on to page
        // 1, asserted just after.
        child(occasions, R.id.grid_category_text, "开业").performClick();
        assertTrue(app.settle(() -> "[长辈, 同事]".equals(texts(recipients, R.id.grid_category_text).toString()), 5000));
        assertEquals(1, pager.getCurrentItem());
        // Tapping a recipient moves on to page 2, whose price grid has the id
        // flower_for_price_gridview rather than grid.
        child(recipients, R.id.grid_category_text, "同事").performClick();
        GridView prices = (GridView) AppDriver.fragment((android.support.v4.app.FragmentActivity) choose, B0_FragmentAutoChooseFlower3.class)
                .getView().findViewById(R.id.flower_for_price_gridview);
        assertTrue(app.settle(() -> prices.getChildCount() == 3, 5000));
        assertEquals("[150元以下, 150-300元, 500元以上]", texts(prices, R.id.index_data_item).toString());
        assertEquals(2, pager.getCurrentItem());

        // a price range: the baskets for opening, for colleagues, from 500 yuan
        prices.performItemClick(prices.getChildAt(2), 2, 2);
        B9_OrderFlowerActivity chosen = app.follow(choose, 3000);
        // The chosen occasion, recipient and price travel to the list screen together, as one JSON
        // attr_value_id in the Filter extra.
        assertEquals("{\"attr_value_id\":\"105_204_304\"}", chosen.getIntent().getStringExtra("Filter"));
        assertEquals("[开业花篮, 开业花篮（双层）]", listed(chosen, 2).toString());

        // confirm with the whole price range: all the baskets
        AppDriver.fragment((android.support.v4.app.FragmentActivity) choose, B0_FragmentAutoChooseFlower3.class)
                .getView().findViewById(R.id.flower_for_confirm).performClick();
        // Confirm opens the list by cate_id with no price range, so three baskets appear,
        // including 果蔬花篮, which the 500元以上 filter left out.
        B9_OrderFlowerActivity confirmed = app.follow(choose, 3000);
        assertEquals("30", confirmed.getIntent().getStringExtra("cate_id"));
        assertEquals("[开业花篮, 果蔬花篮, 开业花篮（双层）]", listed(confirmed, 3).toString());
    }
}
