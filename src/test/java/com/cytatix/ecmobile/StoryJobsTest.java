/*
 * Exercises the flower-life story screens reached from the profile tab, against the driver's shop
 * server. It covers the list with its banners and likes, a story's detail page with likes,
 * comments, replies and full-screen pictures, publishing a story with photos, and the refusals
 * given when signed out. The helpers open the list the way a user does and read rows through the
 * adapter, adding the header count so that row 0 is the first story. After each change a test
 * resumes or reloads the list and reads it again, proving the server kept what the screen showed.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B0_TopicArticleDetail;
import com.cytatix.ecmobile.activity.B11_UploadArticleActivity;
import com.cytatix.ecmobile.activity.B2_ProductDetailActivity;
import com.cytatix.ecmobile.activity.B9_FlowerLifeShareActivity;
import com.cytatix.ecmobile.activity.BannerShowWebActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.ImageDisplayActivity;
import com.cytatix.ecmobile.adapter.Bee_PageAdapter;
import com.cytatix.ecmobile.entity.IndexShareEntity;
import com.cytatix.ecmobile.entity.TopicArticleDetailEntity;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 69-71: flower-life stories from the profile tab: browse and like, read and comment, publish. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    private AppDriver app;

    /**
     * Each test gets its own driver and therefore its own server state, so likes and comments made
     * in one test are not seen by another.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Resolves a string resource against the test application, so toast checks compare against the
     * same text the app shows.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Waits up to 5000 ms for the latest toast to match. ShadowToast keeps the last text, so tests
     * reset it before expecting the same message again; otherwise the old toast would pass at
     * once.
     */
    private boolean toast(int id) {
        return app.settle(() -> string(id).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The story list, opened from the profile tab as a user does. */
    private B9_FlowerLifeShareActivity stories(CytaTixMainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_five);
        // Half a second lets the tab switch finish before its toolbar button is tapped.
        app.settle(500);
        main.findViewById(R.id.toolbar_mean_one).performClick();
        B9_FlowerLifeShareActivity share = app.follow(main, 3000);
        ListView list = (ListView) share.findViewById(R.id.listview);
        // Waits for at least one story row, not just the banner header.
        assertTrue(app.settle(() -> rows(list) > 0, 5000));
        // the screen asks on create and again on resume: the second answer replaces the first one's rows
        IndexShareEntity.IndexShareItem first = item(list, 0);
        // The result is not asserted: if the second answer has not arrived within 2000 ms, the
        // test goes on with the first rows.
        app.settle(() -> item(list, 0) != first, 2000);
        return share;
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // A null adapter means nothing has loaded yet and counts as zero rows. Headers and footers
        // are subtracted, so rows counts only stories.
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static IndexShareEntity.IndexShareItem item(ListView list, int row) {
        // Row 0 is the first story; the index is shifted past the header views to reach it in the
        // adapter.
        return (IndexShareEntity.IndexShareItem) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /** The view of a story row, bound as the list binds it. */
    private static View row(ListView list, int row) {
        // Passing null as convertView makes the adapter inflate and bind a fresh view for the
        // current item. The view is never attached to the list; it exists only so its click
        // listeners can be fired.
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void job69StoriesShowWithBannersAndTakeOneLikeEach() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        B9_FlowerLifeShareActivity share = stories(main);
        ListView list = (ListView) share.findViewById(R.id.listview);
        // Story id 3 leads the list with three pictures; the comments below call it the third
        // story and the one at row 2 the first.
        assertEquals(3, rows(list));
        assertEquals("3", item(list, 0).getShare_id());
        assertEquals(3, item(list, 0).getImages().size());

        // the third story is not liked yet: one like counts, a second is refused by the app
        row(list, 0).findViewById(R.id.comment_zan_layout).performClick();
        // A successful like updates the row's item in place, so its hit count reads 1 without a
        // reload.
        assertTrue(toast(R.string.zan_success));
        assertEquals("1", item(list, 0).getHits_num());
        // Clears the success toast so that only the refusal from the next tap can satisfy the
        // check.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(toast(R.string.have_zaned));
        // the first story was liked before
        assertEquals("1", item(list, 2).getIs_hited());
        ShadowToast.reset();
        row(list, 2).findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(toast(R.string.have_zaned));
        // a pull down reloads the list: the server kept the like
        IndexShareEntity.IndexShareItem liked = item(list, 0);
        // onRefresh(0) is the pull-down callback. The reload puts new item objects in place, so a
        // different object at row 0 marks its arrival.
        share.onRefresh(0);
        assertTrue(app.settle(() -> item(list, 0) != liked, 5000));
        assertEquals("1", item(list, 0).getIs_hited());
        assertEquals("1", item(list, 0).getHits_num());

        // the banners: a web page, a category's goods, a product
        java.util.List<View> banners = ((Bee_PageAdapter) ((ViewPager) share.findViewById(R.id.banner_viewpager))
                .getAdapter()).mListViews;
        // There are three banners, one per target: index 0 a web page, index 1 a category listing,
        // index 2 a product.
        assertEquals(3, banners.size());
        banners.get(0).performClick();
        Intent web = shadowOf(share).getNextStartedActivity();
        assertEquals(BannerShowWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(app.server.baseUrl() + "/wap/sale", web.getStringExtra("url"));
        banners.get(1).performClick();
        // The category banner's screen lists these three goods, read through HomeMoreJobsTest's
        // helper. resume then brings the story list back before the product banner is tapped.
        assertEquals("[白百合花束, 百合康乃馨混搭花束, 6枝香水百合]", HomeMoreJobsTest.listed(app, share));
        app.resume(share);
        banners.get(2).performClick();
        Intent product = shadowOf(share).getNextStartedActivity();
        assertEquals(B2_ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The product banner opens the product detail screen with goods id 5.
        assertEquals("5", product.getStringExtra("good_ids"));
    }

    @Test
    public void job70AStoryTakesALikeACommentAndAReply() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        B9_FlowerLifeShareActivity share = stories(main);
        ListView list = (ListView) share.findViewById(R.id.listview);

        // the third story: no comments, not liked yet
        row(list, 0).findViewById(R.id.index_comment_layout).performClick();
        B0_TopicArticleDetail third = app.follow(share, 3000);
        // The detail page loads its story after opening, so the test waits for the like counter to
        // read (0) before tapping.
        assertTrue(app.settle(() -> "(0)".equals(text(third, R.id.comment_zan)), 5000));
        third.findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(toast(R.string.zan_success));
        assertEquals("(1)", text(third, R.id.comment_zan));
        third.findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(toast(R.string.have_zaned));

        // a comment: empty, too long, then one that shows at the top
        third.findViewById(R.id.comment_leave_msg_layout).performClick();
        EditText input = (EditText) third.findViewById(R.id.comment_article_detail_input);
        third.findViewById(R.id.comment_article_detail_send).performClick();
        assertTrue(toast(R.string.hint_reply));
        // new char[151] holds 151 NUL characters, and replace turns each into one character,
        // giving a text the page refuses with its max-length toast.
        input.setText(new String(new char[151]).replace('\0', '花'));
        third.findViewById(R.id.comment_article_detail_send).performClick();
        assertTrue(toast(R.string.article_max_length));
        input.setText("香气扑鼻");
        third.findViewById(R.id.comment_article_detail_send).performClick();
        assertTrue(toast(R.string.comment_success));
        // Once posted, the comment counter reads (1) and the comment list holds just that comment.
        assertEquals("(1)", text(third, R.id.comment_leave_message));
        ListAdapter comments = ((ListView) third.findViewById(R.id.article_detail_comment_list)).getAdapter();
        assertEquals(1, comments.getCount());

        // a reply to it
        comments.getView(0, null, null).findViewById(R.id.article_comment_comment).performClick();
        input.setText("不客气");
        third.findViewById(R.id.comment_article_detail_send).performClick();
        // The reply shows in the comment's replay list only after the server answers, hence the
        // wait.
        assertTrue(app.settle(() -> ((TopicArticleDetailEntity.TopicArticleDetailMsg) comments.getItem(0))
                .getReplay().size() == 1, 5000));
        assertEquals("不客气", ((TopicArticleDetailEntity.TopicArticleDetailMsg) comments.getItem(0)).getReplay().get(0).getContent());

        // the second picture opens full screen
        ListAdapter content = ((ListView) third.findViewById(R.id.article_detail_content_list)).getAdapter();
        // The first content row holds the picture grid. Tapping cell 1, the second picture, opens
        // the display screen at that index.
        GridView pictures = (GridView) content.getView(0, null, null).findViewById(R.id.listview);
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.imageview).performClick();
        ImageDisplayActivity display = app.follow(third, 3000);
        assertEquals(1, display.getIntent().getIntExtra("extra_pos", -1));
        // The display gets the tapped index as extra_pos and the story's whole list of three
        // pictures as extra_data.
        assertEquals(3, ((java.util.List<?>) display.getIntent().getSerializableExtra("extra_data")).size());

        // read again, the story has what the server keeps: the like, the comment and its reply
        display.finish();
        third.finish();
        // Resuming the list reloads it; a message count of 1 on the row shows the server counted
        // the comment.
        app.resume(share);
        assertTrue(app.settle(() -> "1".equals(item(list, 0).getMsg_num()), 5000));
        row(list, 0).findViewById(R.id.index_comment_layout).performClick();
        B0_TopicArticleDetail again = app.follow(share, 3000);
        ListAdapter kept = ((ListView) again.findViewById(R.id.article_detail_comment_list)).getAdapter();
        // A new detail page shows only what the server returned, so the like, the comment and the
        // reply checked here were kept by the server and do not come from the earlier page.
        assertTrue(app.settle(() -> kept.getCount() == 1, 5000));
        assertEquals("(1)", text(again, R.id.comment_zan));
        TopicArticleDetailEntity.TopicArticleDetailMsg comment = (TopicArticleDetailEntity.TopicArticleDetailMsg) kept.getItem(0);
        assertEquals("香气扑鼻", comment.getContent());
        assertEquals("不客气", comment.getReplay().get(0).getContent());

        // the first story: liked before, its comment with the author's reply
        again.finish();
        app.resume(share);
        row(list, 2).findViewById(R.id.index_comment_layout).performClick();
        B0_TopicArticleDetail first = app.follow(share, 3000);
        ListAdapter firstComments = ((ListView) first.findViewById(R.id.article_detail_comment_list)).getAdapter();
        assertTrue(app.settle(() -> firstComments.getCount() == 1, 5000));
        comment = (TopicArticleDetailEntity.TopicArticleDetailMsg) firstComments.getItem(0);
        assertEquals("真好看！", comment.getContent());
        assertEquals("谢谢", comment.getReplay().get(0).getContent());
        // The previous toasts in this test included a like refusal, so the toast is reset to make
        // the next check prove this tap's refusal.
        ShadowToast.reset();
        first.findViewById(R.id.comment_zan_layout).performClick();
        assertTrue(toast(R.string.have_zaned));
    }

    /** A photo in the gallery, as the picker hands it back: a JPEG file of one colour. */
    private static String photo(String name, int color) throws Exception {
        // The bitmap is 60 by 40 pixels, filled with one colour and written as JPEG at quality 90
        // into the cache directory. Its absolute path is what the upload page receives.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void job71AStoryWithPhotosIsPublishedAndListed() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        B9_FlowerLifeShareActivity share = stories(main);
        ListView list = (ListView) share.findViewById(R.id.listview);
        share.findViewById(R.id.index_upload).performClick();
        B11_UploadArticleActivity upload = app.follow(share, 3000);

        // no text, too long a text, no photo
        EditText input = (EditText) upload.findViewById(R.id.upload_article_reason_input);
        // Posting with no text shows the upload hint; the checks then move on to a 151-character
        // text and finally a valid text with no photo.
        upload.findViewById(R.id.post).performClick();
        assertTrue(toast(R.string.hint_article_upload));
        input.setText(new String(new char[151]).replace('\0', '花'));
        upload.findViewById(R.id.post).performClick();
        assertTrue(toast(R.string.flower_story_max_length));
        input.setText("窗台的茉莉开了");
        upload.findViewById(R.id.post).performClick();
        assertTrue(toast(R.string.please_add_story_image));

        // two photos picked in the gallery
        upload.findViewById(R.id.upload_article_add_pic).performClick();
        // The add-picture tap only queues the picker intent; the picker screen itself never runs.
        Intent pick = shadowOf(upload).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo("white", Color.WHITE), photo("green", Color.GREEN)));
        // receiveResult returns RESULT_OK with the two paths under select_result, the way the
        // picker hands back a selection.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result", photos));
        upload.findViewById(R.id.post).performClick();
        // Publishing sends the photos to the server, so the test waits up to 10000 ms for the page
        // to finish itself and then checks the success toast.
        assertTrue(app.settle(upload::isFinishing, 10000));
        assertEquals(string(R.string.flower_story_add_success), ShadowToast.getTextOfLatestToast());

        // back on the list, the new story comes first with its two pictures
        app.resume(share);
        // Four rows means the three stories from the server plus the new one.
        assertTrue(app.settle(() -> rows(list) == 4, 5000));
        assertEquals("窗台的茉莉开了", item(list, 0).getContent());
        assertEquals(2, item(list, 0).getImages().size());
        // The picture urls point under the server's /up/ path, so the photos were uploaded rather
        // than kept as local paths.
        assertTrue(item(list, 0).getImages().get(0).startsWith(app.server.baseUrl() + "/up/"));
    }

    @Test
    public void loggedOutLikesAndStoriesAreRefusedWithTheServersWordAndChangeNothing() throws Exception {
        CytaTixMainActivity main = app.toMain();
        B9_FlowerLifeShareActivity share = stories(main);
        ListView list = (ListView) share.findViewById(R.id.listview);
        row(list, 0).findViewById(R.id.comment_zan_layout).performClick();
        // Signed out, the like tap gets the server's refusal text as a toast.
        assertTrue(app.settle(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The row keeps a hit count of 0 and stays unliked, so a refused like changes nothing on
        // screen.
        assertEquals("0", item(list, 0).getHits_num());
        assertEquals("0", item(list, 0).getIs_hited());

        share.findViewById(R.id.index_upload).performClick();
        B11_UploadArticleActivity upload = app.follow(share, 3000);
        ((EditText) upload.findViewById(R.id.upload_article_reason_input)).setText("路边的野花");
        upload.findViewById(R.id.upload_article_add_pic).performClick();
        // The picker result is fed back as in job 71, with one red photo and a valid text, so only
        // the signed-out state can block the post.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select_result", new ArrayList<>(Arrays.asList(photo("red", Color.RED)))));
        ShadowToast.reset();
        upload.findViewById(R.id.post).performClick();
        assertTrue(app.settle(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A refused post leaves the upload page open instead of finishing it.
        assertFalse(upload.isFinishing());
        upload.finish();
        app.resume(share);
        app.settle(1000);
        // After resuming and a 1000 ms settle, the list still has three stories, so the server
        // stored nothing.
        assertEquals(3, rows(list));
    }

    /**
     * Reads a TextView's current text by id, used for the like and comment counters on the detail
     * pages.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
