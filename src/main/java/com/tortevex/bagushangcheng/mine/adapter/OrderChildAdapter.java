/*
 * Renders one goods line inside an order card: name, price, spec, quantity, thumbnail and a refund
 * status label. The parent order's orderChar and orderStatus, fixed at construction, choose
 * between a points price and a currency price and decide whether a refund label can appear.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;

import java.text.DecimalFormat;
import java.util.List;

public class OrderChildAdapter extends CommonAdapter<OnlineOrderDetailModel.RecordInfo> {

	private int orderChar;
	private String orderStatus;
	public OrderChildAdapter(Context context, List<OnlineOrderDetailModel.RecordInfo> mDatas, int layoutId,int orderChar,String orderStatus) {
		super(context, mDatas, layoutId);
		this.orderChar = orderChar;
		this.orderStatus = orderStatus;
	}

	@Override
	public void convert(ViewHolder helper, OnlineOrderDetailModel.RecordInfo item, int position) {
		helper.setText(R.id.tv_order_name, item.goodName);
		// Example: unitPrice 8 gives 8 × 100 / 80 = "10.00积分"; other order types show "¥8.00".
		if(orderChar == 4||orderChar==5){// 积分订单按单价换算成积分显示
			helper.setText(R.id.tv_order_price, new DecimalFormat("0.00").format(item.unitPrice*100.0/80.0) + "积分");
		}else{
			helper.setText(R.id.tv_order_price, "¥" + new DecimalFormat("0.00").format(item.unitPrice));
		}
		helper.setText(R.id.tv_order_child_status,getRefoundStr(item));
		helper.setText(R.id.tv_order_standard, item.spec);
		helper.setText(R.id.tv_order_num, "×" + item.num);
		AsyncImageLoader.setAsynDownloadImages((ImageView) helper.getView(R.id.siv_order_child), ApiConfig.getImageUrl(item.mainPic,250,250));
	}

	/**
	 * Returns an empty string unless the order is pending shipment or closed, the line's
	 * afterSaleType is 2 and it has an approve record with status 0 to 3; orderStatus must be
	 * non-null.
	 */
	private String getRefoundStr(OnlineOrderDetailModel.RecordInfo item) {
		String re = "";
		AppLog.redLog("OrderChildAdapter", "orderStatus>>"+orderStatus);
		if(orderStatus.equals("待发货")||orderStatus.equals("已关闭")){
			AppLog.redLog("OrderChildAdapter", "item.afterSaleType>>"+item.afterSaleType);
			if(item.afterSaleType == 2){
				if(item.approve == null){
					return re;
				}else{
					AppLog.redLog("OrderChildAdapter", "item.approve.status>>"+item.approve.status);
					// Statuses 0 to 3 map to applying, refunded, refund closed and application
					// withdrawn; any other status leaves the label empty.
					switch (item.approve.status) {
						case 0:
							re = "退款申请中";
						break;
						case 1:
							re = "退款成功";
						break;
						case 2:
							re = "退款关闭";
						break;
						case 3:
							re = "退款申请已撤销";
						break;
						default:
							break;
					}
				}
			}
		}
		return re;
	}

}
