/*
 * Checks the count stepper's lower limit and what its change listener hears, by clicking its
 * buttons.
 */
package com.braneza.BeeFramework.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.cytatix.ecmobile.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The count stepper of the cart and the goods screens. */
@RunWith(RobolectricTestRunner.class)
public class NumSelectorViewTest {

    @Test
    public void minusStopsAtOneAndEachRealChangeIsReported() {
        NumSelectorView view = new NumSelectorView(RuntimeEnvironment.getApplication(), null);
        final List<String> reported = new ArrayList<String>();
        view.setListenner(num -> reported.add(num));
        EditText input = (EditText) view.findViewById(R.id.count_input);

        // At 1, minus keeps the count at 1 and reports nothing.
        view.findViewById(R.id.count_dec).performClick();
        assertEquals("1", input.getText().toString());

        view.findViewById(R.id.count_add).performClick();
        view.findViewById(R.id.count_add).performClick();
        view.findViewById(R.id.count_dec).performClick();
        assertEquals("2", input.getText().toString());
        // The count goes 1, 2, 3, 2, and only these three real changes are reported, not the
        // refused step below 1.
        assertEquals("[2, 3, 2]", reported.toString());
    }
}
