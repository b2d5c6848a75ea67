/*
 * Signs user 13800138000 in on a fresh AppDriver before each test, then exercises two screens
 * reached from the profile tab. The first is the collection, with three sort tabs, deletion and a
 * link to the product detail; the second is the browsing history. fromProfile selects the profile
 * tab and opens a screen from it. collected and browsed turn the loaded adapters into lists of
 * goods ids, so whole orderings can be compared as strings. ProductJobsTest supplies the opening
 * and loading of product details.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.entity.CollectEntity;
import com.cytatix.ecmobile.entity.ProductItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 57 and 58: the signed-in user's collection and browsing history, from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    private AppDriver app;
    /**
     * Kept as a field because setUp signs in on it and fromProfile opens every screen from it.
     */
    private CytaTixMainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        main = app.toMain();
        app.signIn(main, "13800138000", "123456");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity fromProfile(int id) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        // The main screen is resumed before the tap because fromProfile is also called after other
        // screens have been opened and finished on top of it.
        app.resume(main);
        app.settle(300);
        main.findViewById(id).performClick();
        return app.follow(main, 3000);
    }

    private static ListAdapter rows(ListView list) {
        // The collection list carries header or footer views, so its adapter is a
        // HeaderViewListAdapter. Unwrapping it leaves only the collection rows, so counts and
        // positions skip those extra views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String collected(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            ids.add(((CollectEntity) rows(list).getItem(i)).getGoods_id());
        }
        return ids.toString();
    }

    @Test
    public void job57CollectionSortsByTabRemovesOneAndOpensTheDetail() throws Exception {
        Activity collection = fromProfile(R.id.profile_collect_layout);
        ListView list = (ListView) collection.findViewById(R.id.collection_list);
        assertTrue(app.settle(() -> "[1, 13]".equals(collected(list)), 5000));
        // the screen loads twice as it starts: both answers are in before another tab asks
        assertTrue(app.quiet(5000));
        collection.findViewById(R.id.collection_tab_3).performClick();
        // Tab 3 reverses the default order to 13 then 1. Tab 2 toggles on each tap, giving first
        // [1, 13] and then [13, 1].
        assertTrue(app.settle(() -> "[13, 1]".equals(collected(list)), 5000));
        collection.findViewById(R.id.collection_tab_2).performClick();
        assertTrue(app.settle(() -> "[1, 13]".equals(collected(list)), 5000));
        collection.findViewById(R.id.collection_tab_2).performClick();
        assertTrue(app.settle(() -> "[13, 1]".equals(collected(list)), 5000));

        // getView builds row 0 of the current order, goods 13, and its delete button is tapped;
        // only goods 1 remains.
        rows(list).getView(0, null, list).findViewById(R.id.collect_cell_del).performClick();
        assertTrue(app.settle(() -> "[1]".equals(collected(list)), 5000));
        assertEquals(collection.getString(R.string.delete_collect_success), ShadowToast.getTextOfLatestToast());
        // the hot tab still lists it until it reloads; the server has it no more
        collection.findViewById(R.id.collection_tab_3).performClick();
        // Read at once, without waiting: tab 3 shows 13 again straight after the switch.
        assertEquals("[13, 1]", collected(list));
        rows(list).getView(0, null, list).findViewById(R.id.collect_cell_del).performClick();
        assertTrue(app.settle(() -> "该商品未收藏".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused delete leaves the list unchanged.
        assertEquals("[13, 1]", collected(list));

        // Row 1 of [13, 1] is goods 1, so the detail opens with good_ids "1" and its collect
        // button shows as selected.
        rows(list).getView(1, null, list).findViewById(R.id.collect_item_layout).performClick();
        B2_ProductDetailActivity detail = ProductJobsTest.loaded(app, app.follow(collection, 3000));
        assertEquals("1", detail.getIntent().getStringExtra("good_ids"));
        assertTrue(detail.findViewById(R.id.goods_detail_collect).isSelected());

        // the hot tab's answer, arriving after the user went on to the time tab, does not replace the time tab's list
        detail.finish();
        app.resume(collection);
        collection.findViewById(R.id.collection_tab_3).performClick();
        collection.findViewById(R.id.collection_tab_1).performClick();
        assertTrue(app.quiet(5000));
        // After both answers are in, the list still holds tab 1's order.
        assertEquals("[1, 13]", collected(list));
    }

    private static String browsed(ListView list) {
        // The history list holds a GridView with id grid; its adapter items are read as
        // ProductItemInfo to get their goods ids.
        ListAdapter grid = ((android.widget.GridView) list.findViewById(R.id.grid)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(((ProductItemInfo) grid.getItem(i)).getGoods_id());
        }
        return ids.toString();
    }

    @Test
    public void job58HistoryListsTheGoodsOpenedNewestFirst() throws Exception {
        Activity empty = fromProfile(R.id.profile_history_layout);
        assertTrue(app.settle(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        empty.finish();

        // Goods 22, 14 and 22 are opened in that order. The history lists 22 only once and puts it
        // first, as the latest opened, giving [22, 14].
        ProductJobsTest.open(app, main, "22").finish();
        ProductJobsTest.open(app, main, "14").finish();
        ProductJobsTest.open(app, main, "22").finish();
        Activity history = fromProfile(R.id.profile_history_layout);
        ListView list = (ListView) history.findViewById(R.id.history_list);
        assertTrue(app.settle(() -> "[22, 14]".equals(browsed(list)), 5000));
        assertEquals(View.GONE, history.findViewById(R.id.empty_view).getVisibility());
        android.widget.GridView grid = (android.widget.GridView) list.findViewById(R.id.grid);
        // getView builds cell 1, goods 14, and its click opens that product's detail.
        grid.getAdapter().getView(1, null, grid).performClick();
        B2_ProductDetailActivity detail = ProductJobsTest.loaded(app, app.follow(history, 3000));
        assertEquals("巧克力礼盒 18颗装", ProductJobsTest.text(detail, R.id.b2_productdetail_head_goods_name));
    }
}
