/*
 * Gathers what an after-sale request on one order line needs. content holds the OrderRecordInfo
 * for that line, a list of ReasonInfo entries (each an id with text) and an approval record typed
 * from OnlineOrderDetailModel.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;

import java.util.List;

public class OrderApplyGoodModel extends BaseEntity {

	public class OrderApplyGoodContent {
		public OrderRecordInfo orderRecord;
		public List<ReasonInfo> reasonList;
		public OnlineOrderDetailModel.ApproveInfo approve;
		
	}
	
	/**
	 * Also reused by ReturnDetailRecordModel for both its recordList and orderRecord fields.
	 */
	public class OrderRecordInfo {
		public long orderId;
		public long recordId;
		public String goodName;
		public String spec;
		public double unitPrice;
		public int num;
		public String mainPic;
		public double feature;
		public String afterSaleType;
		public String orderNo;
		public long goodId;
		/**
		 * Kept as a string while dikouMoney is a double, so the two amounts need different
		 * handling.
		 */
		public String dikouPoints;
		public double dikouMoney;
		public double favorPrice;
		public int isAfterSale;
		public double marketPrice; // 商品市场价
		public int afterSaleStatus; // 售后状态
		public String returnGoodCompany; // 物流公司
		public String returnGoodWillNo; // 退货单号
		public String returnGoodPicUrl; // 物流图片
		public String returnGoodBuyerRemark;
		public double totalAmount;
		public long merchantId;
	}

	public class ReasonInfo {
		public long reasonId;
		public String content;
	}

	public OrderApplyGoodContent content;
}
