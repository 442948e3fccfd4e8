/*
 * Binds each points-redeemable product into a list row. convert writes the name, the points cost
 * formatted by StringUtils.save2 with a 积分 suffix, and the stock count. It then picks one picture
 * from the product's picture list and loads it through AsyncImageLoader, with a suffix built by
 * ImageSizeUtils from 200 and 200.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.home.model.ConsumeCardModel;

import java.util.List;

public class ConsumeCardAdapter extends CommonAdapter<ConsumeCardModel.ConsumeCardInfo> {


    public ConsumeCardAdapter(Context context, List<ConsumeCardModel.ConsumeCardInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);

    }

    @Override
    public void convert(ViewHolder helper, ConsumeCardModel.ConsumeCardInfo item, int position) {
        TextView tv_score_name = helper.getView(R.id.tv_score_name);
        TextView tv_score_amount = helper.getView(R.id.tv_score_amount);
        TextView tv_score_number = helper.getView(R.id.tv_score_number);
        ImageView iv_score_img = helper.getView(R.id.iv_score_img);
        tv_score_name.setText(""+item.goodName);
        tv_score_amount.setText(""+StringUtils.save2(item.integral)+"积分");
        tv_score_number.setText("库存："+item.store+"件");
        if(!TextUtils.isEmpty(item.goodMainPics)){
            // The picture field is split into an array. The first entry is used unless it is
            // empty, in which case the second is used, so the array must hold at least two entries
            // in that case.
            String[] strArray =  StrToArray.convertStrToArray(item.goodMainPics);
            String picString=strArray[0];
            if(TextUtils.isEmpty(strArray[0])){
                picString=strArray[1];
            }
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(picString)+ ImageSizeUtils.setIamgeString(200,200));
        }else{
            // Without a picture field the loader is still called, with an address built from an
            // empty path, so the image view always goes through the loader.
            AsyncImageLoader.setYulanImages(iv_score_img, ApiConfig.getImageUrl(""));
        }
    }
}
