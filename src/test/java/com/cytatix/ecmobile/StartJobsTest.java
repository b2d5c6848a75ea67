/*
 * Drives the app's launch under Robolectric against the shop server run by AppDriver. The tests
 * cover the config and install report the splash stores, the forced and the optional update, and
 * the first-run guide. The system properties shop.soft.version and shop.soft.force are set before
 * launch to pick the update case a test expects. tearDown clears them and stops the driver, so
 * every test starts from the defaults. Private splash state is read through the reflective field
 * helper.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.StartActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.DownSoftActivity;
import com.cytatix.ecmobile.activity.GalleryImageActivity;
import com.cytatix.ecmobile.service.UpdateSoftService;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.AppDataEntity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 1-3: the launch with its remote config, the update offer and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppDriver app;

    /**
     * Builds a new driver for every test, so no server state or started activities carry over
     * between tests.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        // System properties are process-wide, so they are cleared here; otherwise a later test in
        // the same JVM would launch with an update still announced.
        System.clearProperty("shop.soft.version");
        System.clearProperty("shop.soft.force");
        app.stop();
    }

    /**
     * Reads a private field by name. getDeclaredField searches only the object's own class, so a
     * field declared in a superclass would throw NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void job1LaunchStoresTheConfigPlaysTheSoundAndGoesOnOnce() throws Exception {
        StartActivity splash = app.launch();
        GreenDaoInstance dao = GreenDaoInstance.getGreenDaoInstance(RuntimeEnvironment.getApplication());
        // The config is stored some time after launch, not during it, so the test waits up to 5000
        // ms for the phone number to appear before comparing it.
        assertTrue(app.settle(() -> dao.getConfigEntity().getConfig_phone() != null, 5000));
        assertEquals("400-800-1234", dao.getConfigEntity().getConfig_phone());
        // This is a lookup key for the stored raw config row: the fixed ID_CONFIG id and the
        // CONFIG key, with the other fields left null.
        AppDataEntity probe = new AppDataEntity(AppDataEntityUtils.ID_CONFIG, null, "CONFIG", null);
        assertFalse(dao.getAppDataEntity(probe).getData().isEmpty());
        // Exactly one install report reached the server on this first launch.
        assertEquals(1, app.server.installs());
        // Reads the splash's private player to check that the launch sound is playing.
        assertTrue(((MediaPlayer) field(splash, "mediaPlayer")).isPlaying());

        // skip, then the countdown's end: one guide screen only
        splash.findViewById(R.id.splash_skip).performClick();
        // 6500 ms also lets the countdown run out after the skip tap. Only one queued start may
        // result, so the skip and the countdown must not both launch the guide.
        app.settle(6500);
        Intent first = shadowOf(splash).getNextStartedActivity();
        assertEquals(GalleryImageActivity.class.getName(), first.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * With version 2 and the force flag set, the splash may not move on until the user accepts the
     * download.
     */
    @Test
    public void job2ForcedUpdateHoldsTheSplashUntilTheDownload() throws Exception {
        System.setProperty("shop.soft.version", "2");
        System.setProperty("shop.soft.force", "1");
        // a later start: on the first one, the install report's answer also reaches the splash and lets it go on
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putBoolean("isFirstRun", false).commit();
        StartActivity splash = app.launch();
        app.settle(7000);
        // Nothing has started after 7000 ms, which is longer than the 6500 ms that took job 1 past
        // its countdown. So the forced update is holding the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the dialog's positive button starts the download screen, and its url must lie on
        // the driver's server.
        dialog.findViewById(R.id.material_dialog_positive).performClick();
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(DownSoftActivity.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("url").startsWith(app.server.baseUrl()));
    }

    @Test
    public void job2OptionalUpdateDownloadsInTheBackgroundAndOffersTheInstall() throws Exception {
        System.setProperty("shop.soft.version", "2");
        StartActivity splash = app.launch();
        // A one-element array lets the lambda hand out the found intent, since a local variable
        // captured by a lambda must be effectively final.
        Intent[] service = new Intent[1];
        app.settle(() -> {
            // Each poll removes one started service, so any other services are skipped and
            // discarded until UpdateSoftService shows up or 5000 ms pass.
            service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service[0] != null && service[0].getComponent().getClassName().equals(UpdateSoftService.class.getName());
        }, 5000);
        assertEquals(UpdateSoftService.class.getName(), service[0].getComponent().getClassName());
        assertTrue(service[0].getStringExtra("url").startsWith(app.server.baseUrl()));
        // The install offer is expected on the main screen, so the driver moves there before the
        // service runs.
        CytaTixMainActivity main = app.toMain();

        // on WiFi the service downloads the package from the server, and the main screen offers to install it
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected WiFi network: detailed state CONNECTED, type WIFI, subtype 0,
        // available true, state CONNECTED.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The shadow only recorded the service start, so the captured intent is replayed into a
        // Robolectric-built service; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(UpdateSoftService.class, service[0]).create().startCommand(0, 1);
        assertTrue(app.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_message);
        // The install dialog's message must equal the CONTENT extra the service was started with.
        assertEquals(service[0].getStringExtra("CONTENT"), message.getText().toString());
    }

    @Test
    public void job3GuideShowsItsPagesOnceThenTheMainScreen() throws Exception {
        StartActivity splash = app.launch();
        splash.findViewById(R.id.splash_skip).performClick();
        GalleryImageActivity guide = app.follow(splash, 5000);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.image_pager);
        // The guide has three pages. Index 2, the last, is made current before tapping.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        app.settle(200);
        boolean tapped = false;
        // Every laid-out page root that has a click listener is tapped, and tapped proves that at
        // least one was found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View root = pager.getChildAt(i).findViewById(R.id.root);
            if (root != null && root.hasOnClickListeners()) {
                root.performClick();
                tapped = true;
            }
        }
        assertTrue(tapped);
        assertTrue(app.follow(guide, 3000) instanceof CytaTixMainActivity);

        // a second start skips the guide
        StartActivity again = app.launch();
        again.findViewById(R.id.splash_skip).performClick();
        GalleryImageActivity passing = app.follow(again, 5000);
        // The guide still opens, but it is already finishing and passes straight on to the main
        // screen.
        assertTrue(passing.isFinishing());
        assertTrue(app.follow(passing, 3000) instanceof CytaTixMainActivity);
        // The first run's pass through the guide cleared isFirstRun in the userInfo prefs.
        assertFalse(passing.getSharedPreferences("userInfo", 0).getBoolean("isFirstRun", true));
    }
}
