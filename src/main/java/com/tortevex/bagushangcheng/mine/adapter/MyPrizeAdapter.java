/*
 * Binds each prize record into a list row and reacts to taps on the row's address area. convert
 * calls initView to set the status icon, label and texts, then attaches a click listener on
 * ll_prize that passes the same holder and item to changeView. Statuses 0 to 2 open the address
 * screen, while status 3 expands or collapses the address block in place. The expanded state is
 * kept in one adapter field, not on the item.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.mine.address.AddressActivity;
import com.tortevex.bagushangcheng.mine.model.PrizeInfoModel;

import java.util.List;

public class MyPrizeAdapter extends CommonAdapter<PrizeInfoModel.PrizeInfo> {

	/**
	 * Must be an Activity, since changeView casts it to one before starting the address screen.
	 */
	private Context mContext;
	/**
	 * True while the address block is shown; starts collapsed and is flipped by each status-3 tap.
	 */
	private boolean isVisible = false;

	public MyPrizeAdapter(Context context, List<PrizeInfoModel.PrizeInfo> mDatas,
			int layoutId) {
		super(context, mDatas, layoutId);
		mContext = context;
	}

	@Override
	public void convert(final ViewHolder helper, final PrizeInfoModel.PrizeInfo item, int position) {
		// The listener is set after initView on every bind, so a recycled row gets a listener tied
		// to its current item.
		initView(helper, item);
		helper.setOnClickListener(R.id.ll_prize, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						changeView(helper,item);
					}
				});
	}
	/**
	 * Statuses other than 0 to 3 leave the row unchanged.
	 */
	protected void changeView(ViewHolder helper,PrizeInfoModel.PrizeInfo item) {
		if (item.status == 0 ) {
			CommonUtils.toIntent((Activity)mContext, AddressActivity.class, -1);
		} else if (item.status == 1) {
			CommonUtils.toIntent((Activity)mContext, AddressActivity.class, -1);
		} else if (item.status == 2) {
			CommonUtils.toIntent((Activity)mContext, AddressActivity.class, -1);
		} else if (item.status == 3) {// 展开或收起地址信息
			// Each tap flips the flag and swaps the arrow: false to true shows ic_up and rl_prize,
			// true to false shows ic_down and hides it.
			if (isVisible) {
				isVisible = false;
				helper.setImageResource(R.id.iv_prize_arrow, R.drawable.ic_down);
			} else {
				isVisible = true;
				helper.setImageResource(R.id.iv_prize_arrow, R.drawable.ic_up);
			}
			helper.setVisible(R.id.rl_prize, isVisible);
		}
	}
	/**
	 * Only the branch matching the status writes; status 0 alone sets the purple background, and
	 * statuses 1 and 3 alone shrink the label to 13sp and show the arrow.
	 */
	private void initView(ViewHolder helper,PrizeInfoModel.PrizeInfo item) {
		if (item.status == 0) {
			helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_not_receive_prize);
			helper.setText(R.id.tv_prize_status, "收货地址");
			helper.setTextColorRes(R.id.tv_prize_status, R.color.white);
			helper.setBackgroundRes(R.id.ll_prize, R.drawable.selector_text_purple);
		} else if (item.status == 1) {
			helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_not_receive_prize);
			helper.setText(R.id.tv_prize_status, "收货地址");
			((TextView) helper.getView(R.id.tv_prize_status)).setTextSize(13);
			helper.setVisible(R.id.iv_prize_arrow, true);
		} else if (item.status == 2) {
			helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_wai_send_good);
			helper.setText(R.id.tv_prize_status, "修改地址");
		} else if (item.status == 3) {
			helper.setImageResource(R.id.iv_prize_status, R.drawable.ic_send_good);
			helper.setText(R.id.tv_prize_status, "查看地址");
			helper.setVisible(R.id.iv_prize_arrow, true);
			((TextView) helper.getView(R.id.tv_prize_status)).setTextSize(13);
		}
		// The literal is compared first, so a null type also hides the entry.
		if (!("实体".equals(item.prizeTypeNamePt))) {// 非实体奖品不显示地址入口
			helper.setVisible(R.id.ll_prize, false);
		} else {
			helper.setVisible(R.id.ll_prize, true);
		}
		((TextView) helper.getView(R.id.tv_prize_name)).setText("" + item.content);
		((TextView) helper.getView(R.id.tv_prize_prize)).setText("" + item.prizeTypeNamePt);
		((TextView) helper.getView(R.id.tv_prize_time)).setText("" + DateFormatUtils.formatWithYMDHms(item.time));
		AsyncImageLoader.setAsynDownloadImages(((ImageView) helper.getView(R.id.iv_prize)), ApiConfig.getImageUrl(item.photo));

		((TextView) helper.getView(R.id.tv_prize_buyer_name)).setText("" + item.receiveName);
		// String concatenation turns a null name into "null", so this check blanks the field when
		// the value is null or empty.
		if (TextUtils.isEmpty(item.receiveName)) {
			((TextView)helper.getView(R.id.tv_prize_buyer_name)).setText("");
		}
		((TextView) helper.getView(R.id.tv_prize_phone)).setText("" + item.phoneNo);
		if (TextUtils.isEmpty(item.phoneNo)) {
			((TextView)helper.getView(R.id.tv_prize_phone)).setText("");
		}
		((TextView) helper.getView(R.id.tv_prize_address)).setText("" + item.detailAddr);
		if (TextUtils.isEmpty(item.detailAddr)) {
			((TextView)helper.getView(R.id.tv_prize_address)).setText("");
		}

	}

}
