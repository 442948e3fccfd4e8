/*
 * Each call builds a new options object. Memory and disk caching are on for every image, and the
 * simple variant uses ic_default as the placeholder.
 */
package com.tortevex.bagushangcheng.general.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tortevex.bagushangcheng.R;

/**
 * 图片加载参数
 */
public class ImageLoaderUtil {

    public static DisplayImageOptions getSimpleOptions() {
        return getOptions(R.drawable.ic_default);
    }

    /** 加载中、地址为空、加载失败时都显示placeholder */
    static DisplayImageOptions getOptions(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
