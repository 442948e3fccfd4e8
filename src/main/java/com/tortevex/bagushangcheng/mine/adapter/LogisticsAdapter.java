/*
 * Renders a list of courier tracking entries as a vertical timeline, where the first row is drawn
 * differently from all the others.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.mine.model.WuliuInfoModel;

import java.util.List;

/**
 * Each row shows an entry's description text and time, plus timeline markers that depend on the
 * row's position.
 */
public class LogisticsAdapter extends CommonAdapter<WuliuInfoModel.KuaiDiDataInfo> {

	public LogisticsAdapter(Context context, List<WuliuInfoModel.KuaiDiDataInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder helper, WuliuInfoModel.KuaiDiDataInfo item, int position) {
		View view_line = helper.getView(R.id.view_line1);
		ImageView img_yuandian, img_logis_status;
		img_yuandian = (ImageView) helper.getView(R.id.img_icyuan);
		img_logis_status = (ImageView) helper.getView(R.id.img_icyuan2);
		helper.getView(R.id.view_line2);
		TextView tvWuliuInfo, tvWuliuDate;
		tvWuliuInfo = (TextView) helper.getView(R.id.tvWuliuInfo);
		tvWuliuDate = (TextView) helper.getView(R.id.tvWuliuDate);
		// Row 0 shows the status icon instead of the plain dot, hides the connecting line and sets
		// its dot and both texts selected so that selected-state styling applies. Every other row
		// resets all of these, which matters because recycled views may still carry row 0's state.
		if (position == 0) {
			img_logis_status.setVisibility(View.VISIBLE);
			img_yuandian.setVisibility(View.INVISIBLE);
			view_line.setVisibility(View.INVISIBLE);
			img_yuandian.setSelected(true);
			tvWuliuInfo.setSelected(true);
			tvWuliuDate.setSelected(true);
		} else {
			img_logis_status.setVisibility(View.INVISIBLE);
			img_yuandian.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.VISIBLE);
			img_yuandian.setSelected(false);
			tvWuliuInfo.setSelected(false);
			tvWuliuDate.setSelected(false);
		}
		// Concatenating with "" turns the field into a String for setText whatever its declared
		// type.
		tvWuliuInfo.setText(item.context + "");
		tvWuliuDate.setText(item.ftime + "");
	}

}
