/*
 * -1 is also returned for a value optInt cannot turn into a number.
 */
package com.tortevex.bagushangcheng.general.utils;

import org.json.JSONObject;

/**
 * JSON取值
 */
public class HttpUtils_2 {

    /**
     * 取整数，没有该键时返回-1
     */
    public static int getJSONInt(JSONObject json, String key) {
        return json.optInt(key, -1);
    }
}
