/*
 * Fills each row of an alliance-merchant list. CommonAdapter passes convert the row's ViewHolder
 * and its merchant entry, and convert writes the name and a labelled contact phone. It then hands
 * the picture path, turned into a full address by ApiConfig.getImageUrl, to AsyncImageLoader.
 */
package com.tortevex.bagushangcheng.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.home.model.AllianceMerchantModel;

import java.util.List;

public class AllianceMerchantAdapter extends CommonAdapter<AllianceMerchantModel.AllianceMerchantInfo> {

    public AllianceMerchantAdapter(Context context, List<AllianceMerchantModel.AllianceMerchantInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }


    @Override
    public void convert(ViewHolder helper, AllianceMerchantModel.AllianceMerchantInfo item, int position) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_merchant_name = helper.getView(R.id.tv_merchant_name);
        TextView tv_merchant_phone = helper.getView(R.id.tv_merchant_phone);
        // Concatenating with an empty string turns the field into text, so a null name shows as
        // the word null instead of throwing.
        tv_merchant_name.setText(""+item.merchantName);
        tv_merchant_phone.setText("商家电话："+item.contactPhone);
        AsyncImageLoader.setYulanImages(iv_img, ApiConfig.getImageUrl(item.merchantPictrueUrl));
    }
}
