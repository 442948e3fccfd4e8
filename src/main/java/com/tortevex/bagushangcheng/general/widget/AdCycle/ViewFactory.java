/*
 * Builds one ImageView for the ad carousel that fills and crops to its bounds, and hands it with
 * the url to AsyncImageLoader.setAsynDownloadImages to fill in its picture.
 */
package com.tortevex.bagushangcheng.general.widget.AdCycle;

import android.content.Context;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;

/**
 * 生成轮播图用的ImageView
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AsyncImageLoader.setAsynDownloadImages(imageView, url);
        return imageView;
    }
}
