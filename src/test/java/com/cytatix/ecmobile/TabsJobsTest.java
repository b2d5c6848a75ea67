/*
 * Drives the main screen through the bottom navigation bar, first without a session and then after
 * signing in through the profile head, and checks what each tab shows from the server's answers. A
 * fresh AppDriver for each test opens the main activity, waits on conditions, follows started
 * activities and is stopped afterwards. The cards helper finds the greeting fragment among the
 * fragments the activity holds and counts the rows of its pull-to-refresh recycler, so tab two's
 * count can be compared before and after signing in.
 */
package com.cytatix.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.activity.CytaTixMainActivity;
import com.cytatix.ecmobile.fragment.B1_FragmentCloudGreeting;
import com.tfxk.framework.ui.pulltorefresh.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four other tabs of the bottom bar, with what the server answers for them, logged out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Keeps the last greeting fragment found; if none is attached, tab stays null and findViewById
     * throws, so this needs tab two to have been selected first.
     */
    private static int cards(CytaTixMainActivity a) {
        View tab = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof B1_FragmentCloudGreeting) {
                tab = f.getView();
            }
        }
        RecyclerView list = (RecyclerView) ((PullToRefreshBase<?>) tab.findViewById(R.id.pull_to_refresh)).getRefreshableView();
        // A recycler with no adapter yet counts as zero cards instead of failing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabsShowTheServersAnswersLoggedOutAndSignedIn() throws Exception {
        CytaTixMainActivity main = app.toMain();
        BottomNavigationView bar = (BottomNavigationView) main.findViewById(R.id.navigation);

        bar.setSelectedItemId(R.id.navigation_tab_two);
        app.settle(1500);
        // Logged out, tab two is expected to be empty; the fixed wait lets any request end before
        // counting.
        assertEquals(0, cards(main));

        bar.setSelectedItemId(R.id.navigation_tab_three);
        // Waits up to five seconds for tab three's count view to exist and to end with its unit
        // character, which shows the server's number was bound.
        assertTrue(app.settle(() -> main.findViewById(R.id.flowerrobboer_flower_num) != null
                && text(main, R.id.flowerrobboer_flower_num).endsWith("枝"), 5000));

        bar.setSelectedItemId(R.id.navigation_tab_four);
        assertTrue(app.settle(() -> {
            ListView touch = (ListView) main.findViewById(R.id.home_listview);
            return touch != null && touch.getAdapter() != null
                    && touch.getAdapter().getCount() > touch.getHeaderViewsCount() + touch.getFooterViewsCount();
        }, 5000));

        bar.setSelectedItemId(R.id.navigation_tab_five);
        app.settle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.profile_login_tips).getVisibility());

        // signing in from the profile's head
        main.findViewById(R.id.profile_head_img).performClick();
        Activity signin = app.follow(main, 3000);
        ((EditText) signin.findViewById(R.id.login_name)).setText("13800138000");
        ((EditText) signin.findViewById(R.id.login_password)).setText("123456");
        signin.findViewById(R.id.login_login).performClick();
        // The sign-in screen finishing marks a successful login; main is then resumed so the
        // profile tab can show the stored user.
        assertTrue(app.settle(signin::isFinishing, 5000));
        app.resume(main);
        assertTrue(app.settle(() -> "花友小米".equals(text(main, R.id.profile_head_name)), 5000));
        assertTrue(app.settle(() -> text(main, R.id.profile_mine_balance).contains("120"), 5000));

        bar.setSelectedItemId(R.id.navigation_tab_two);
        // Signed in, tab two is expected to show three cards where it showed none before.
        assertTrue(app.settle(() -> cards(main) == 3, 5000));
    }
}
