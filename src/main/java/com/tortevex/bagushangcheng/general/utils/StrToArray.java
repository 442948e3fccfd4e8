/*
 * split drops trailing empty items, so a,b, gives two; null throws.
 */
package com.tortevex.bagushangcheng.general.utils;

/**
 * 逗号分隔的图片地址拆成数组
 */
public class StrToArray {

    public static String[] convertStrToArray(String str) {
        return str.split(",");
    }
}
