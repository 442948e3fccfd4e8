/*
 * Drives the quantity widget through its plus and minus buttons under Robolectric. It checks that
 * a number above the max is brought down to the max, that taps past the max are dropped and that
 * only real changes reach the listener.
 */
package com.tortevex.bagushangcheng.general.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberViewTest {

    @Test
    public void keepsTheNumberWithinItsMax() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NumberView numberView = new NumberView(activity, null);
        // as the cart row does it: no listener, stock as max, then the stored count
        numberView.setOnNumberChangeListener(null);
        numberView.setMaxNum(3);
        numberView.setNumber(5);
        final List<Integer> changes = new ArrayList<Integer>();
        numberView.setOnNumberChangeListener(new NumberView.onNumberChangeListener() {
            @Override
            public void onNumberChanged(int num) {
                changes.add(num);
            }
        });

        // The first plus does nothing, because setNumber(5) with max 3 left the number at 3; minus
        // then gives 2, plus gives 3 and the last plus is dropped, hence the changes 2 and 3.
        numberView.findViewById(R.id.widget_number_plus).performClick();
        numberView.findViewById(R.id.widget_number_minus).performClick();
        numberView.findViewById(R.id.widget_number_plus).performClick();
        numberView.findViewById(R.id.widget_number_plus).performClick();

        assertEquals(Arrays.asList(2, 3), changes);
        assertEquals("3", ((TextView) numberView.findViewById(R.id.widget_number_text)).getText().toString());
    }
}
