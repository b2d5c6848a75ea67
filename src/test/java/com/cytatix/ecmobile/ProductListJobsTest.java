/*
 * Exercises the goods list screen reached from the home tab: paging, price sorting, switching
 * between grid and list, category chips, the filter screen and the search screen. Each test gets a
 * new AppDriver, reaches main with toMain, and moves to started screens with app.follow. A child
 * screen's result reaches its parent through the local back helper, which delivers it as the
 * system would. The helpers turn visible state into strings, with stars on chosen chips and
 * values, so a whole screen is compared in one assertion.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B9_OrderFlowerActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.adapter.B9_OrderFlowerCategoryListAdapter;
import com.cytatix.ecmobile.entity.B9_OrderFlowerCategoryModel;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.utils.GreenDaoInstance;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-9: the product list by category, its filter and the search, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class ProductListJobsTest {

    /**
     * A new driver per test. Unlike ProductJobsTest, each test reaches main itself.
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

    /**
     * Sort key as the list shows it: the promote price when set, else the shop price. For example,
     * promote "" and shop "108.00" give 108.0. Throws NumberFormatException if the chosen text is
     * not a number.
     */
    static double price(ProductItemInfo goods) {
        String promote = goods.getPromote_price();
        return Double.parseDouble(promote == null || promote.isEmpty() ? goods.getShop_price() : promote);
    }

    /**
     * Items that are not goods are skipped, so only goods names are returned, in adapter order.
     */
    static List<String> names(ListAdapter goods) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < goods.getCount(); i++) {
            Object item = goods.getItem(i);
            if (item instanceof ProductItemInfo) {
                names.add(((ProductItemInfo) item).getName());
            }
        }
        return names;
    }

    /** The category strip's names, the chosen one starred. */
    static List<String> chips(B9_OrderFlowerActivity list) {
        RecyclerView strip = (RecyclerView) list.findViewById(R.id.b9_order_flower_category);
        // Cast to the app's adapter to reach the models, including which chip is selected.
        B9_OrderFlowerCategoryListAdapter adapter = (B9_OrderFlowerCategoryListAdapter) strip.getAdapter();
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            B9_OrderFlowerCategoryModel chip = (B9_OrderFlowerCategoryModel) adapter.getItem(i);
            chips.add((chip.isSelected() ? "*" : "") + chip.getCate_name());
        }
        return chips;
    }

    /** Scrolls the category strip to the chip and taps it. */
    void tapChip(B9_OrderFlowerActivity list, int position) {
        RecyclerView strip = (RecyclerView) list.findViewById(R.id.b9_order_flower_category);
        // Scrolling first gets the chip's holder laid out. Off-screen positions have no holder, so
        // findViewHolderForAdapterPosition would return null and the click would throw
        // NullPointerException.
        strip.scrollToPosition(position);
        // Lets the scroll's layout pass run before the holder is looked up.
        app.settle(100);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void job7CategoryListPagesSortsSwitchesAndChangesCategory() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_classify_flower).performClick();
        B9_OrderFlowerActivity list = app.follow(main, 3000);
        ListAdapter grid = ((GridView) list.findViewById(R.id.b9_order_flower_goods_grid)).getAdapter();
        // The first page holds ten goods.
        assertTrue(app.settle(() -> grid.getCount() == 10, 5000));
        assertEquals(View.VISIBLE, list.findViewById(R.id.product_list_grid).getVisibility());
        // The chip for the category the list was opened with is the chosen one.
        assertEquals("[*鲜花, 玫瑰, 百合, 康乃馨, 郁金香, 花篮, 蛋糕, 礼品]", chips(list).toString());

        // the next page, then the last
        list.findViewById(R.id.product_list_grid).findViewById(R.id.xlistview_footer_content).performClick();
        // The footer tap loads three more goods, 13 in all, and the footer then hides because no
        // further page exists.
        assertTrue(app.settle(() -> grid.getCount() == 13, 5000));
        assertEquals(View.GONE, list.findViewById(R.id.product_list_grid).findViewById(R.id.xlistview_footer_content).getVisibility());
        assertTrue(names(grid).contains("向日葵花束"));
        assertTrue(names(grid).contains("12枝粉康乃馨"));

        // price, cheapest first; a second tap, dearest first
        list.findViewById(R.id.product_list_title_price).performClick();
        // Sorting reloads from the first page, so the count drops back to 10.
        assertTrue(app.settle(() -> grid.getCount() == 10 && "12枝粉康乃馨".equals(names(grid).get(0)), 5000));
        for (int i = 1; i < grid.getCount(); i++) {
            // No neighbour may be cheaper than the one before it.
            assertTrue(price((ProductItemInfo) grid.getItem(i - 1)) <= price((ProductItemInfo) grid.getItem(i)));
        }
        list.findViewById(R.id.product_list_title_price).performClick();
        assertTrue(app.settle(() -> "99枝红玫瑰花束".equals(names(grid).get(0)), 5000));

        // the list instead of the grid, with the same goods
        ((CheckBox) list.findViewById(R.id.product_list_change)).setChecked(true);
        // The checkbox swaps the grid for the rows view.
        ListView rows = (ListView) list.findViewById(R.id.product_list_list);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The rows view holds the same goods in the same order.
        assertEquals(names(grid), names(rows.getAdapter()));

        // a category without goods, then the baskets
        tapChip(list, 4);
        // Chip 4 has no goods, so the empty view shows the no-data text.
        assertTrue(app.settle(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        assertEquals(list.getString(R.string.have_no_data), ((TextView) list.findViewById(R.id.empty_text)).getText().toString());
        tapChip(list, 5);
        // The baskets' three goods come into the rows view, and the empty view hides again.
        assertTrue(app.settle(() -> names(rows.getAdapter()).size() == 3, 5000));
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals("[鲜花, 玫瑰, 百合, 康乃馨, 郁金香, *花篮, 蛋糕, 礼品]", chips(list).toString());
        assertEquals("[开业花篮, 果蔬花篮, 开业花篮（双层）]", names(rows.getAdapter()).toString());
    }

    /** The child has finished: the parent gets its result as from the system, and comes to the front. */
    void back(Activity parent, Activity child) {
        // The child must have finished itself. Its result code and data are then passed to the
        // parent's onActivityResult through the shadow, with the child's starting intent matching
        // the request.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // resume then brings the parent back to the front.
        app.resume(parent);
    }

    /** The filter screen's values as "group: value value*", the chosen ones starred. */
    static List<String> filters(Activity filter) {
        // Only laid-out children are read, so rows outside the view are not reported. Rows without
        // a value grid are skipped.
        ListView rows = (ListView) filter.findViewById(R.id.xlistview);
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            GridView values = (GridView) rows.getChildAt(i).findViewById(R.id.productfiltrate_grid);
            if (values != null) {
                StringBuilder group = new StringBuilder(((TextView) rows.getChildAt(i).findViewById(R.id.productfiltrate_name)).getText() + ":");
                for (int j = 0; j < values.getChildCount(); j++) {
                    View value = values.getChildAt(j);
                    group.append(" ").append(((TextView) value.findViewById(R.id.search_grid_item_text)).getText())
                            .append(value.findViewById(R.id.search_grid_item_del).getVisibility() == View.VISIBLE ? "*" : "");
                }
                groups.add(group.toString());
            }
        }
        return groups;
    }

    /** Taps a value of the filter screen and waits for the server's answer to show. */
    void tapFilter(Activity filter, String name) {
        ListView rows = (ListView) filter.findViewById(R.id.xlistview);
        // A snapshot of the whole screen. The wait succeeds once any value or mark changes, so
        // tapping a value that changes nothing fails.
        String before = filters(filter).toString();
        for (int i = 0; i < rows.getChildCount(); i++) {
            GridView values = (GridView) rows.getChildAt(i).findViewById(R.id.productfiltrate_grid);
            // values != null skips rows that have no grid.
            for (int j = 0; values != null && j < values.getChildCount(); j++) {
                View value = values.getChildAt(j);
                if (name.equals(((TextView) value.findViewById(R.id.search_grid_item_text)).getText().toString())) {
                    value.performClick();
                    assertTrue(app.settle(() -> !filters(filter).toString().equals(before), 5000));
                    return;
                }
            }
        }
        throw new AssertionError("no filter value " + name);
    }

    @Test
    public void job8FilterChosenOnHomeAndInTheListReloadsThem() throws Exception {
        CytaTixMainActivity main = app.toMain();
        GridView home = (GridView) main.findViewById(R.id.product_list_grid);
        assertTrue(app.settle(() -> home.getAdapter().getCount() == 10, 5000));
        main.findViewById(R.id.product_list_title_filtrate).performClick();
        Activity filter = app.follow(main, 3000);
        // Three groups once the filter values have arrived from the server.
        assertTrue(app.settle(() -> filters(filter).size() == 3, 5000));
        assertEquals("[用途: 爱情 生日 感恩 探望 开业, 对象: 恋人 长辈 朋友 同事, 价格: 150元以下 150-300元 300-500元 500元以上]",
                filters(filter).toString());
        tapFilter(filter, "爱情");
        tapFilter(filter, "500元以上");
        assertEquals("[用途: 爱情* 生日 感恩 探望 开业, 对象: 恋人 长辈 朋友 同事, 价格: 150元以下 150-300元 300-500元 500元以上*]",
                filters(filter).toString());
        // reset clears every choice
        filter.findViewById(R.id.productfiltrate_reset).performClick();
        // No star is left anywhere once the reset has taken effect.
        assertTrue(app.settle(() -> !filters(filter).toString().contains("*"), 5000));
        tapFilter(filter, "生日");
        tapFilter(filter, "150元以下");
        filter.findViewById(R.id.productfiltrate_ok).performClick();
        // The chosen values go back to main, which reloads its grid with them.
        back(main, filter);
        // birthday goods under 150 yuan
        assertTrue(app.settle(() -> home.getAdapter().getCount() == 2, 5000));
        assertEquals("[毛绒小熊, 12枝粉康乃馨]", names(home.getAdapter()).toString());
        // the last answer is kept for the next time
        assertTrue(GreenDaoInstance.getGreenDaoInstance(main).getFilterEntity().getFilter().contains("\"name\":\"生日\",\"selected\":1"));

        // in the flower list: only what flowers have, and the visit flowers come back
        main.findViewById(R.id.index_classify_flower).performClick();
        // The flower list starts from the stored filter's choices and its own first page of ten.
        B9_OrderFlowerActivity list = app.follow(main, 3000);
        ListAdapter grid = ((GridView) list.findViewById(R.id.b9_order_flower_goods_grid)).getAdapter();
        assertTrue(app.settle(() -> grid.getCount() == 10, 5000));
        // sorted by price first: a new filter goes back to the combined order
        list.findViewById(R.id.product_list_title_price).performClick();
        assertTrue(app.settle(() -> grid.getCount() == 10 && "12枝粉康乃馨".equals(names(grid).get(0)), 5000));
        list.findViewById(R.id.product_list_title_filtrate).performClick();
        // The flower list's filter first shows the choices kept from home, then its own values
        // replace them; the wait is for its own set, with four purposes against home's five.
        Activity flowerFilter = app.follow(list, 3000);
        // the filters kept from the home screen show first, then the flower list's own come
        assertTrue(app.settle(() -> ("[用途: 爱情 生日 感恩 探望, 对象: 恋人 长辈 朋友 同事, 价格: 150元以下 150-300元 300-500元 500元以上]")
                .equals(filters(flowerFilter).toString()), 5000));
        tapFilter(flowerFilter, "探望");
        flowerFilter.findViewById(R.id.productfiltrate_ok).performClick();
        back(list, flowerFilter);
        // Only four goods match the new choice, and they come in the combined order, not by price.
        assertTrue(app.settle(() -> grid.getCount() == 4, 5000));
        assertEquals("[白百合花束, 向日葵花束, 百合康乃馨混搭花束, 6枝香水百合]", names(grid).toString());
    }

    /**
     * Reads the grid's laid-out children, not its adapter, so only the words shown are returned.
     */
    static List<String> words(GridView grid) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            words.add(((TextView) grid.getChildAt(i).findViewById(R.id.search_grid_item_text)).getText().toString());
        }
        return words;
    }

    @Test
    public void job9SearchByHotWordSuggestionAndKeywordKeepsTheHistory() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.product_list_title).performClick();
        B9_OrderFlowerActivity list = app.follow(main, 3000);
        // Opened from main's title, the list starts the search straight away, so the second follow
        // yields the search screen.
        Activity search = app.follow(list, 3000);
        GridView hot = (GridView) search.findViewById(R.id.searchproduct_hot_grid);
        // Eight hot words. The history section stays hidden while the history is empty.
        assertTrue(app.settle(() -> hot.getChildCount() == 8, 5000));
        assertEquals("[玫瑰, 百合, 蛋糕, 康乃馨, 花篮, 巧克力, 向日葵, 永生花]", words(hot).toString());
        assertEquals(View.GONE, search.findViewById(R.id.searchproduct_recently_view).getVisibility());

        // searching nothing is refused
        EditText edit = (EditText) search.findViewById(R.id.searchproduct_edit);
        // An empty edit searches nothing: a toast asks for input and the search stays open.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!search.isFinishing());

        // suggestions for what is typed; one of them is searched
        edit.setText("玫瑰");
        // Typing fetches suggestions; seven come back for this word, and a cover is shown under
        // them.
        ListView suggested = (ListView) search.findViewById(R.id.searchproduct_recommend_list);
        assertTrue(app.settle(() -> suggested.getCount() == 7, 5000));
        assertEquals(View.VISIBLE, search.findViewById(R.id.list_cover).getVisibility());
        assertEquals("黄玫瑰花束", suggested.getItemAtPosition(6));
        // Clicking the last suggestion searches it and finishes the search screen, whose result
        // the list then shows.
        suggested.performItemClick(suggested.getChildAt(6), 6, 6);
        back(list, search);
        ListAdapter grid = ((GridView) list.findViewById(R.id.b9_order_flower_goods_grid)).getAdapter();
        assertTrue(app.settle(() -> "[黄玫瑰花束]".equals(names(grid).toString()), 5000));

        // again from the list's title: the history has it; a keyword of one's own
        list.findViewById(R.id.product_list_title).performClick();
        Activity again = app.follow(list, 3000);
        // The searched suggestion is now the only history entry.
        assertEquals("[黄玫瑰花束]", words((GridView) again.findViewById(R.id.searchproduct_recently_grid)).toString());
        ((EditText) again.findViewById(R.id.searchproduct_edit)).setText("百合");
        ((EditText) again.findViewById(R.id.searchproduct_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        back(list, again);
        assertTrue(app.settle(() -> "[白百合花束, 百合康乃馨混搭花束, 6枝香水百合]".equals(names(grid).toString()), 5000));
        // The history is stored as each word followed by a comma, in the order searched.
        assertEquals("黄玫瑰花束,百合,", GreenDaoInstance.getGreenDaoInstance(list).getSearchProductEntity().getSearch());

        // a hot word is searched as it is, and the list's own search leaves the list open when nothing is searched
        list.findViewById(R.id.product_list_title).performClick();
        Activity third = app.follow(list, 3000);
        GridView hot3 = (GridView) third.findViewById(R.id.searchproduct_hot_grid);
        assertTrue(app.settle(() -> hot3.getChildCount() == 8, 5000));
        // The third hot word is searched as it stands on its chip.
        hot3.getChildAt(2).performClick();
        app.settle(200);
        back(list, third);
        assertTrue(app.settle(() -> "[草莓奶油蛋糕（8寸）, 黑森林蛋糕（8寸）]".equals(names(grid).toString()), 5000));
        // A hot word is not added to the history, which is unchanged.
        assertEquals("黄玫瑰花束,百合,", GreenDaoInstance.getGreenDaoInstance(list).getSearchProductEntity().getSearch());
    }

    @Test
    public void aSearchLeftEmptyClosesTheListOnlyWhenItWasOpenedForTheSearch() throws Exception {
        CytaTixMainActivity main = app.toMain();
        // A list opened for a category stays open when its search is cancelled.
        main.findViewById(R.id.index_classify_cake).performClick();
        B9_OrderFlowerActivity cakes = app.follow(main, 3000);
        cakes.findViewById(R.id.product_list_title).performClick();
        Activity search = app.follow(cakes, 3000);
        search.findViewById(R.id.searchproduct_cancel).performClick();
        back(cakes, search);
        assertTrue(!cakes.isFinishing());
        app.resume(main);

        // A list opened from main's title only for searching finishes when that search is
        // cancelled.
        main.findViewById(R.id.product_list_title).performClick();
        B9_OrderFlowerActivity list = app.follow(main, 3000);
        Activity searchOnly = app.follow(list, 3000);
        searchOnly.findViewById(R.id.searchproduct_cancel).performClick();
        back(list, searchOnly);
        assertTrue(list.isFinishing());
    }
}
