/*
 * Covers the shopping cart: reaching it from the home cart icon, which first requires a sign-in,
 * and from a product detail after adding goods. Helpers unwrap the cart list's adapter, tap a view
 * in the row of a goods id, and wait until the title and total both match. The single test changes
 * counts, checks and unchecks rows and all rows, deletes a row through a confirm dialog, and
 * checks that an empty selection blocks checkout while a checked row starts it.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.ShopCarEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 23: the cart, from the home's cart icon behind the login gate and from a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static ListAdapter rows(Activity cart) {
        // The cart list has a header or footer wrapper, so the rows are read from the wrapped
        // adapter.
        return ((HeaderViewListAdapter) ((ListView) cart.findViewById(R.id.shopping_car_list)).getAdapter())
                .getWrappedAdapter();
    }

    /** Taps a view in the cart row of that goods. */
    private static void tap(Activity cart, String goodsId, int viewId) {
        ListAdapter rows = rows(cart);
        // Searches rows by group id; a fresh row view is built with no convert view or parent, and
        // a missing id fails the test.
        for (int i = 0; i < rows.getCount(); i++) {
            if (goodsId.equals(((ShopCarEntity.ShopCartGoodsGroupEntity) rows.getItem(i)).getGroup_id())) {
                rows.getView(i, null, null).findViewById(viewId).performClick();
                return;
            }
        }
        throw new AssertionError(goodsId + " is not in the cart");
    }

    private boolean shows(Activity cart, String title, String total) {
        // Title and total must both match at the same check, within 5000 ms.
        return app.settle(() -> title.equals(ProductJobsTest.text(cart, R.id.top_view_text))
                && total.equals(ProductJobsTest.text(cart, R.id.car_total_text)), 5000);
    }

    @Test
    public void job23CartChangesCountsChoicesAndDeletesThenChecksOut() throws Exception {
        CytaTixMainActivity main = app.toMain();
        main.findViewById(R.id.index_cart).performClick();
        // Tapping the cart icon while signed out leads to the sign-in; the second tap reaches the
        // cart.
        Activity signin = app.follow(main, 3000);
        app.signIn(signin, "13800138000", "123456");
        app.resume(main);
        main.findViewById(R.id.index_cart).performClick();
        Activity cart = app.follow(main, 3000);
        // One unit of goods 2 at 259.00.
        assertTrue(shows(cart, "购物车(1)", "259.00"));

        // a second goods, put in from its detail, which opens the cart too
        Activity detail = ProductJobsTest.open(app, main, "14");
        detail.findViewById(R.id.goods_detail_add_car).performClick();
        assertTrue(app.settle(() -> "2".equals(ProductJobsTest.text(detail, R.id.product_detail_cart_num)), 5000));
        detail.findViewById(R.id.top_view_right_cart).performClick();
        Activity cart2 = app.follow(detail, 3000);
        // Goods 14 adds 108.00: 259 + 108 = 367.
        assertTrue(shows(cart2, "购物车(2)", "367.00"));

        tap(cart2, "14", R.id.count_add);
        // The title counts units, not rows: two of goods 14 give 259 + 216 = 475.
        assertTrue(shows(cart2, "购物车(3)", "475.00"));
        tap(cart2, "14", R.id.count_add);
        assertTrue(shows(cart2, "购物车(4)", "583.00"));
        tap(cart2, "14", R.id.count_dec);
        assertTrue(shows(cart2, "购物车(3)", "475.00"));
        // Unchecking goods 2 leaves only goods 14: 2 × 108 = 216.
        tap(cart2, "2", R.id.shopcar_check);
        assertTrue(shows(cart2, "购物车(3)", "216.00"));
        // The all button first checks every row, back to 475, then unchecks them all, down to
        // 0.00.
        cart2.findViewById(R.id.car_check).performClick();
        assertTrue(shows(cart2, "购物车(3)", "475.00"));
        cart2.findViewById(R.id.car_check).performClick();
        assertTrue(shows(cart2, "购物车(3)", "0.00"));
        cart2.findViewById(R.id.car_submit).performClick();
        // With nothing checked, submit toasts no_goods and starts no activity.
        assertEquals(cart2.getString(R.string.no_goods), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart2).getNextStartedActivity());

        tap(cart2, "2", R.id.shopcar_dustbin);
        View[] delete = new View[1];
        // The one-element array lets the lambda hand back the dialog's positive button it found.
        assertTrue(app.settle(() -> (delete[0] = ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive)) != null, 3000));
        delete[0].performClick();
        // Deleting goods 2 leaves one row of two units, still unchecked, so the total stays 0.00.
        assertTrue(shows(cart2, "购物车(2)", "0.00"));
        assertEquals(1, rows(cart2).getCount());
        tap(cart2, "14", R.id.shopcar_check);
        assertTrue(shows(cart2, "购物车(2)", "216.00"));
        cart2.findViewById(R.id.car_submit).performClick();
        // With goods 14 checked, submit starts the checkout screen and the empty view stays
        // hidden.
        Intent checkout = shadowOf(cart2).getNextStartedActivity();
        assertEquals(New_C1_CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(View.GONE, cart2.findViewById(R.id.shopping_car_empty_view).getVisibility());
    }
}
