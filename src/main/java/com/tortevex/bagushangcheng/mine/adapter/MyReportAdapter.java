/*
 * Fills one report row from a ReportModel.ReportInfo, copying merchant, declaration number, goods,
 * amounts, payment split and score into their text views.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.mine.model.ReportModel;

import java.util.List;

public class MyReportAdapter extends CommonAdapter<ReportModel.ReportInfo> {

	public MyReportAdapter(Context context, List<ReportModel.ReportInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	/**
	 * Position is not used; each row depends only on its item.
	 */
	@Override
	public void convert(ViewHolder helper, ReportModel.ReportInfo item, int position) {
		// Only the commit time is reformatted; every other field goes to setText as stored on the
		// item.
		helper.setText(R.id.tv_report_time, DateFormatUtils.formatWithYMDHms(item.commitTime));
		helper.setText(R.id.tv_report_merchant_name, item.merchantName);
		helper.setText(R.id.tv_report_num, item.declarationrNo);
		helper.setText(R.id.tv_report_good_info, item.goodInfo);
		helper.setText(R.id.tv_report_consume_money, item.totalAmount);
		helper.setText(R.id.tv_report_online_pay, item.onlinePay);
		helper.setText(R.id.tv_report_real_pay, item.cashPay);
		helper.setText(R.id.tv_report_score, item.score);
	}

}
