/*
 * Fills each line item row on the logistics screen with the product's name, spec, quantity, price
 * and main image.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 查看物流适配器
 */
public class CheckLogisticsAdapter extends CommonAdapter<OnlineOrderDetailModel.RecordInfo> {

	private int status;

	public CheckLogisticsAdapter(Context context, List<OnlineOrderDetailModel.RecordInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * totalAmount is formatted with pattern 0.00, so 12.5 shows as ¥12.50 and the quantity shows
	 * as, say, ×3. The child-order status label is always hidden here, and the image URL is built
	 * from mainPic through ApiConfig.getImageUrl.
	 */
	@Override
	public void convert(ViewHolder helper, OnlineOrderDetailModel.RecordInfo item, int position) {
		// 商品名字
		helper.setText(R.id.tv_order_name, item.goodName);
		// 商品价格
		helper.setText(R.id.tv_order_price, "¥" + new DecimalFormat("0.00").format(item.totalAmount));
		// 商品规格
		helper.setText(R.id.tv_order_standard, item.spec);
		// 商品数量
		helper.setText(R.id.tv_order_num, "×" + item.num);
		// 商品状态(副订单)
		helper.setVisible(R.id.tv_order_child_status, false);
		// 订单明细图片
		AsyncImageLoader.setAsynDownloadImages((ImageView) helper.getView(R.id.siv_order_child),
				ApiConfig.getImageUrl(item.mainPic));
	}

}
