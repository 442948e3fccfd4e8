/*
 * scaledDensity makes the result follow the user's font size; 0.5 rounds it, so 14 sp at 2.0 gives
 * 28.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class SizeUtils {

    public static int sp2px(Context context, int sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }
}
