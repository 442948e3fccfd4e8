/*
 * Serves three picture paths from a content provider registered at the media store authority and
 * opens the multi-image picker with a max of two. It checks the picker's result: a pick beyond the
 * max is ignored, the two chosen paths come back as 1.jpg then 3.jpg, and the position extra is
 * passed back unchanged. The media read permission is granted before the picker opens, so the
 * picker can query the provider.
 */
package com.tortevex.bagushangcheng.general.widget.imageselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.tortevex.bagushangcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiImageSelectorActivityTest {

    /** The device's media store with three pictures. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so Robolectric can attach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, projection, selection and sort order, so every query gets the same
         * three rows, each holding only the DATA column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/1.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/2.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/3.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void returnsThePickedPathsWithThePosition() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Registering under MediaStore.AUTHORITY sends media store queries made in this test to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // the extras CommentActivity puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 2);
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("position", 3);
        MultiImageSelectorActivity activity = Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.widget_select_grid);
        // Grid positions 0 and 2 are the first and third rows, 1.jpg and 3.jpg.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        // a third picture is over the max of 2
        grid.performItemClick(null, 1, 1);
        // tv_cart_edit finishes the picker, with the picked paths under select_result.
        activity.findViewById(R.id.tv_cart_edit).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/3.jpg"),
                shadow.getResultIntent().getStringArrayListExtra("select_result"));
        // The position sent in, 3, must come back unchanged; the default 0 would show that the
        // extra was dropped.
        assertEquals(3, shadow.getResultIntent().getIntExtra("position", 0));
    }
}
