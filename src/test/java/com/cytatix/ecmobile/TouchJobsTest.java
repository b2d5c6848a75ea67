/*
 * Tests tab four's list of touch cards after signing in: liking cards, opening a card's words,
 * goods and banners, then writing comments and replies on a card's reply screen. Both tests start
 * from toTouch, which signs in, selects tab four and waits for three cards. The helpers reach
 * through the list's HeaderViewListAdapter to the wrapped adapter and bind rows fresh with
 * getView, so each click goes through the listeners the adapter attaches, and item reads the
 * entity the adapter holds. Started screens are read from Robolectric's record of started
 * activities or followed through the AppDriver.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B10_TouchReplyActivity;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.TextDisplayerActivity;
import com.cytatix.ecmobile.adapter.Bee_PageAdapter;
import com.cytatix.ecmobile.entity.TouchEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 83-84: tab four's touch cards, their banners and likes, and the comments and replies on a card. */
@RunWith(RobolectricTestRunner.class)
public class TouchJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signed in as user 1, who liked card 1001 before: tab four once its cards are in. */
    private CytaTixMainActivity toTouch() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_four);
        // cards returns null until the list and its adapter exist, hence the null check before the
        // count.
        assertTrue(app.settle(() -> cards(main) != null && cards(main).getCount() == 3, 5000));
        return main;
    }

    private static ListAdapter cards(Activity main) {
        ListView list = (ListView) main.findViewById(R.id.home_listview);
        // The cast relies on the list wrapping its adapter for its headers or footers; the wrapped
        // adapter gives positions without the header rows.
        return list == null || list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The card's row as the list binds it. */
    private static View card(Activity main, int position) {
        // A null convert view makes the adapter bind a new row on each call, so the tests fetch
        // the row again after every action to see current data.
        return cards(main).getView(position, null, (ListView) main.findViewById(R.id.home_listview));
    }

    private static TouchEntity.AffectEntity item(Activity main, int position) {
        return (TouchEntity.AffectEntity) cards(main).getItem(position);
    }

    private static Intent next(Activity a) {
        // Each call takes the intent off Robolectric's queue, so every started screen is read
        // once, in start order.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void job83CardsBannersLikesAndWhatTheyOpen() throws Exception {
        CytaTixMainActivity main = toTouch();
        // The server's order puts card 1003 first and card 1001, liked before by this user, third.
        assertEquals("1003", item(main, 0).getOrder_id());
        assertEquals("1001", item(main, 2).getOrder_id());

        // likes on two cards; a second like, and one on the card liked before, are refused
        card(main, 0).findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(app.settle(() -> item(main, 0).isZaned(), 5000));
        // A row bound after the first like shows a count of one.
        assertEquals("1", text(card(main, 0), R.id.comment_zan));
        card(main, 1).findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(app.settle(() -> "1".equals(item(main, 1).getHits_num()), 5000));
        card(main, 0).findViewById(R.id.comment_zan_layout).performClick();
        // A second tap on a liked card is expected to give the have_zaned toast.
        assertEquals(string(R.string.have_zaned), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check prove that card 2 raised its own toast and not
        // the earlier one.
        ShadowToast.reset();
        card(main, 2).findViewById(R.id.comment_zan_layout).performClick();
        assertEquals(string(R.string.have_zaned), ShadowToast.getTextOfLatestToast());
        // The card liked before keeps its count of one, so the refused like changed nothing.
        assertEquals("1", item(main, 2).getHits_num());

        // the card's words on a page of their own, its goods to the detail
        card(main, 0).findViewById(R.id.list_item_touch_content).performClick();
        Activity words = app.follow(main, 3000);
        assertTrue(words instanceof TextDisplayerActivity);
        assertEquals("妈妈辛苦了，母亲节快乐！", ((TextView) words.findViewById(R.id.text_displayer_content)).getText().toString());
        // Brings main back after following the words page, before its next card is clicked.
        app.resume(main);
        card(main, 1).findViewById(R.id.list_item_touch_image).performClick();
        Intent goods = next(main);
        assertEquals(B2_ProductDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods id travels as a string extra; card 1's image leads to goods 5.
        assertEquals("5", goods.getStringExtra("good_ids"));

        // the banners: a web page, a goods, a category's list
        ViewPager pager = (ViewPager) main.findViewById(R.id.banner_viewpager);
        // mListViews is the adapter's list of banner pages, read directly so each page can be
        // clicked without paging the pager.
        java.util.List<View> banners = ((Bee_PageAdapter) pager.getAdapter()).mListViews;
        assertEquals(3, banners.size());
        banners.get(0).performClick();
        Intent web = next(main);
        assertEquals(BannerShowWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/wap/touch", web.getStringExtra("url"));
        banners.get(1).performClick();
        assertEquals("7", next(main).getStringExtra("good_ids"));
        banners.get(2).performClick();
        // The category banner is checked through the goods its list shows, using the helper
        // HomeMoreJobsTest.listed.
        assertEquals("[20枝红康乃馨, 12枝粉康乃馨]", HomeMoreJobsTest.listed(app, main));
    }

    private static ListAdapter comments(Activity reply) {
        ListView list = (ListView) reply.findViewById(R.id.touch_list_view);
        // Unlike cards, this assumes the list and its header wrapper already exist, so callers
        // wait on the reply screen first.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The comment's row as the list binds it. */
    private static View comment(Activity reply, int position) {
        return comments(reply).getView(position, null, (ListView) reply.findViewById(R.id.touch_list_view));
    }

    private static int replies(Activity reply, int position) {
        // Each comment row holds its own list of replies; that list's adapter count is the number
        // bound to the comment.
        return ((AdapterView<?>) comment(reply, position).findViewById(R.id.article_comment_list)).getAdapter().getCount();
    }

    private static void write(Activity reply, int input, int send, String words) {
        ((EditText) reply.findViewById(input)).setText(words);
        reply.findViewById(send).performClick();
    }

    @Test
    public void job84CommentsOnACardAndAReplyToOne() throws Exception {
        CytaTixMainActivity main = toTouch();
        card(main, 0).findViewById(R.id.comment_leave_msg_layout).performClick();
        B10_TouchReplyActivity reply = app.follow(main, 3000);
        assertEquals("1003", reply.getIntent().getStringExtra(B10_TouchReplyActivity.EXTRA_TOUCH_ID));
        // A card with no comments yet shows the empty view once loading ends.
        assertTrue(app.settle(() -> reply.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE, 5000));

        // A comment of only spaces is expected to be refused with the reply hint, so blanks count
        // as empty.
        write(reply, R.id.touch_reply_input, R.id.touch_reply_send, "  ");
        assertEquals(string(R.string.hint_reply), ShadowToast.getTextOfLatestToast());
        write(reply, R.id.touch_reply_input, R.id.touch_reply_send, "好感动");
        assertTrue(app.settle(() -> comments(reply).getCount() == 1, 5000));
        assertEquals(View.GONE, reply.findViewById(R.id.empty_view).getVisibility());
        write(reply, R.id.touch_reply_input, R.id.touch_reply_send, "妈妈节日快乐");
        assertTrue(app.settle(() -> comments(reply).getCount() == 2, 5000));
        // Newer comments are listed first: after two comments position 0 holds the second one,
        // under the signed-in user's nickname.
        assertEquals("妈妈节日快乐", text(comment(reply, 0), R.id.article_comment_content));
        assertEquals("花友小米", text(comment(reply, 0), R.id.article_comment_nick_name));

        // a reply to the first comment; one over 150 characters is refused
        comment(reply, 1).findViewById(R.id.article_comment_comment).performClick();
        assertEquals(View.VISIBLE, reply.findViewById(R.id.comment_article_detail_input_layout).getVisibility());
        // A fresh char array holds 151 NUL characters; replacing them gives 151 copies of one
        // character, one over the 150 limit.
        write(reply, R.id.comment_article_detail_input, R.id.comment_article_detail_send, new String(new char[151]).replace('\0', '花'));
        assertEquals(string(R.string.article_max_length), ShadowToast.getTextOfLatestToast());
        write(reply, R.id.comment_article_detail_input, R.id.comment_article_detail_send, "谢谢你");
        assertTrue(app.settle(() -> replies(reply, 1) == 1, 5000));
        // A sent reply hides the reply input again.
        assertEquals(View.GONE, reply.findViewById(R.id.comment_article_detail_input_layout).getVisibility());

        // they stay with the card
        reply.findViewById(R.id.top_view_back).performClick();
        app.resume(main);
        card(main, 0).findViewById(R.id.comment_leave_msg_layout).performClick();
        B10_TouchReplyActivity again = app.follow(main, 3000);
        // Reopening the card reloads its comments: the reply stays on the older comment at
        // position 1 and position 0 has none.
        assertTrue(app.settle(() -> comments(again).getCount() == 2, 5000));
        assertEquals(0, replies(again, 0));
        assertEquals(1, replies(again, 1));
    }
}
