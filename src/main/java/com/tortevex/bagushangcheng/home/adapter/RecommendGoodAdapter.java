/*
 * Binds each RecommendGoodInfo to a recommended-goods row: CommonAdapter supplies the item and a
 * ViewHolder, and convert fills in the name, the price in yuan and a square thumbnail loaded
 * asynchronously from the item's picture list.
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
import com.tortevex.bagushangcheng.home.model.RecommendGoodInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品推荐列表adapter
 */
public class RecommendGoodAdapter extends CommonAdapter<RecommendGoodInfo> {

    /**
     * The pattern "0.00" always prints two decimals and at least one integer digit, so a price of
     * 12.5 shows as ¥12.50 and 0.5 shows as ¥0.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private Context context;

    public RecommendGoodAdapter(Context context, List<RecommendGoodInfo> mDatas,
                                int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder helper, RecommendGoodInfo item, int position) {
        ((TextView) helper.getView(R.id.tv_good_name)).setText(item.goodName);
        ((TextView) helper.getView(R.id.tv_good_price)).setText("¥" + decimalFormat.format(item.goodPrice));
        // Items without pictures still get a load call, made with ApiConfig.getImageUrl("") and no
        // size suffix, so every row, recycled ones included, gets an image request.
        if (!TextUtils.isEmpty(item.goodMainPics)) {
            String[] strArray = StrToArray.convertStrToArray(item.goodMainPics);
            String icon = strArray[0];
            // goodMainPics is turned into an array and its first entry is preferred; when that
            // entry is empty, the second is used instead.
            if (TextUtils.isEmpty(strArray[0])) {
                icon = strArray[1];
            }
            AsyncImageLoader.setYulanImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.getImageUrl(icon) + ImageSizeUtils.setIamgeString(200,200));
        } else {
            AsyncImageLoader.setYulanImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.getImageUrl(""));
        }
    }

}
