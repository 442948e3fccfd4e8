/*
 * Describes the state of one after-sale return. content bundles the order line, a time, whether an
 * application was already submitted, an approval record and the merchant. It also holds a
 * trackList of TrackInfo steps, each recording the acting member or merchant with names and
 * pictures, plus an int type for the step.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;

import java.util.List;

public class ReturnDetailRecordModel extends BaseEntity {

	public class ReturnDetailRecordContent {
		public long time;
		/**
		 * Despite its name this is a single OrderRecordInfo, the same type as orderRecord, not a
		 * list.
		 */
		public OrderApplyGoodModel.OrderRecordInfo recordList;
		public OrderApplyGoodModel.OrderRecordInfo orderRecord;
		public List<TrackInfo> trackList;
		public MerchantInfo merchant;
		/**
		 * A plain boolean, unlike the int flags used elsewhere in these models.
		 */
		public boolean isApply;// 是否提交过申请
		public OnlineOrderDetailModel.ApproveInfo approve;
	}

	/**
	 * Each step holds pics as one string, not a list.
	 */
	public class TrackInfo {
		public long id;
		public String content;
		public long orderGoodRecordId;
		public String pics;
		public String memberPic;
		public long memberId;
		public String phoneNo;
		public int type; // 0-系统 1-提出申请(可修改) 2-同意申请,3-不同意 4-重新修改 5-登录物流信息
		public String memberNickName;
		public int applyType;// 0-允许商家申请售后 1-不允许商家申请售后
		public long time;
		public long merchantId;
		public String merchantNickName;
		public String merchantPic;
	}

	/**
	 * Flat merchant record whose counts and amounts are mostly strings, with only a few ints such
	 * as saleNum, goodsNum and isApprove.
	 */
	public class MerchantInfo {
		public String collectCounts;
		public String drawCashAmount;
		public String telPhone;
		public String shareCounts;
		public String qrCode;
		public String realName;
		public String nickname;
		public String isDelete;
		public String merchantName;
		public String warnGoodNum;
		public int returnGoodCounts;
		public int merchantTypeId;
		public String margin;
		public String contactPhone;
		public String creditPoint;
		public String onApproveGoodNum;
		public int clickCounts;
		public int saleNum;
		public long id;
		public String noPassReason;
		public String descAccord;
		public String identityCode;
		public String returnMoneyAfterSaleNum;
		public String appSystemModelId;
		public String tradePassword;
		public int isApprove;
		public String pcSystemModelId;
		public String shopSlidePic;
		public String mobile;
		public String password;
		public String relateAddr;
		public String logo;
		public String onStoreGoodNum;
		public String wuliuService;
		public String merchantTypeName;
		public String merchantInfo;
		public String totalAmount;
		public String merchantEnglishName;
		public String waitPayNum;
		public String onSaleGoodNum;
		public String waitDeliverNum;
		public String waitAppraiseNum;
		public String shopTypeId;
		public String frostAmount;
		public String serviceAttr;
		public int goodsNum;
		public int isRecommend;

	}

	public ReturnDetailRecordContent content;
}
