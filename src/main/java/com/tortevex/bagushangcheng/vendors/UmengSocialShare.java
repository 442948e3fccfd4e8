/*
 * Starts UMeng ShareAction shares of a title, text and link, either through a picker offering
 * WeChat, WeChat Moments and QQ or directly to a single platform. Each direct method first stores
 * the given id in a field, then builds a UMImage from the thumb string or, when thumb is null or
 * empty, from the launcher icon, and then fires the share. The picker, QQ and both WeChat paths
 * report to umShareListener, whose callbacks do nothing. The Sina path has its own listener that
 * toasts the outcome.
 */
package com.tortevex.bagushangcheng.vendors;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享类
 */
public class UmengSocialShare {

    private Activity mContext;

    /**
     * Overwritten by every direct share call, so only the most recent call's id is held.
     */
    private long id;

    public UmengSocialShare(Activity context) {
        this.mContext = context;
    }

    /**
     * 分享弹框
     */
    public void shareOpenShare(String title, String content, String url, String thumb) {
        // Picker path: text, title and link are set on the share content, and no image is
        // attached.
        new ShareAction(mContext).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ)
                .setContentList(new ShareContent()).withText(content).withTitle(title).withTargetUrl
                (url)
                .setListenerList(umShareListener).open();
    }

    public void shareQQ(String title, String content, String url, String thumb, long id){
        this.id = id;
        UMImage image;
        // TextUtils.isEmpty is true for both null and "", and either case decodes the launcher
        // drawable into a new Bitmap on every call; otherwise thumb is passed to UMImage as given.
        if (!TextUtils.isEmpty(thumb)){
            image = new UMImage(mContext,thumb);
        }else{
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
        }
        // setPlatform with share() sends straight to QQ without showing the picker, and the
        // outcome goes to umShareListener.
        new ShareAction(mContext)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .share();
    }

    public void shareSina(String title, String content, String url, String thumb, long id){
        this.id = id;
        UMImage image;
        if (!TextUtils.isEmpty(thumb)){
            image = new UMImage(mContext,thumb);
        }else{
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
        }
        new ShareAction(mContext)
                .setPlatform(SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtil.toastShow(mContext,"111"+"onResult");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.toastShow(mContext,"111"+"onError");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        ToastUtil.toastShow(mContext,"111"+"onCancel");
                    }
                })
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .share();
    }

    public void shareWx(String title, String content, String url, String thumb, long id){
        this.id = id;
        UMImage image;
        if (!TextUtils.isEmpty(thumb)){
            image = new UMImage(mContext,thumb);
        }else{
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
        }
        // Same steps as shareQQ, only the target platform differs.
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .withText(content)
                .share();
    }

    public void shareWxCircle(String title, String content, String url, String thumb, long id){
        this.id = id;
        UMImage image;
        if (!TextUtils.isEmpty(thumb)){
            image = new UMImage(mContext,thumb);
        }else{
            image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ic_launcher));
        }
        // Same flow for WeChat Moments, reporting to umShareListener.
        new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .share();
    }

    /**
     * Shared by the picker, QQ, WeChat and Moments paths; all three callbacks are empty, so
     * success, failure and cancel are not shown to the user.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
