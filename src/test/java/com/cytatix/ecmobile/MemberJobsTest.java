package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecombile.request.AddressInfoRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 55 and 56: the delivery addresses of the profile tab, listed, made default, deleted, added and edited. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The list's own adapter, without the header and footer of the pull-to-refresh list. */
    static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Waits for the app's question and answers yes. */
    static void confirm(AppDriver app) {
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 3000));
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
    }

    private static String name(ListAdapter addresses, int i) {
        return ((AddressInfoRequest) addresses.getItem(i)).getShou_name();
    }

    @Test
    public void job55AddressesAreListedMadeDefaultAndDeleted() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        main.findViewById(R.id.profile_address_view).performClick();
        Activity list = app.follow(main, 3000);
        ListView view = (ListView) list.findViewById(R.id.address_manage_list);
        ListAdapter addresses = items(view);
        assertTrue(app.settle(() -> addresses.getCount() == 2, 5000));
        assertEquals("妈妈", name(addresses, 0));

        // the second one made the default comes first
        addresses.getView(1, null, view).findViewById(R.id.address_manage_item_default).performClick();
        assertTrue(app.settle(() -> "小红".equals(name(addresses, 0)), 5000));
        assertEquals("1", ((AddressInfoRequest) addresses.getItem(0)).getIs_default());

        // deleted after the question, both in turn: the empty list offers to add one
        addresses.getView(0, null, view).findViewById(R.id.address_manage_item_delate).performClick();
        confirm(app);
        assertTrue(app.settle(() -> addresses.getCount() == 1, 5000));
        addresses.getView(0, null, view).findViewById(R.id.address_manage_item_delate).performClick();
        confirm(app);
        assertTrue(app.settle(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        assertEquals("新增收货地址", ((TextView) list.findViewById(R.id.orderlist_empty_btn)).getText().toString());
    }
}
