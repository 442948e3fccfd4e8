/*
 * Thin entry points to the shared ImageLoader, which must already be initialized, as the
 * application does in onCreate. Goods and general images use the default placeholder options;
 * avatars use the head drawable.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortevex.bagushangcheng.R;

/**
 * 异步加载网络图片，地址为空时显示默认图
 */
public class AsyncImageLoader {

    public static void setAsynDownloadImages(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtil.getSimpleOptions());
    }

    /** 商品预览图 */
    public static void setYulanImages(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtil.getSimpleOptions());
    }

    public static void setAsynAvatarImages(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoaderUtil.getOptions(R.drawable.ic_head));
    }
}
