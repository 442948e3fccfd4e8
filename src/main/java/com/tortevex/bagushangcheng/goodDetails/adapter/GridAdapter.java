/*
 * Binds each image path of a review into a grid cell and loads it asynchronously into ivPic.
 */
package com.tortevex.bagushangcheng.goodDetails.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;

import java.util.List;

/**
 * 评价图片适配器（网络图片）
 */
public class GridAdapter extends CommonAdapter<String> {

    public GridAdapter(Context context, List<String> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, String item, int position) {
        // The 200×200 size string from ImageSizeUtils is appended to the raw path first, and
        // ApiConfig.getImageUrl then builds the address from the combined string.
        AsyncImageLoader.setAsynAvatarImages((ImageView) helper.getView(R.id.ivPic),
                ApiConfig.getImageUrl(item + ImageSizeUtils.setIamgeString(200, 200)));
    }
}
