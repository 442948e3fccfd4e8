/*
 * Helpers for image sizing: one builds a fixed-format size suffix from two numbers, the other
 * sizes an ImageView to the screen's full width at half that height.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageSizeUtils {


    public static String setIamgeString(int height, int width) {
        String heights = String.valueOf(height);
        String widths = String.valueOf(width);
        String str1 = "@1e_1c_0o_0l_";
        String str2 = "h_";
        String str3 = "w_90q.src";
        // Concatenates without checks; for example, (200, 300) yields
        // "@1e_1c_0o_0l_200h_300w_90q.src".
        String str = str1 + heights + str2 + widths + str3;
        return str;
    }

    public static ViewGroup.LayoutParams heightHalfOfWidth(ImageView imageView, Context mcontext) {
        DisplayMetrics dm = mcontext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        // Mutates the view's existing params in place and returns that same object; it fails if
        // the view has no layout params yet. On a screen 1080 px wide it gives 1080 × 540.
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = mScreenWidth;
        para.height = mScreenWidth/2;
        return para;
    }

}
