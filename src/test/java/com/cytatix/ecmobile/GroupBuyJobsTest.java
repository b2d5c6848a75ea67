/*
 * Drives the app, run under Robolectric, through the group-buy flow. The flow goes from a goods'
 * detail to its group list and into one group with its rules page, then joining before and after
 * sign-in and opening a new group. It then views a group the user already belongs to, the group
 * screen reached after payment with its order link and share, and an order that is not a group
 * order. Helpers bind list rows by hand, wait on the latest toast and read the next started
 * screen. They also take snapshots of "Timer-" threads so the test can check that the countdowns
 * the group screens start end when those screens close.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.cytatix.ecmobile.activity.B2_GroupBuyDetailActivity;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.ProductItemInfo;
import com.cytatix.ecmobile.utils.CommonAction;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 22 (and its share, job 20): a goods' groups, a group's detail, joining, the rules, after payment. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobsTest {

    /**
     * One driver per test: setUp replaces it and tearDown stops it, so screens and sign-in do not
     * carry over between tests.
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

    /** Taps the view of a group's row, as the list shows it. */
    private static void tapRow(RecyclerView list, int position, int viewId) {
        // The holder is created and bound straight from the adapter rather than taken from the
        // list's children, so the tap does not depend on the RecyclerView having attached a child
        // view for that position.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(viewId).performClick();
    }

    private boolean toast(String text) {
        // Only the most recent toast is compared, so an earlier toast with the same text that a
        // later one replaced does not count; app.settle is given 5000 ms.
        return app.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    private String startedScreen(Activity a) {
        // Yields the class name of the screen started next from a, or null when
        // ProductJobsTest.started returns no intent.
        Intent next = ProductJobsTest.started(app, a);
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The timer threads ("Timer-N") alive now. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        // Every live thread is a key of getAllStackTraces, and java.util.Timer names its threads
        // "Timer-" plus a number by default.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) {
                timers.add(t);
            }
        }
        return timers;
    }

    @Test
    public void job22GroupsOfAGoodsJoinedAfterSigningInAndSeenAfterPayment() throws Exception {
        CytaTixMainActivity main = app.toMain();
        // Taken at the home screen so that timers already running there are later subtracted from
        // the countdown set.
        Set<Thread> atMain = timers();
        B2_ProductDetailActivity sunflowers = ProductJobsTest.open(app, main, "16");
        assertEquals(View.VISIBLE, sunflowers.findViewById(R.id.product_detail_groupbuy_layout).getVisibility());
        assertEquals("1人在拼团", ProductJobsTest.text(sunflowers, R.id.product_detail_groupbuy_person));
        assertEquals("¥119.00", ProductJobsTest.text(sunflowers, R.id.goods_detail_groupbuy_group_buy_price));

        sunflowers.findViewById(R.id.product_detail_more_groupbuy).performClick();
        Activity groups = app.follow(sunflowers, 3000);
        Set<Thread> countdowns = timers();
        // What remains are the timers started by the sunflowers' detail and its group list, kept
        // for the check at the end.
        countdowns.removeAll(atMain);
        // The pull-to-refresh wrapper holds the RecyclerView, and getRefreshableView unwraps it.
        RecyclerView list = (RecyclerView) ((PullToRefreshBase<?>) groups.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        assertTrue(app.settle(() -> list.getAdapter().getItemCount() == 1, 5000));
        tapRow(list, 0, R.id.list_item_group_next);
        B2_GroupBuyDetailActivity group = app.follow(groups, 3000);
        assertTrue(app.settle(() -> "已开团,离开团只差1人".equals(ProductJobsTest.text(group, R.id.group_by_group_status)), 5000));
        assertEquals("¥119.00", ProductJobsTest.text(group, R.id.b2_productdetail_head_shop_price));
        group.findViewById(R.id.group_by_detail_protocol).performClick();
        // Robolectric's getNextStartedActivity removes the intent from the shadow's queue, so
        // later reads see only intents started after this one.
        Intent rules = shadowOf(group).getNextStartedActivity();
        // Class and url are joined into one string so a failure shows both values together.
        assertEquals(BannerShowWebActivity.class.getName() + " " + app.server.baseUrl() + "/wap/groupbuy",
                rules.getComponent().getClassName() + " " + rules.getStringExtra("url"));

        // joining needs an account
        group.findViewById(R.id.group_buy_take_in).performClick();
        // The first tap happens before any sign-in, so it must be refused with a toast and start
        // no checkout.
        assertTrue(toast("请先登录"));
        app.signIn(main, "13900139000", "654321");
        // The same button, pressed after signIn, now leads to the checkout screen.
        group.findViewById(R.id.group_buy_take_in).performClick();
        assertEquals(New_C1_CheckOutActivity.class.getName(), startedScreen(group));
        // a new group from the goods' own group price
        sunflowers.findViewById(R.id.goods_detail_groupbuy_group_buy_price_layout).performClick();
        assertEquals(New_C1_CheckOutActivity.class.getName(), startedScreen(sunflowers));

        // a group the user is in already, from the groups on its goods' detail
        main.findViewById(R.id.product_list_title_price).performClick();
        // After the price tab, goods "15" comes first when sorted cheapest first, as HomeJobsTest
        // also expects. Waiting for it shows the re-sorted page has loaded before goods "1" is
        // opened.
        android.widget.ListAdapter grid = ((android.widget.GridView) main.findViewById(R.id.product_list_grid)).getAdapter();
        assertTrue(app.settle(() -> "15".equals(((ProductItemInfo) grid.getItem(0)).getGoods_id()), 5000));
        B2_ProductDetailActivity roses = ProductJobsTest.open(app, main, "1");
        // the day's sale counts down on its detail
        assertTrue(app.settle(() -> ProductJobsTest.text(roses, R.id.goods_detail_time_remain)
                .startsWith(roses.getString(R.string.time_limit)), 3000));
        RecyclerView open = (RecyclerView) roses.findViewById(R.id.product_detail_groupbuy_list);
        // Goods "1" lists its open groups inline on its detail, and exactly one is expected, with
        // no waiting.
        assertEquals(1, open.getAdapter().getItemCount());
        tapRow(open, 0, R.id.list_item_group_next);
        B2_GroupBuyDetailActivity mine = app.follow(roses, 3000);
        assertTrue(app.settle(() -> "已开团,离开团只差2人".equals(ProductJobsTest.text(mine, R.id.group_by_group_status)), 5000));
        mine.findViewById(R.id.group_buy_take_in).performClick();
        // The signed-in user already belongs to this group, so joining is refused by a toast
        // instead of starting checkout.
        assertTrue(toast("您已在该团中"));

        // after paying, the group of the order, with its members and the order's link
        CommonAction.toOrderPayResultActivity(group, "1001", true, true);
        // The pay result for order 1001, started from the first group's screen, leads to a group
        // detail with one member record.
        B2_GroupBuyDetailActivity paid = app.follow(group, 3000);
        assertTrue(app.settle(() -> "已开团,离开团只差2人".equals(ProductJobsTest.text(paid, R.id.group_by_group_status)), 5000));
        assertEquals(1, ((ListView) paid.findViewById(R.id.group_by_record_list)).getAdapter().getCount());
        paid.findViewById(R.id.group_buy_op_to_order_detail).performClick();
        Intent order = shadowOf(paid).getNextStartedActivity();
        // The extra "extra_order_info" must carry the order id 1001 on to the order detail.
        assertEquals(E11_OrderDetailActivity.class.getName() + " 1001",
                order.getComponent().getClassName() + " " + order.getStringExtra("extra_order_info"));
        paid.findViewById(R.id.group_buy_op_to_invite).performClick();
        Activity share = app.follow(paid, 3000);
        // The share title states the same count, 2, that the group status shows.
        assertEquals("还差2人，赶快邀请好友来参团吧！", ProductJobsTest.text(share, R.id.share_activity_title));
        share.findViewById(R.id.share_wechat_friend_view).performClick();
        assertTrue(toast(share.getString(R.string.share_success)));

        // an order that bought no group has nothing to share
        CommonAction.toOrderPayResultActivity((BaseActivity) paid, "1002", true, true);
        // Order 1002 also opens a group detail, but it shows the not-a-group-order toast.
        B2_GroupBuyDetailActivity plain = app.follow(paid, 3000);
        assertTrue(toast("订单不是拼团订单"));
        plain.findViewById(R.id.group_buy_op_to_invite).performClick();
        // The toast is read at once without settle, so it must be shown during performClick
        // itself.
        assertEquals(plain.getString(R.string.not_support_share), ShadowToast.getTextOfLatestToast());

        // once the sunflowers' detail and its group list are closed, the countdown timers they started end
        app.close(groups);
        app.close(sunflowers);
        // The non-empty check keeps the test from passing on an empty set when no countdown timer
        // was started.
        assertTrue(!countdowns.isEmpty() && app.settle(() -> countdowns.stream().noneMatch(Thread::isAlive), 3000));
    }
}
