/*
 * Compresses the bitmap in memory and posts it as the multipart field file, with the name and MIME
 * type chosen from the extension. The caller's Handler gets one message per response. It is what 1
 * with the parsed PictureEntity when code is 1 and content is present, and what 0 with no object
 * otherwise, including HTTP failures and unparsable replies.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tortevex.bagushangcheng.mine.model.PictureEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import cz.msebera.android.httpclient.Header;

/**
 * 上传图片：把bitmap作为文件上传到url，结果发给handler，what为1时obj是PictureEntity
 */
public class ImageUploadUtils {
    private static final String TAG = "ImageUploadUtils";

    public static void uploadImg(Context context, String url, String fileName, Bitmap bitmap, final Handler handler) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only a lowercase .png suffix gives PNG; any other name, including .PNG, is encoded as
        // JPEG.
        boolean png = fileName.endsWith(".png");
        // Quality 90 affects JPEG only; PNG is lossless and ignores it.
        bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        RequestParams params = new RequestParams();
        params.put("file", new ByteArrayInputStream(out.toByteArray()), fileName, png ? "image/png" : "image/jpeg");
        new AsyncHttpClient().post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String json) {
                AppLog.debug(TAG, json);
                // Starts as what 0, so every branch below that does not succeed sends the same
                // failure message.
                Message msg = handler.obtainMessage(0);
                try {
                    PictureEntity entity = new Gson().fromJson(json, PictureEntity.class);
                    if (entity != null && entity.code == 1 && entity.getContent() != null) {
                        msg.what = 1;
                        msg.obj = entity;
                    }
                } catch (JsonParseException e) {
                    AppLog.redLog(TAG, e.toString());
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String json, Throwable throwable) {
                handler.sendEmptyMessage(0);
            }
        });
    }
}
