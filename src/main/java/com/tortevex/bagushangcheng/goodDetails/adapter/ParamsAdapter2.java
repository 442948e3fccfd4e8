/*
 * Binds each product parameter as a name-value pair into two text views of the row layout the
 * caller supplies.
 */
package com.tortevex.bagushangcheng.goodDetails.adapter;

import android.content.Context;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.goodDetails.model.DescriptionEntity;

import java.util.List;

/**
 * 商品参数适配器
 */
public class ParamsAdapter2 extends CommonAdapter<DescriptionEntity> {

    public ParamsAdapter2(Context context, List<DescriptionEntity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, DescriptionEntity item, int position) {
        // Name and value are set as they are, with no empty-string fallback, unlike the review
        // rows.
        helper.setText(R.id.tv_params_name, item.name);
        helper.setText(R.id.tv_params_value, item.value);
    }
}
