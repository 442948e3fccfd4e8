/*
 * Binds each points record into a row showing its content, its time formatted by formatWithYMDHms,
 * and the amount with a sign taken from the record type.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.mine.model.ScoreModel;

import java.util.List;

public class ScoreAdapter extends CommonAdapter<ScoreModel.ScoreInfo> {

    public ScoreAdapter(Context context, List<ScoreModel.ScoreInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ScoreModel.ScoreInfo item, int position) {
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_time, DateFormatUtils.formatWithYMDHms(item.time));
        // Type 1 shows the amount with "+", type 0 with "-", and the value itself comes from
        // StringUtils.save2; any other type leaves tv_score unchanged.
        if (item.type == 1) {
            helper.setText(R.id.tv_score, "+" + StringUtils.save2(item.points));
        } else if (item.type == 0) {
            helper.setText(R.id.tv_score, "-" + StringUtils.save2(item.points));
        }

    }
}
