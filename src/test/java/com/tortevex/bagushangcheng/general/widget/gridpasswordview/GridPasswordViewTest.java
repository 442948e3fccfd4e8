/*
 * Types seven digits into the six-cell password view through key events and checks that only the
 * first six are kept.
 */
package com.tortevex.bagushangcheng.general.widget.gridpasswordview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridPasswordViewTest {

    @Test
    public void returnsTheSixDigitsTyped() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        GridPasswordView gpv = new GridPasswordView(activity, null);
        // The view is attached and pending main-looper work is run before focus is requested, so
        // the key events go to a laid-out, focused view.
        activity.setContentView(gpv);
        shadowOf(Looper.getMainLooper()).idle();
        gpv.requestFocus();

        for (char c : "1234567".toCharArray()) {
            // Key codes 0 to 9 run in order, so the character '7' maps to KEYCODE_7.
            int keyCode = KeyEvent.KEYCODE_0 + (c - '0');
            gpv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            gpv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }

        assertEquals("123456", gpv.getPassWord());
    }
}
