/*
 * Wraps UMShareAPI for one activity to start third-party authorization, remove it, and fetch the
 * user's profile for a SHARE_MEDIA platform. The one-argument Auth and deletAuth report only by
 * toast through the two built-in listeners. The overloads taking a listener hand the returned data
 * to the caller. The host activity must forward its onActivityResult here so the SDK receives the
 * result of screens it launched.
 */
package com.tortevex.bagushangcheng.vendors;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 授权类
 */
public class UmengSocialLogin {

    /**
     * Obtained once in the constructor from UMShareAPI.get using the activity.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Also the context for every toast; held for as long as this object lives.
     */
    private Activity mContext;

    public UmengSocialLogin(Activity context){
        this.mContext = context;
        mShareAPI = UMShareAPI.get(mContext);
    }

    public void Auth(SHARE_MEDIA media){
        mShareAPI.doOauthVerify(mContext,media,umAuthListener);
    }

    public void Auth(SHARE_MEDIA media, UMAuthListener listener){
        mShareAPI.doOauthVerify(mContext,media,listener);
    }

    public void deletAuth(SHARE_MEDIA media){
        mShareAPI.deleteOauth(mContext,media,umdelAuthListener);
    }

    /**
     * No default listener exists for this call, so profile data reaches only the caller's
     * listener.
     */
    public void getUserInfo(SHARE_MEDIA media, UMAuthListener listener){
        mShareAPI.getPlatformInfo(mContext,media,listener);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            Toast.makeText(mContext, "授权成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消授权", Toast.LENGTH_SHORT).show();

        }
    };

    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(mContext, "删除授权成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(mContext, "删除授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(mContext, "取消删除授权", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Must be called from the host Activity's own onActivityResult, otherwise flows started by
     * Auth, deletAuth or getUserInfo never get their result back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
