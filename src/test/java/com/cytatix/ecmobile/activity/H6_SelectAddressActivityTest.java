/*
 * Tests the region picker: taps move the list from provinces down to districts, and the chosen
 * regions come back in the result intent under the three flag keys. Each level is loaded in the
 * background, so every tap is followed by showsChildrenOf, which polls the main looper until the
 * list's first region has the expected parent. The second half builds a new picker to show that
 * going back to the province level and picking another province drops the earlier city.
 */
package com.cytatix.ecmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.braneza.BeeFramework.model.TestState;
import com.cytatix.ecmobile.R;
import com.ecmobile.region.Gegion;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The province / city / district picker of the address, checkout, refund and profile screens. */
@RunWith(RobolectricTestRunner.class)
public class H6_SelectAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        TestState.reset();
    }

    @Test
    public void pickedRegionsGoBackOnlyWithProvinceAndCityOfOneChain() throws Exception {
        H6_SelectAddressActivity picker = Robolectric.buildActivity(H6_SelectAddressActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.addrees_lists);
        // Parent id 0 marks the top level, the provinces.
        showsChildrenOf(list, 0);

        tap(list, "浙江省");
        showsChildrenOf(list, 330000);
        tap(list, "杭州市");
        showsChildrenOf(list, 330100);
        tap(list, "西湖区");
        // Picking a district ends the chain: the picker sets RESULT_OK and finishes by itself.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("浙江省 杭州市 西湖区", name(result, "PROVINCEFLAG") + " " + name(result, "CITYFLAG") + " "
                + name(result, "AREAFLAG"));
        assertTrue(picker.isFinishing());

        // a new province drops the city of the old one: leaving before a new city returns nothing
        picker = Robolectric.buildActivity(H6_SelectAddressActivity.class).setup().get();
        list = (ListView) picker.findViewById(R.id.addrees_lists);
        showsChildrenOf(list, 0);
        tap(list, "浙江省");
        showsChildrenOf(list, 330000);
        tap(list, "杭州市");
        showsChildrenOf(list, 330100);
        // The one-level button goes back to the province list.
        picker.findViewById(R.id.addrees_one_level).performClick();
        showsChildrenOf(list, 0);
        tap(list, "广东省");
        showsChildrenOf(list, 440000);
        // Back is sent straight to onKeyDown; with a province but no city the result is cancelled
        // and carries no city.
        picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent().getSerializableExtra("CITYFLAG"));
    }

    /** Turns the main looper until the list holds the children of parentId (the query runs in the background). */
    public static void showsChildrenOf(ListView list, long parentId) throws InterruptedException {
        // Polls for at most five seconds, idling the main looper 10 ms per turn so posted results
        // arrive and sleeping between turns so the background query can run.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Checking only the first item's parent suffices since one level's regions share a
            // parent; an empty list keeps waiting.
            if (list.getAdapter().getCount() > 0 && ((Gegion) list.getAdapter().getItem(0)).getParentId() == parentId) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no regions under " + parentId);
    }

    public static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Gegion) list.getAdapter().getItem(i)).getName())) {
                // Binds a new row for the matching position and clicks it so the adapter's
                // listener fires; idling then runs whatever the click posted.
                list.getAdapter().getView(i, null, list).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A name that is not listed fails rather than tapping nothing.
        throw new AssertionError(name + " not listed");
    }

    private static String name(Intent result, String key) {
        return ((Gegion) result.getSerializableExtra(key)).getName();
    }
}
