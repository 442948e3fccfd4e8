/*
 * Runs the countdown text view on Robolectric's paused main looper and checks its hours, minutes
 * and seconds text and its end callback.
 */
package com.tortevex.bagushangcheng.general.widget.countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    /**
     * Counts calls to onEnd, so the test can tell one call from none or several.
     */
    private int ended;

    @Test
    public void countsDownAndCallsOnEndAtZero() {
        CountdownView cv = new CountdownView(RuntimeEnvironment.getApplication(), null);
        // the screens start it before setting the listener
        cv.start(3000);
        cv.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView view) {
                ended++;
            }
        });

        // After 2 of the 3 seconds, 1 second is left. Two more seconds pass the end, and ended
        // must be exactly 1, so a listener set after start still gets a single call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:01", cv.getText().toString());
        assertEquals(0, ended);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("00:00:00", cv.getText().toString());
        assertEquals(1, ended);
    }
}
