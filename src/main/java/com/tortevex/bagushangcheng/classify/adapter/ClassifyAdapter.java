/*
 * Binds second-level category entries to item views: CommonAdapter hands convert a ViewHolder for
 * the given layout and one GoodTypeTwoInfo per position, and convert fills that cell's square
 * image and its name label.
 */
package com.tortevex.bagushangcheng.classify.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.model.GoodTypeTwoInfo;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.ImageLoaderUtil;
import com.tortevex.bagushangcheng.general.widget.SquareImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassifyAdapter extends CommonAdapter<GoodTypeTwoInfo> {



    public ClassifyAdapter(Context context, List<GoodTypeTwoInfo> mDatas, int layoutId) {
        super(context,mDatas,layoutId);
    }

    @Override
    public void convert(ViewHolder helper, GoodTypeTwoInfo item, int position) {
        // brandAdPic is passed through ApiConfig.getImageUrl to form the address, and ImageLoader
        // loads it into the SquareImageView with the shared simple display options.
        ImageLoader.getInstance().displayImage(ApiConfig.getImageUrl(item.brandAdPic),(SquareImageView) helper.getView(R.id.siv_classify_item), ImageLoaderUtil.getSimpleOptions());
        ((TextView) helper.getView(R.id.tv_classify_item)).setText(item.name);
    }
}
