/*
 * Checks the home tab against the test server. It starts with a first page of 10 goods and a
 * banner with three pages. Pulling up pages on to 20 and then 22 goods, with a no-more toast, and
 * pulling down starts again from page one. The price tab then reloads the first page sorted
 * cheapest first.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 4: the home tab's banners and goods from the server, paging on, and the sort bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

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
     * The promote price wins when present, and an empty or null one falls back to the shop price:
     * for example, promote "" with shop "119.00" gives 119.0. A non-numeric string throws
     * NumberFormatException.
     */
    private static double price(ProductItemInfo goods) {
        String promote = goods.getPromote_price();
        return Double.parseDouble(promote == null || promote.isEmpty() ? goods.getShop_price() : promote);
    }

    @Test
    public void job4HomeShowsTheIndexPagesOnAndResorts() throws Exception {
        CytaTixMainActivity main = app.toMain();
        GridView grid = (GridView) main.findViewById(R.id.product_list_grid);
        ListAdapter goods = grid.getAdapter();
        assertTrue(app.settle(() -> goods.getCount() == 10, 5000));
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.convenientBanner);
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());

        // the next page is added, then the last one with a note that there is no more
        AppDriver.pullUp(main.findViewById(R.id.pull_to_refresh));
        assertTrue(app.settle(() -> goods.getCount() == 20, 5000));
        // Kept so that after the reset, the same id at index 10 shows that page 2 was fetched
        // again, not a page 3 appended.
        String page2 = ((ProductItemInfo) goods.getItem(10)).getGoods_id();

        // a pull-down starts again from the first page, so the next pull-up brings page 2 again
        View pullToRefresh = main.findViewById(R.id.pull_to_refresh);
        ((PullToRefreshBase<?>) pullToRefresh).getRefreshableView().scrollTo(0, 0);
        AppDriver.pullDown(pullToRefresh);
        assertTrue(app.settle(() -> goods.getCount() == 10, 5000));
        // A fixed 300 ms settle between gestures lets the previous refresh finish before the next
        // pull starts.
        app.settle(300);
        AppDriver.pullUp(main.findViewById(R.id.pull_to_refresh));
        assertTrue(app.settle(() -> goods.getCount() == 20, 5000));
        assertEquals(page2, ((ProductItemInfo) goods.getItem(10)).getGoods_id());
        app.settle(300);
        AppDriver.pullUp(main.findViewById(R.id.pull_to_refresh));
        assertTrue(app.settle(() -> RuntimeEnvironment.getApplication().getString(R.string.have_no_more)
                .equals(ShadowToast.getTextOfLatestToast()), 5000));
        // 22 is two full pages of 10 plus 2 goods on the last page.
        assertEquals(22, goods.getCount());

        // the price tab starts again from the first page, cheapest first
        main.findViewById(R.id.product_list_title_price).performClick();
        assertTrue(app.settle(() -> goods.getCount() == 10, 5000));
        // Each neighbouring pair is compared with the price helper; "<=" lets equal prices stand
        // in either order.
        for (int i = 1; i < goods.getCount(); i++) {
            assertTrue(price((ProductItemInfo) goods.getItem(i - 1)) <= price((ProductItemInfo) goods.getItem(i)));
        }
        assertEquals("15", ((ProductItemInfo) goods.getItem(0)).getGoods_id());
    }
}
