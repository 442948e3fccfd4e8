/*
 * Binds each refund track record into a row showing who acted, the formatted time, the content
 * text, and a nested grid of images. The comma-separated pics string is split into a list, and a
 * new GridViewAdapter is built for it. GridViewAdapter then loads each image into a cell.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;
import com.tortevex.bagushangcheng.mine.model.ReturnDetailRecordModel;

import java.util.ArrayList;
import java.util.List;

public class RefoundDetailsAdapter extends CommonAdapter<ReturnDetailRecordModel.TrackInfo> {

    /**
     * Replaced on every bind that has pictures; it holds the grid adapter of the last such row.
     */
    private GridViewAdapter adapter;

    public RefoundDetailsAdapter(Context context, List<ReturnDetailRecordModel.TrackInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ReturnDetailRecordModel.TrackInfo item, int position) {
        // Type 0 shows the buyer, 1 the seller and 2 the mall customer service; any other type
        // leaves the tv_host text unchanged.
        if (item.type == 0) {
            helper.setText(R.id.tv_host, "买家");
        } else if (item.type == 1) {
            helper.setText(R.id.tv_host, "卖家");
        } else if (item.type == 2) {
            helper.setText(R.id.tv_host, "巴古商城客服");
        }

        helper.setText(R.id.tv_time, DateFormatUtils.formatWithYMDHms(item.time));
        helper.setText(R.id.tv_refound_summarize, item.content);

        // 图片列表，逗号分隔
        if (!TextUtils.isEmpty(item.pics)) {
            // For example, "a.jpg,b.jpg" gives two images, and "a.jpg," gives one, because
            // String.split drops trailing empty strings.
            String[] strings = item.pics.split(",");
            List<String> list = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                list.add(strings[i]);
            }
            // Each picture gets one cell inflated from R.layout.item_imageview.
            adapter = new GridViewAdapter(mContext, list, R.layout.item_imageview);
            NoScrollGridView view = (NoScrollGridView) helper.getView(R.id.nsgv_refound_details);
            view.setAdapter(adapter);
        } else {
            // A record without pictures shows none, also in a row recycled from one with pictures.
            ((NoScrollGridView) helper.getView(R.id.nsgv_refound_details)).setAdapter(null);
        }

    }

    class GridViewAdapter extends CommonAdapter<String> {

        public GridViewAdapter(Context context, List<String> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, String item, int position) {
            // Each cell turns its path into a full URL with the one-argument getImageUrl and loads
            // it through the avatar loader.
            AsyncImageLoader.setAsynAvatarImages((ImageView) helper.getView(R.id.iv_image), ApiConfig.getImageUrl(item));
        }
    }
}
