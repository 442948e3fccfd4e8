/*
 * Opens the picture pager on the middle one of three local paths with isCheck set, deletes the
 * picture shown and checks the list that leaves with the result on back.
 */
package com.tortevex.bagushangcheng.general.widget.imagelook.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tortevex.bagushangcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void handsBackTheImagesLeftAfterDeleting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class);
        intent.putExtra("image_urls", new ArrayList<String>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        // Index 1 opens on b.jpg, so deleting it and pressing back must hand a.jpg and c.jpg back,
        // in that order, as RESULT_OK under listurl.
        intent.putExtra("image_index", 1);
        intent.putExtra("isCheck", true);
        // setup() runs the activity through create, start and resume, so the delete view can be
        // clicked.
        ImagePagerActivity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();

        activity.findViewById(R.id.widget_image_delete).performClick();
        activity.onBackPressed();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("listurl"));
    }
}
