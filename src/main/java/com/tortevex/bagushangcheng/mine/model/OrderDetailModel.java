package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;

import java.util.List;

/**
 * 订单详情model
 */
public class OrderDetailModel extends BaseEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Close to OrderModel.OrderInfo, but this copy adds time and isAuction and lacks
	 * merchantNumber and shopAppraise; keep the two in step on purpose.
	 */
	public class OrderInfo {
		/** 订单id */
		public long orderId;

		/** 订单编号 */
		public String orderNo;

		/** 商户ID，显示调用商户logo */
		public long merchantId;
		/** 商户名称 */
		public String merchantName; // 商户名称

		/** 物流城市ID */
		public String city;

		/** 物流公司ID */
		public String country;

		/** 提交时间或审核时间或活动开始时间 */
		public long time;

		/** 0未支付、1已支付、2已发货、3已收货、4交易完成、5交易关闭,6-待审核 7-审核失败 8待冻结 9-待分配 */
		public String orderStatus; // 订单当前状态

		/** 收货人电话号码 */
		public String phoneNo;

		/** 订单总金额 */
		public double totalAmount;

		/** 订单所属人id */
		public long memberId;

		/** 运费 */
		public double freight;

		/** 物流单号 */
		public String waybillNo;

		/** 收货人姓名 */
		public String name;

		/** 提交订单时间 */
		public long commitTime;

		/** 是否是自动确认收货或延迟发货; 0表示正常确认，1表示自动确认收货或延迟发货 */
		public int isBuyerDelay;

		/** 物流公司Id */
		public long wuliuCompanyId;

		/** 终端名称 */
		public String englishName;

		/** 订单积分数量 */
		public double pointsNum;

		/** 立即抵扣积分 */
		public double dikouPoints;

		/** 立即抵扣金额 */
		public double dikouMoney;

		/** 支付方式 1：货到付款 2：在线支付 3：积分支付 8：现金支付 9：微信支付 */
		public String payWay;

		/** 是否可评论，1表示可评论 */
		public int isAppraise;

		/** 交易号 */
		public String tradeNo;

		public String province; // 省
		public String detailAddr; // 详细地址
		public String receiveName; // 收货人
		public String postcode;
		/**
		 * 平台拍卖详情
		 */
		public List<OnlineOrderDetailModel.RecordInfo> recordList; // 商品信息 多类型订单用到

		public String closeReason; // 关闭原因

		/** 平台延迟收货多少天 */
		public int treachDayNum;

		/** 是否为物流公司的唯一订单，0=多个订单，1=唯一订单 */
		public int isDelete;

		/** 物流公司ID */
		public long logiciansId;
		/**
		 * 1中奖 2未中奖,3调换了
		 */
		public int isAuction;
		/**
		 * 子订单编号
		 */
		public String subOrderNo;
		public int isTipDelivery;
		public int afterSaleStatus; // 售后状态
		public int orderChar;
		public int isAfterSale;
		public String returnGoodAddress; // 退货地址
		public String wareHouseNo; // 配送单号
		public int isUpdateAppraise;
		public int tisOnlyOne;
		public int isMerchantAppraise;
		public int openAppraise;// 是否支持商家评论 0-商家未评价 发表提问均不允许,1-商家已评论允许发表提问
		public int closeType;
		public String deliveryAddress;
		public long deliveryTime;
		public String leaveWord;
		public long payTime;
		public long receiveTime;
	}

	public OrderInfo content;

}
