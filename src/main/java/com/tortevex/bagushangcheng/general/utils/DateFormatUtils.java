/*
 * Formats a millisecond timestamp in the device's default time zone. Creating a SimpleDateFormat
 * per call avoids sharing that non-thread-safe class.
 */
package com.tortevex.bagushangcheng.general.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间戳（毫秒）格式化
 */
public class DateFormatUtils {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String formatWithYMDHms(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatWithYMDHm(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatWithYMD(long time) {
        return format("yyyy-MM-dd", time);
    }
}
