/*
 * Every validator returns false for null, and isTel applies the same 11-digit mobile rule as
 * isPhone. save2 uses half-even rounding, so 0.125 prints as 0.12.
 */
package com.tortevex.bagushangcheng.general.utils;

import java.text.DecimalFormat;

/**
 * 字符串校验与格式化
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** 保留两位小数，如80.00 */
    public static String save2(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** 11位手机号 */
    public static boolean isPhone(String str) {
        return str != null && str.matches("1\\d{10}");
    }

    public static boolean isTel(String str) {
        return isPhone(str);
    }

    /** 全为中文（可含姓名间隔号·） */
    public static boolean isChinese(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5·]+");
    }
}
