/*
 * A list adapter over refund track records whose convert binds nothing, so each row shows its
 * layout exactly as inflated, with none of the item's data.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;

import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.mine.model.ReturnDetailRecordModel;

import java.util.List;

public class RefoundDetailAdapter extends CommonAdapter<ReturnDetailRecordModel.TrackInfo> {
    public RefoundDetailAdapter(Context context, List<ReturnDetailRecordModel.TrackInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, ReturnDetailRecordModel.TrackInfo item, int position) {

    }
}
