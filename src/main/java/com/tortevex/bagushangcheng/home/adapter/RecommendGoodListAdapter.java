/*
 * Fills recommended-goods rows from RecommendGoodListModel.RecommendGoodListInfo items, whose
 * fields use snake_case. convert sets the name and a ¥ price with two decimals, then starts an
 * asynchronous load of a 200×200 thumbnail into the row's SquareImageView.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.widget.SquareImageView;
import com.tortevex.bagushangcheng.home.model.RecommendGoodListModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品推荐列表adapter
 */
public class RecommendGoodListAdapter extends CommonAdapter<RecommendGoodListModel.RecommendGoodListInfo> {

    /**
     * "0.00" keeps exactly two decimals: a good_price of 8 displays as ¥8.00 and 8.456 as ¥8.46.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private Context context;

    public RecommendGoodListAdapter(Context context, List<RecommendGoodListModel.RecommendGoodListInfo> mDatas,
                                int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, RecommendGoodListModel.RecommendGoodListInfo item, int position) {
        ((TextView) helper.getView(R.id.tv_good_name)).setText(item.good_name);
        ((TextView) helper.getView(R.id.tv_good_price)).setText("¥" + decimalFormat.format(item.good_price));
        // An empty or missing good_main_pics skips the array lookup and loads
        // ApiConfig.getImageUrl("") without the size suffix.
        if (!TextUtils.isEmpty(item.good_main_pics)) {
            String[] strArray = StrToArray.convertStrToArray(item.good_main_pics);
            String icon = strArray[0];
            // The first picture path wins unless it is empty, in which case the second entry is
            // shown.
            if (TextUtils.isEmpty(strArray[0])) {
                icon = strArray[1];
            }
            // The sized suffix from ImageSizeUtils is appended only to a real picture path, not to
            // the empty fallback.
            AsyncImageLoader.setYulanImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.getImageUrl(icon) + ImageSizeUtils.setIamgeString(200,200));
        } else {
            AsyncImageLoader.setYulanImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.getImageUrl(""));
        }
    }

}
