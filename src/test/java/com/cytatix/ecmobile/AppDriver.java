package com.cytatix.ecmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.braneza.BeeFramework.activity.StartActivity;
import com.braneza.BeeFramework.model.TestState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import shopserver.ShopServer;

/**
 * Runs the app as a device would: the server stand-in, the launcher's intent, the main looper kept turning while
 * the app's background requests and timers run, and each activity that the app starts brought up in turn.
 */
public class AppDriver {

    public final ShopServer server;
    private final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    public AppDriver() throws Exception {
        TestState.reset();
        // the device can decode every sound it is given, as a real one can the app's own
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server = ShopServer.start();
        System.setProperty("shop.server", server.baseUrl());
    }

    public void stop() {
        // the screens still up close, so that their timers and listeners end with the test
        for (ActivityController<?> controller : controllers.values()) {
            for (Runnable step : new Runnable[] {controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // a step the screen has already been through
                }
            }
        }
        controllers.clear();
        server.stop();
        System.clearProperty("shop.server");
    }

    /** StartActivity as the launcher starts it. */
    public StartActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return up(Robolectric.buildActivity(StartActivity.class, intent));
    }

    /** Turns the main looper (and its clock, in step with real time) until done holds or the time runs out. */
    public boolean settle(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Waits until no request is in flight and the main thread has handled every answer. */
    public boolean quiet(long timeoutMs) {
        return settle(() -> {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("AjaxCallback".equals(t.getName()) && t.isAlive()) {
                    return false;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }, timeoutMs);
    }

    /** Lets the requests and timers in flight finish for a while. */
    public void settle(long ms) {
        settle(() -> false, ms);
    }

    /** Waits for the next activity that from starts, and brings it up with that intent. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T follow(Activity from, long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) {
            return null;
        }
        Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        T activity = up(Robolectric.buildActivity(cls, next[0]));
        // the one below goes to the background, as on a device
        if (controllers.containsKey(from)) {
            controllers.get(from).pause();
        }
        return activity;
    }

    /** Back to an activity that another one covered: it comes to the front again. */
    public void resume(Activity activity) {
        controllers.get(activity).resume();
    }

    /** done has finished: its result goes back to the opener, which comes to the front again. */
    public void back(Activity done, Activity opener) {
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        resume(opener);
    }

    private <T extends Activity> T up(ActivityController<T> controller) {
        T activity = controller.setup().get();
        controllers.put(activity, controller);
        return activity;
    }

    /** From the launcher to the main screen: the splash skipped, the guide's last page tapped. */
    public com.cytatix.ecmobile.activity.CytaTixMainActivity toMain() throws Exception {
        StartActivity splash = launch();
        splash.findViewById(R.id.splash_skip).performClick();
        Activity next = follow(splash, 5000);
        if (next instanceof com.cytatix.ecmobile.activity.GalleryImageActivity) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) next.findViewById(R.id.image_pager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View root = pager.getChildAt(i).findViewById(R.id.root);
                if (root != null && root.hasOnClickListeners()) {
                    root.performClick();
                }
            }
            next = follow(next, 5000);
        }
        return (com.cytatix.ecmobile.activity.CytaTixMainActivity) next;
    }

    /** Fills A0_Signin_Activity's account tab, as a login gate opened it, and waits until it closes. */
    public void signIn(Activity signin, String phone, String password) {
        ((android.widget.EditText) signin.findViewById(R.id.login_name)).setText(phone);
        ((android.widget.EditText) signin.findViewById(R.id.login_password)).setText(password);
        signin.findViewById(R.id.login_login).performClick();
        if (!settle(signin::isFinishing, 5000)) {
            throw new AssertionError("sign-in did not finish");
        }
    }

    /** Signs in from the profile tab's head, as a user does, and comes back to the main screen. */
    public void signIn(com.cytatix.ecmobile.activity.CytaTixMainActivity main, String phone, String password)
            throws Exception {
        ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.navigation))
                .setSelectedItemId(R.id.navigation_tab_five);
        settle(500);
        main.findViewById(R.id.profile_head_img).performClick();
        signIn((Activity) follow(main, 3000), phone, password);
        resume(main);
        settle(500);
    }

    /** The fragment of that class that the activity shows, or null. */
    @SuppressWarnings("unchecked")
    public static <F extends android.support.v4.app.Fragment> F fragment(android.support.v4.app.FragmentActivity a,
            Class<F> cls) {
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** A finger pulling the list down at its top, as to refresh it. */
    public static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, 10 + step * 60, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, 610, 0));
    }

    /** A finger pulling the list up at its end, as to load the next page. */
    public static void pullUp(View pullToRefresh) {
        // the list scrolled to its end first
        ((com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase<?>) pullToRefresh).getRefreshableView().scrollTo(0, 1000000);
        long t = android.os.SystemClock.uptimeMillis();
        float x = pullToRefresh.getWidth() / 2f;
        float y = pullToRefresh.getHeight() - 10;
        pullToRefresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            pullToRefresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10,
                    android.view.MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        pullToRefresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static File shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        // a few frames first, so that scrolling and animating views come to rest as on a screen
        for (int frame = 0; frame < 20; frame++) {
            v.draw(new Canvas(b));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** The system recreates the activity (a rotation, say), its fragments restored from its saved state; the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity).recreate();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** An activity that finished goes away, as a device destroys it (its timers stop). */
    public void close(Activity activity) {
        controllers.remove(activity).pause().stop().destroy();
    }
}
