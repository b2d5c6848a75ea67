package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytatix.ecmobile.activity.B9_OrderFlowerActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.fragment.B0_FragmentIndex;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5-6: what the home tab's banners, topics, activity picture and registration red packet open. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The screen that from started last, with its extras by name, or null. */
    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Map<String, Object> extras = new TreeMap<>();
        if (next.getExtras() != null) {
            for (String key : next.getExtras().keySet()) {
                extras.put(key, next.getExtras().get(key));
            }
        }
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + " " + extras;
    }

    /** The names of the goods in the list that from opened, once it has loaded. */
    static String listed(AppDriver app, Activity from) throws Exception {
        B9_OrderFlowerActivity list = app.follow(from, 3000);
        ListAdapter grid = ((GridView) list.findViewById(R.id.b9_order_flower_goods_grid)).getAdapter();
        assertTrue(app.settle(() -> grid.getCount() > 0, 5000));
        return ProductListJobsTest.names(grid).toString();
    }

    private CytaTixMainActivity homeLoaded() throws Exception {
        CytaTixMainActivity main = app.toMain();
        assertTrue(app.settle(() -> ((ListView) main.findViewById(R.id.index_recommend_list)).getCount() == 2, 5000));
        return main;
    }

    @Test
    public void job5BannersTopicsAndThePictureOpenTheirPagesListsAndGoods() throws Exception {
        CytaTixMainActivity main = homeLoaded();
        String base = app.server.baseUrl();
        // the banner pager shows its pages around the current one: tap each
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        pager.setCurrentItem(1, false);
        app.settle(100);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(started(main));
        }
        java.util.Collections.sort(opened);
        assertEquals("[B2_ProductDetailActivity {good_ids=1}, "
                + "B9_OrderFlowerActivity {Filter={\"attr_value_id\":\"101\",\"min_price\":\"300\"}, cate_id=null, extra_need_search=false}, "
                + "BannerShowWebActivity {url=" + base + "/wap/friday}]", opened.toString());

        // the topics of each recommendation
        ListView recommends = (ListView) main.findViewById(R.id.index_recommend_list);
        ListView first = (ListView) recommends.getChildAt(0).findViewById(R.id.list_item_recommend_list);
        first.performItemClick(first.getChildAt(0), 0, 0);
        assertEquals("B2_ProductDetailActivity {good_ids=3}", started(main));
        first.performItemClick(first.getChildAt(1), 1, 1);
        assertEquals("BannerShowWebActivity {url=" + base + "/wap/valentine}", started(main));
        ListView second = (ListView) recommends.getChildAt(1).findViewById(R.id.list_item_recommend_list);
        // a category topic lists just the goods its title names
        second.performItemClick(second.getChildAt(0), 0, 0);
        assertEquals("[向日葵花束, 12枝粉康乃馨, 6枝香水百合]", listed(app, main));
        app.resume(main);
        // later lists keep the first one's category (鲜花), which holds every goods a filter selects
        second.performItemClick(second.getChildAt(1), 1, 1);
        B9_OrderFlowerActivity visits = app.follow(main, 3000);
        ListAdapter grid = ((GridView) visits.findViewById(R.id.b9_order_flower_goods_grid)).getAdapter();
        assertTrue(app.settle(() -> ProductListJobsTest.names(grid).size() == 4, 5000));
        visits.findViewById(R.id.product_list_title_sales_num).performClick();
        assertTrue(app.settle(() -> "[6枝香水百合, 向日葵花束, 百合康乃馨混搭花束, 白百合花束]".equals(ProductListJobsTest.names(grid).toString()), 5000));
        app.resume(main);
        // and so does the banner's, after them
        Intent next = null;
        for (int i = 0; next == null || !next.getComponent().getClassName().endsWith("B9_OrderFlowerActivity"); i++) {
            shadowOf(main).getNextStartedActivity();
            pager.getChildAt(i).performClick();
            next = shadowOf(main).peekNextStartedActivity();
        }
        assertEquals("[33枝红玫瑰花束, 99枝红玫瑰花束, 33枝香槟玫瑰礼盒]", listed(app, main));
        app.resume(main);

        // the activity picture: the Friday page on Fridays, else the sale; the web screen loads it
        main.findViewById(R.id.index_activity_pic1).performClick();
        Activity web = app.follow(main, 3000);
        String page = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? "/wap/friday" : "/wap/sale";
        assertEquals(base + page, shadowOf((WebView) web.findViewById(R.id.h3_web_view)).getLastLoadedUrl());
    }

    private boolean toast(String text) {
        return app.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void job6RedPacketIsClaimedOnceBehindTheLoginGateThenThePictureOffersFlowers() throws Exception {
        CytaTixMainActivity main = homeLoaded();
        View overlay = main.findViewById(R.id.red_packet_root);
        main.findViewById(R.id.index_register_red).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("新人注册红包 20元", ((android.widget.TextView) main.findViewById(R.id.index_redpack_content)).getText().toString());

        // logged out, the claim asks for a sign-in; back signed in, the overlay is closed and the page reloads
        main.findViewById(R.id.index_redpack_claim).performClick();
        app.signIn((Activity) app.follow(main, 3000), "13800138000", "123456");
        app.resume(main);
        assertEquals(View.GONE, overlay.getVisibility());
        app.settle(1000);

        // a double tap claims twice before the first answer is seen: the first is taken, the second
        // refused with the server's words
        main.findViewById(R.id.index_register_red).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        main.findViewById(R.id.index_redpack_claim).performClick();
        Thread.sleep(1000);
        main.findViewById(R.id.index_redpack_claim).performClick();
        Thread.sleep(1000);
        assertTrue(toast("您已领取过该红包"));
        assertEquals(View.GONE, overlay.getVisibility());

        // the page reloads with the packet taken: the picture offers the product list instead
        assertTrue(app.settle(() -> main.findViewById(R.id.index_redpack).getVisibility() == View.GONE, 5000));
        main.findViewById(R.id.index_register_red).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        assertEquals("B9_OrderFlowerActivity {Filter=, cate_id=, extra_need_search=false}", started(main));

        // the packet taken is among the user's red packets
        ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_tab_five);
        app.settle(300);
        main.findViewById(R.id.profile_my_hongbao).performClick();
        Activity packets = app.follow(main, 3000);
        assertTrue(app.settle(() -> "可用红包(3)".equals(((android.widget.TextView) packets
                .findViewById(R.id.redpacket_await_use)).getText().toString()), 5000));
    }
}
