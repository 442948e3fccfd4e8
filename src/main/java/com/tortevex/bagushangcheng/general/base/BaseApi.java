/*
 * Every request goes through the seven-argument post, and then one of the three callbacks runs. A
 * body Gson cannot parse, or an HTTP failure, becomes onNetworkError. A parsed code other than 1
 * first gets a session-expiry check on the raw JSON and then becomes onFailure. Code 1 becomes
 * onSuccess, with the parsed object passed as data.
 */
package com.tortevex.bagushangcheng.general.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.mine.AccountConfig;

import cz.msebera.android.httpclient.Header;

/**
 * 接口请求基类：把参数POST到ApiConfig.BASE_URL + path，用Gson把返回的JSON解析成指定的类，
 * 在主线程回调。code为1表示成功，其它为失败（4表示会话失效）。
 */
public class BaseApi {
    private static final String TAG = "BaseApi";

    /** 成功的结果码 */
    private static final int CODE_SUCCESS = 1;

    /**
     * Both are static, so every BaseApi instance and every call share one client and one parser.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final Gson gson = new Gson();

    public interface RequestCallBack {
        void onSuccess(int code, String msg, Object data);

        void onFailure(int code, String msg, Object data);

        void onNetworkError();
    }

    /**
     * Shorthand that passes false as the last argument.
     */
    protected void post(Context context, String path, RequestParams params, int flag, RequestCallBack callBack, Class<?> clazz) {
        post(context, path, params, flag, callBack, clazz, false);
    }

    /**
     * flag和最后的boolean按调用方的写法接收，请求本身不因它们而变
     */
    protected void post(Context context, String path, RequestParams params, int flag, final RequestCallBack callBack, final Class<?> clazz, boolean extra) {
        final String url = ApiConfig.BASE_URL + path;
        AppLog.debug(TAG, url + "?" + params);
        client.post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                AppLog.debug(TAG, url + " -> " + json);
                BaseEntity model;
                try {
                    // clazz must be BaseEntity or a subclass, or this cast throws
                    // ClassCastException, which is not caught here. Gson returns null for an empty
                    // body, so that case also ends in onNetworkError.
                    model = (BaseEntity) gson.fromJson(json, clazz);
                } catch (JsonParseException e) {
                    model = null;
                }
                if (model == null) {
                    callBack.onNetworkError();
                } else if (model.code == CODE_SUCCESS) {
                    callBack.onSuccess(model.code, model.msg, model);
                } else {
                    // The expiry check runs before onFailure, so the user is already logged out
                    // when the caller's failure handler runs.
                    if (AccountConfig.checkIsOutTime(json)) {
                        AccountConfig.logoutWithClearUserInfo();
                    }
                    callBack.onFailure(model.code, model.msg, model);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                AppLog.redLog(TAG, url + " failed: " + statusCode + " " + throwable);
                callBack.onNetworkError();
            }
        });
    }
}
