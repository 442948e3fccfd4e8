/*
 * A static wrapper over one private SharedPreferences file. init must run before any getter or
 * saver, or sp is null and the call throws NullPointerException. Saves use apply, which updates
 * the in-memory values at once and writes to disk in the background. A read right after a save
 * therefore sees the new value.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortevex.bagushangcheng.general.marco.SystemConstant;

/**
 * 本地配置存取，文件名SystemConstant.SP_NAME，由Application初始化
 */
public class SharedPreferencesUtil {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(SystemConstant.SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return sp.getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
