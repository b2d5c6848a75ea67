package com.cytatix.ecmobile;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.braneza.BeeFramework.activity.StartActivity;
import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.activity.GalleryImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: mvn -B test -Dtest=StartApp. Starts the shop server stand-in, launches StartActivity as the
 * launcher does, lets the splash run out, follows the guide to the main screen and its five tabs, and saves a
 * PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        try {
            StartActivity splash = app.launch();
            app.settle(1000);
            AppDriver.shot(splash, "01-splash");

            GalleryImageActivity guide = app.follow(splash, 10000);
            ViewPager pager = (ViewPager) guide.findViewById(R.id.image_pager);
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                app.settle(300);
                AppDriver.shot(guide, "02-guide-" + (page + 1));
            }
            // the last page takes the tap that goes on
            for (int i = 0; i < pager.getChildCount(); i++) {
                android.view.View root = pager.getChildAt(i).findViewById(R.id.root);
                if (root != null && root.hasOnClickListeners()) {
                    root.performClick();
                }
            }

            CytaTixMainActivity main = app.follow(guide, 5000);
            app.settle(3000);
            AppDriver.shot(main, "03-tab-home");
            BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.navigation);
            int[] tabs = {R.id.navigation_tab_two, R.id.navigation_tab_three, R.id.navigation_tab_four,
                    R.id.navigation_tab_five};
            String[] names = {"04-tab-greeting", "05-tab-flower-robber", "06-tab-touch", "07-tab-profile"};
            for (int i = 0; i < tabs.length; i++) {
                bar.setSelectedItemId(tabs[i]);
                app.settle(2000);
                AppDriver.shot(main, names[i]);
            }
        } finally {
            app.stop();
        }
    }
}
