/*
 * Builds one ImageView per URL and stacks the views into the given container, each as wide as the
 * screen with its height kept in proportion to its bitmap. Each URL goes through
 * ApiConfig.getImageUrl and the shared ImageLoader asynchronously. The views are added right away
 * in list order, so the layout order matches the URL list whatever order the loads finish in. A
 * view stays empty until its bitmap arrives, and a failed load only writes a log line.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 商品详情图片工厂，按屏幕宽度等比显示图片
 */

public class ImageViewFactory {
    public static void getImageView(Context context, List<String> urlList, final LinearLayout container) {
        // Computed once outside the loop and final so that every load callback can use it.
        final int screenWidth = AppHelper.getScreenWidth(context);
        for (String url : urlList) {
            final ImageView imageView = new ImageView(context);
            // FIT_XY fills the view exactly, and because the params below keep the bitmap's aspect
            // ratio the image is not distorted.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().loadImage(ApiConfig.getImageUrl(url), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    AppLog.redLog("getImageView", "商品详情图片加载失败："+failReason.getCause());
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if(loadedImage!=null){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.width = screenWidth;
                        // The height scales with the width: an 800x1200 bitmap on a 1080-pixel
                        // screen gets 1080*1200/800 = 1620 pixels.
                        params.height = (loadedImage.getHeight()*screenWidth)/loadedImage.getWidth();
                        imageView.setLayoutParams(params) ;
                        imageView.setImageBitmap(loadedImage);
                    }else{
                        AppLog.redLog("getImageView", "商品详情图片加载失败：bitmap=null");
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // The view is added before its load completes, which keeps the container order equal
            // to the URL order.
            container.addView(imageView);
        }
    }
}
