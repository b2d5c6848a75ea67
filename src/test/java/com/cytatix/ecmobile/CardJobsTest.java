/*
 * Drives the greeting card screens of tab two end to end under Robolectric, through an AppDriver
 * that reaches the main activity, signs in, waits on conditions and hands back each activity that
 * a screen starts. Every test gets a fresh driver in setUp, which tearDown stops. Helpers select
 * tab two and wait for the card grid to reach an expected size, bind a cell to click it, open the
 * make panel, and save a card from the edit screen. Tests chain them: open or make a card, act on
 * the screens that follow, then finish those screens and resume the one below before the next
 * step. Private fields of app activities are read by reflection to check playback and recording.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.B1_CardShareActivity;
import com.cytatix.ecmobile.activity.B1_PicCardActivity;
import com.cytatix.ecmobile.activity.B1_VideoEditActivity;
import com.cytatix.ecmobile.activity.B1_VoiceRecordActivity;
import com.cytatix.ecmobile.activity.B1_VoicePlayActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.ImageDisplayActivity;
import com.cytatix.ecmobile.activity.VideoPlayerActivityKs;
import com.cytatix.ecmobile.entity.B1_CardItemEntity;
import com.cytatix.ecmobile.fragment.B1_FragmentCloudGreeting;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.ksyun.media.kmcfilter.KMCAuthManager;
import com.ksyun.media.shortvideo.demo.ShortVideoActivity;
import com.ksyun.media.shortvideo.demo.sticker.ColorPicker;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 72-77: the cloud greeting cards of tab two: browse, make (picture, voice, video), play, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    /**
     * One driver per test; every helper and test goes through it, and its server's base URL
     * prefixes each expected link.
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

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * True once the latest toast's text equals the resource string; with a 5000 ms limit, a toast
     * shown earlier with other text does not count.
     */
    private boolean toast(int id) {
        return app.settle(() -> string(id).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The signed-in user's cards on tab two, once the server's answer is shown. */
    private RecyclerView cards(CytaTixMainActivity main, int count) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_two);
        // The fragment is looked up only after the tab is selected, and its lookup is retried
        // within 3000 ms instead of being read at once.
        assertTrue(app.settle(() -> AppDriver.fragment(main, B1_FragmentCloudGreeting.class) != null, 3000));
        View tab = AppDriver.fragment(main, B1_FragmentCloudGreeting.class).getView();
        // The pull-to-refresh wrapper holds the grid, so the RecyclerView is taken from
        // getRefreshableView rather than by its own id.
        RecyclerView list = (RecyclerView) ((PullToRefreshBase<?>) tab.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        // The count is the expected list size after the server's answer, e.g. 3 for the signed-in
        // user's seeded cards, 5 after two more are made.
        assertTrue(app.settle(() -> list.getAdapter().getItemCount() == count, 5000));
        return list;
    }

    /**
     * Casts the adapter's item to a card entity, so it fits only lists whose adapter holds
     * B1_CardItemEntity items.
     */
    private static B1_CardItemEntity item(RecyclerView list, int position) {
        return (B1_CardItemEntity) ((CommonRecyclerViewAdapter<?>) list.getAdapter()).getItem(position);
    }

    /** The card's cell, bound as the grid binds it. */
    @SuppressWarnings("unchecked")
    private static View cell(RecyclerView list, int position) {
        // A new holder is created and bound for the position, so the click does not rely on the
        // grid having laid out a child there; the returned view is not attached to the list.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the card in the grid and brings up its share screen. */
    private B1_CardShareActivity open(CytaTixMainActivity main, RecyclerView list, int position) throws Exception {
        cell(list, position).performClick();
        // The share screen is whatever activity main starts within 3000 ms, typed by the caller's
        // variable.
        return app.follow(main, 3000);
    }

    @Test
    public void job72MyCardsShowNewestFirstAndOpenTheirShareScreen() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        RecyclerView list = cards(main, 3);
        // Newest first: the anniversary card sits at position 0 and the birthday card, the oldest
        // of the three, at position 2.
        assertEquals("结婚纪念日", item(list, 0).getName());
        assertEquals("生日贺卡", item(list, 2).getName());

        B1_CardShareActivity video = open(main, list, 0);
        assertEquals("结婚纪念日", ((TextView) video.findViewById(R.id.edit_video_input)).getText().toString());
        // The video card at the top carries type "3".
        assertEquals("3", video.getIntent().getStringExtra(B1_CardShareActivity.EXTRA_TYPE));
        video.finish();
        // Each share screen is finished and main resumed before another card is opened from it.
        app.resume(main);
        B1_CardShareActivity picture = open(main, list, 2);
        assertEquals("生日贺卡", ((TextView) picture.findViewById(R.id.edit_video_input)).getText().toString());
        // A picture card passes its image as a full server URL built from the base URL.
        assertEquals(app.server.baseUrl() + "/img/card-1.png", picture.getIntent().getStringExtra(B1_CardShareActivity.EXTRA_IMAGE_PATH));
    }

    @Test
    public void job76VoiceAndVideoCardsPlayTheirFilesFromTheServer() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        RecyclerView list = cards(main, 3);

        // Position 1 is the voice card, the one left over after the later delete test removes
        // positions 2 and 0.
        B1_CardShareActivity voice = open(main, list, 1);
        voice.findViewById(R.id.edit_video_to_play).performClick();
        B1_VoicePlayActivity player = app.follow(voice, 3000);
        assertEquals(app.server.baseUrl() + "/media/card-voice-2.wav", player.getIntent().getStringExtra(B1_VoicePlayActivity.EXTRA_URL));
        // The player's private MediaPlayer is read by reflection so its real playing state can be
        // checked.
        android.media.MediaPlayer sound = field(player, "mediaPlayer");
        assertTrue(app.settle(sound::isPlaying, 5000));
        // a tap on the turning disc pauses, another goes on
        player.findViewById(R.id.voice_play_loading).performClick();
        assertFalse(sound.isPlaying());
        player.findViewById(R.id.voice_play_loading).performClick();
        assertTrue(sound.isPlaying());
        player.finish();
        voice.finish();
        app.resume(main);

        B1_CardShareActivity video = open(main, list, 0);
        video.findViewById(R.id.edit_video_to_play).performClick();
        VideoPlayerActivityKs film = app.follow(video, 3000);
        assertEquals(app.server.baseUrl() + "/media/card-video-3.mp4", film.getIntent().getStringExtra("url"));
        // The reflective read throws checked exceptions, so inside the lambda they are rethrown as
        // AssertionError.
        assertTrue(app.settle(() -> {
            try {
                return (Boolean) field(film, "isPlaying");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000));
        // the play button pauses, resumes, and pauses again
        View play = film.findViewById(R.id.media_controller_tv_play);
        // After each tap the ImageView's drawable must be created from the expected resource: play
        // after a pause, pause after resuming.
        for (int icon : new int[] {R.drawable.play, R.drawable.pause, R.drawable.play}) {
            play.performClick();
            assertEquals(icon, shadowOf(((ImageView) play).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void job77ACardIsSharedEverywhereThenDeletedAfterACancel() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        RecyclerView list = cards(main, 3);
        B1_CardShareActivity share = open(main, list, 2);

        int[] targets = {R.id.share_wechat_view, R.id.share_wechat_friend_view, R.id.share_qq_friend_view,
                R.id.share_qzone_view, R.id.share_sina_view};
        // Every share target must raise the share_success toast; resetting toasts first keeps the
        // previous target's toast from satisfying the next check.
        for (int target : targets) {
            ShadowToast.reset();
            share.findViewById(target).performClick();
            assertTrue(toast(R.string.share_success));
        }
        share.findViewById(R.id.share_copy_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the card name between two # signs followed by its wap link, e.g.
        // "#生日贺卡#" plus base URL and "/wap/card-1".
        assertEquals("#生日贺卡#" + app.server.baseUrl() + "/wap/card-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toast(R.string.clipboard_success));
        share.findViewById(R.id.share_qrcode_view).performClick();
        ImageDisplayActivity qr = app.follow(share, 3000);
        // The QR screen gets a list in "extra_data" whose first element is the card's QR image
        // URL.
        assertEquals(app.server.baseUrl() + "/img/qr-card-1.png", ((java.util.List<?>) qr.getIntent().getSerializableExtra("extra_data")).get(0));
        qr.finish();
        app.resume(share);

        // delete: cancelled once, then confirmed; the card leaves the list
        share.findViewById(R.id.top_right_button).performClick();
        // The negative button cancels; after a fixed 500 ms wait the share screen must still be
        // open.
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_negative).performClick();
        app.settle(500);
        assertFalse(share.isFinishing());
        share.findViewById(R.id.top_right_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        // Confirming deletes the card, which finishes the share screen and toasts
        // delete_card_sucess.
        assertTrue(app.settle(share::isFinishing, 5000));
        assertEquals(string(R.string.delete_card_sucess), ShadowToast.getTextOfLatestToast());
        app.resume(main);
        // The grid drops from 3 to 2 cards, leaving the voice card at position 1.
        assertTrue(app.settle(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("母亲节语音", item(list, 1).getName());

        // the video card: its own link, then deleted too
        share = open(main, list, 0);
        share.findViewById(R.id.share_copy_view).performClick();
        // The video card copies its own link, card-3, under its own name.
        assertEquals("#结婚纪念日#" + app.server.baseUrl() + "/wap/card-3", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.top_right_button).performClick();
        // This time the delete is confirmed with no cancel first, and the grid falls to its last
        // card.
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        assertTrue(app.settle(share::isFinishing, 5000));
        app.resume(main);
        assertTrue(app.settle(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("母亲节语音", item(list, 0).getName());
    }

    /** Opens the make panel of tab two and taps one kind of card. */
    private <T extends Activity> T make(CytaTixMainActivity main, int kind) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_tab_two);
        // Unlike cards, the fragment wait here is not asserted; the next lookup fails instead if
        // it never appears.
        app.settle(() -> AppDriver.fragment(main, B1_FragmentCloudGreeting.class) != null, 3000);
        View tab = AppDriver.fragment(main, B1_FragmentCloudGreeting.class).getView();
        // The top right button of the tab opens the make panel; kind is the id of one of its card
        // buttons.
        tab.findViewById(R.id.top_right_button).performClick();
        tab.findViewById(kind).performClick();
        return app.follow(main, 3000);
    }

    /** Saves the card on the edit screen under the title, and brings up the share screen it goes on to. */
    private B1_CardShareActivity save(B1_VideoEditActivity edit, String title) throws Exception {
        ((EditText) edit.findViewById(R.id.edit_video_input)).setText(title);
        edit.findViewById(R.id.video_save).performClick();
        // Saving waits up to 10000 ms for the share screen, longer than other steps, and must
        // finish the edit screen.
        B1_CardShareActivity share = app.follow(edit, 10000);
        assertTrue(edit.isFinishing());
        // The share screen shows the title that was saved.
        assertEquals(title, ((TextView) share.findViewById(R.id.edit_video_input)).getText().toString());
        return share;
    }

    @Test
    public void job73PictureCardsAreMadeUploadedAndListedAfterASignIn() throws Exception {
        // Not signed in yet: the sign-in comes only when the card is saved.
        CytaTixMainActivity main = app.toMain();
        B1_PicCardActivity pic = make(main, R.id.cloud_card_pic);
        RecyclerView choices = (RecyclerView) pic.findViewById(R.id.card_recyclerview);
        // three backgrounds and the gallery
        assertTrue(app.settle(() -> choices.getAdapter().getItemCount() == 4, 5000));
        // Position 1 picks the second of the three backgrounds.
        cell(choices, 1).performClick();
        // the music list is taken when the tab opens: its answer first, as a user waits for it
        assertTrue(app.quiet(5000));
        ((RadioButton) pic.findViewById(R.id.pic_card_music_choose)).performClick();
        // The music tab swaps the grid to three music choices.
        assertTrue(app.settle(() -> choices.getAdapter().getItemCount() == 3, 5000));
        cell(choices, 1).performClick();
        // Picking music first toasts music_loading, then the activity's private mMediaPlayer must
        // start playing.
        assertTrue(toast(R.string.music_loading));
        MediaPlayer music = field(pic, "mMediaPlayer");
        assertTrue(app.settle(music::isPlaying, 5000));
        ((RadioButton) pic.findViewById(R.id.pic_card_text_choose)).performClick();
        ((EditText) pic.findViewById(R.id.text_input)).setText("生日快乐");
        // the text colour is picked in the colour picker
        pic.findViewById(R.id.text_color).performClick();
        // The colour button opens a ColorPicker dialog; its OK button accepts the colour shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPicker && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.okColorButton).performClick();
        pic.findViewById(R.id.top_right_button).performClick();
        // The top right button of the picture screen moves on to the edit screen.
        B1_VideoEditActivity edit = app.follow(pic, 5000);

        // logged out, saving goes to the sign-in first; a blank title is refused
        edit.findViewById(R.id.video_save).performClick();
        // The activity started from the edit screen is the sign-in; after it the edit screen is
        // resumed.
        app.signIn((Activity) app.follow(edit, 3000), "13800138000", "123456");
        app.resume(edit);
        ((EditText) edit.findViewById(R.id.edit_video_input)).setText(" ");
        edit.findViewById(R.id.video_save).performClick();
        assertTrue(toast(R.string.hint_card_title));
        B1_CardShareActivity share = save(edit, "送给妈妈");
        share.finish();
        pic.finish();
        app.resume(main);

        // a second one on a photo from the gallery, without music
        pic = make(main, R.id.cloud_card_pic);
        RecyclerView again = (RecyclerView) pic.findViewById(R.id.card_recyclerview);
        assertTrue(app.settle(() -> again.getAdapter().getItemCount() == 4, 5000));
        // Position 3, the last of four, is the gallery entry, which starts the image selector
        // instead of picking a background.
        cell(again, 3).performClick();
        Intent gallery = shadowOf(pic).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        // The selector's result hands back, under "select_result", a list holding the path of one
        // JPEG.
        shadowOf(pic).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("select_result",
                new ArrayList<>(Arrays.asList(photo()))));
        app.settle(500);
        pic.findViewById(R.id.top_right_button).performClick();
        share = save(app.follow(pic, 5000), "新年好");
        share.finish();
        pic.finish();
        app.resume(main);

        // Three seeded cards plus the two made here give 5.
        RecyclerView list = cards(main, 5);
        assertEquals("新年好", item(list, 0).getName());
        // The gallery card has no music, so its url is empty and its image is an upload under
        // "/up/".
        assertEquals("", item(list, 0).getUrl());
        assertTrue(item(list, 0).getImg().startsWith(app.server.baseUrl() + "/up/"));
        assertEquals("送给妈妈", item(list, 1).getName());
        // The first card made keeps the music picked at position 1 as its url.
        assertEquals(app.server.baseUrl() + "/media/card-music-1.wav", item(list, 1).getUrl());
    }

    /** Holds the record button down for the given time, or until the recorder stops by itself. */
    private void record(B1_VoiceRecordActivity voice, long ms) {
        View button = voice.findViewById(R.id.voice_start);
        long t = SystemClock.uptimeMillis();
        // The press starts at uptime t; the up event later reuses t as its down time, so the two
        // form one gesture.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // each hold records, a second one too
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) ReflectionHelpers.getField(voice, "mRecorder")).getState());
        // The wait's result is ignored: a short hold just lasts ms, while a long one ends early
        // when the finished toast appears.
        app.settle(() -> string(R.string.record_voice_finished).equals(ShadowToast.getTextOfLatestToast()), ms);
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void job74VoiceCardsAreRecordedOnABackgroundAndUploaded() throws Exception {
        CytaTixMainActivity main = app.toMain();
        app.signIn(main, "13800138000", "123456");
        B1_VoiceRecordActivity voice = make(main, R.id.cloud_card_voice);
        RecyclerView backgrounds = (RecyclerView) voice.findViewById(R.id.voice_bg_recycler_view);
        // Two backgrounds come from the server; position 1 picks the second.
        assertTrue(app.settle(() -> backgrounds.getAdapter().getItemCount() == 2, 5000));
        cell(backgrounds, 1).performClick();
        // held past the longest recording: it stops by itself
        record(voice, 25000);
        assertEquals(string(R.string.record_voice_finished), ShadowToast.getTextOfLatestToast());
        // Once recording stops, the confirm button is shown.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.voice_confirm).getVisibility());
        voice.findViewById(R.id.voice_confirm).performClick();
        B1_VideoEditActivity edit = app.follow(voice, 5000);
        // Saving with no title is refused first.
        edit.findViewById(R.id.video_save).performClick();
        assertTrue(toast(R.string.hint_card_title));
        save(edit, "母亲节快乐").finish();
        app.resume(main);

        // a short one on the first background, held again after a take too short
        voice = make(main, R.id.cloud_card_voice);
        RecyclerView again = (RecyclerView) voice.findViewById(R.id.voice_bg_recycler_view);
        assertTrue(app.settle(() -> again.getAdapter().getItemCount() == 2, 5000));
        // The 1000 ms take is held again for 4000 ms before confirming.
        record(voice, 1000);
        record(voice, 4000);
        voice.findViewById(R.id.voice_confirm).performClick();
        save(app.follow(voice, 5000), "晚安").finish();
        app.resume(main);

        RecyclerView list = cards(main, 5);
        assertEquals("晚安", item(list, 0).getName());
        // Voice cards carry type "2"; their image is the chosen background, bg4 for the first and
        // bg5 for the second.
        assertEquals("2", item(list, 0).getType());
        assertEquals(app.server.baseUrl() + "/img/card-bg4.png", item(list, 0).getImg());
        assertEquals(app.server.baseUrl() + "/img/card-bg5.png", item(list, 1).getImg());
        // The recording is uploaded and its url ends in "/up/" followed by digits and ".aac".
        assertTrue(item(list, 1).getUrl().matches(".*/up/\\d+\\.aac"));
    }

    @Test
    public void aVoiceCardNeedsTheBackgroundsFromTheServer() throws Exception {
        CytaTixMainActivity main = app.toMain();
        // the server can't be reached: no backgrounds come
        System.setProperty("shop.server", "http://127.0.0.1:1");
        B1_VoiceRecordActivity voice = make(main, R.id.cloud_card_voice);
        record(voice, 4000);
        voice.findViewById(R.id.voice_confirm).performClick();
        // Confirming without backgrounds toasts card_failed and the record screen stays open.
        assertTrue(toast(R.string.card_failed));
        assertFalse(voice.isFinishing());
    }

    @Test
    public void job75TheVideoButtonOpensTheShortVideoRecorderWithoutFilterLicence() throws Exception {
        CytaTixMainActivity main = app.toMain();
        Activity video = make(main, R.id.cloud_card_video);
        // The video button starts the short video recorder itself, not a subclass.
        assertEquals(ShortVideoActivity.class, video.getClass());
        // No filter licence is authorised on the way.
        assertFalse(KMCAuthManager.getInstance().isAuthorized());
    }

    /** A photo in the gallery, as the picker hands it back: a JPEG file. */
    private static String photo() throws Exception {
        // An 80 by 60 bitmap filled with yellow is written as a JPEG at quality 90 to "yellow.jpg"
        // in the cache directory, so each call overwrites the same file.
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "yellow.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones; setAccessible opens private fields, and the unchecked cast fails only where the
        // caller assigns the result.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }
}
