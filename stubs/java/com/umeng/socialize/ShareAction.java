package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Umeng Social SDK's share builder, a service that can't be had here. No share app
 * is installed, so share() and open() report onError to the listeners, as the service does then.
 */
public class ShareAction {
    private SHARE_MEDIA platform;
    private List<UMShareListener> listeners = new ArrayList<UMShareListener>();

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        if (platform == null && list.length > 0) {
            platform = list[0];
        }
        return this;
    }

    public ShareAction setContentList(ShareContent... contents) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        listeners.add(listener);
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners.addAll(Arrays.asList(list));
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void share() {
        for (UMShareListener listener : listeners) {
            listener.onError(platform, new Throwable("没有安装" + platform + "客户端"));
        }
    }

    /**
     * Shows no share board, unlike the SDK, and shares straight to the platform set or to the
     * first one displayed.
     */
    public void open() {
        share();
    }
}
