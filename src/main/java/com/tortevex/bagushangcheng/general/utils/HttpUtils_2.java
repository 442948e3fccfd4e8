package com.tortevex.bagushangcheng.general.utils;

import org.json.JSONObject;

/**
 * JSON取值
 */
public class HttpUtils_2 {

    /**
     * 取整数，json为空或没有该键时返回-1
     */
    public static int getJSONInt(JSONObject json, String key) {
        if (json == null) {
            return -1;
        }
        return json.optInt(key, -1);
    }
}
