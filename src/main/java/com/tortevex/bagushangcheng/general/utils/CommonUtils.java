/*
 * Unrelated static helpers with no shared state. Each one reads what it needs from the passed
 * context or string.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 常用方法：跳转、单位换算、键盘、网络状态、格式校验
 */
public class CommonUtils {

    /**
     * 跳转，requestCode为-1时直接启动，否则等待结果
     */
    public static void toIntent(Context context, Class<?> cls, int requestCode) {
        toIntent(context, cls, null, requestCode);
    }

    public static void toIntent(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // startActivityForResult exists only on Activity, so a non-activity context with a request
        // code falls back to a plain start and gets no result.
        if (requestCode != -1 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-activity context needs NEW_TASK, or
                // startActivity throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static int convertDipToPx(Context context, double dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
        // 16.5 + 0.5, stored as 17.
        return (int) (dip * scale + 0.5f);
    }

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetConnectionAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no default network gives null, which both checks treat as false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * 只含数字和字母
     */
    public static boolean isNum_En(String str) {
        // The + needs at least one character, so an empty string is false.
        return str != null && str.matches("[0-9A-Za-z]+");
    }
}
