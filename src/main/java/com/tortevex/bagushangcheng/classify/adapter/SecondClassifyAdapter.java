/*
 * Fills a product cell in a second-level category listing with the good's name, its price after a
 * yen sign with two decimals, and a thumbnail taken from the first usable entry of its picture
 * string.
 */
package com.tortevex.bagushangcheng.classify.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.model.SecondClassifyModel;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.widget.SquareImageView;

import java.text.DecimalFormat;
import java.util.List;

public class SecondClassifyAdapter extends CommonAdapter<SecondClassifyModel.SecondClassifyGoodInfo> {

    /**
     * The pattern 0.00 always prints two decimals and at least one integer digit, so 12.5 becomes
     * "12.50" and 3 becomes "3.00".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private Context context;
    public SecondClassifyAdapter(Context context, List<SecondClassifyModel.SecondClassifyGoodInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder helper, SecondClassifyModel.SecondClassifyGoodInfo item, int position) {
        helper.setText(R.id.tv_good_name, item.goodName);
        helper.setText(R.id.tv_good_price,"¥"+decimalFormat.format(item.goodPrice));

        // StrToArray splits goodMainPics into entries; the first is used unless it is empty, in
        // which case the second is taken, and the size suffix for 200 by 200 is appended to the
        // resulting URL.
        if (!TextUtils.isEmpty(item.goodMainPics)) {
            String[] strArray = StrToArray.convertStrToArray(item.goodMainPics);
            String picString = strArray[0];
            if (TextUtils.isEmpty(strArray[0])) {
                picString = strArray[1];
            }
            AsyncImageLoader.setYulanImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.getImageUrl(picString) + ImageSizeUtils.setIamgeString(200, 200));
        } else {
            AsyncImageLoader.setYulanImages((SquareImageView) helper.getView(R.id.iv_good_pic), ApiConfig.getImageUrl(""));
        }


    }



}
