/*
 * Maps the four android.util.Log levels onto one switch, ApiConfig.IS_LOG, read on every call:
 * redLog is error, blackLog verbose and greenLog info.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.util.Log;

import com.tortevex.bagushangcheng.general.marco.ApiConfig;

/**
 * 日志输出，ApiConfig.IS_LOG为true时才打印
 */
public class AppLog {

    private static boolean isLog() {
        return ApiConfig.IS_LOG;
    }

    public static void debug(String tag, String msg) {
        if (isLog()) {
            // Log rejects a null message, so String.valueOf turns null into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void redLog(String tag, String msg) {
        if (isLog()) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void blackLog(String tag, String msg) {
        if (isLog()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void greenLog(String tag, String msg) {
        if (isLog()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
