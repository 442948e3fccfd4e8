/*
 * Describes an order's details as a parent order plus a list of sub-orders, all of type OrderInfo.
 * Each OrderInfo carries address, payment, logistics, status and after-sale fields, an optional
 * shop appraisal and a list of RecordInfo line items. Each line item may hold an AppraiseInfo
 * review and an ApproveInfo after-sale decision. All nested classes are inner, so each instance
 * needs an enclosing OnlineOrderDetailModel.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * Description: 线上订单详情
 */
public class OnlineOrderDetailModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public OnlineOrderDetailContent content;

    public class OnlineOrderDetailContent {
        /**
         * Uses the same OrderInfo type as the orderList entries.
         */
        public OrderInfo parentOrder;
        public List<OrderInfo> orderList;
    }

    public class OrderInfo {
        //上午 orderChar:0
        public int orderChar;
        public int reachDayNum;
        /**
         * totalAmount, freight and dikouMoney are doubles, so sums of them carry binary rounding;
         * for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        public double totalAmount;
        public long orderId;
        public long merchantId;
        public String logiciansName;

        public int isAfterSale;
        public int isOnlyOne;
        //备注
        public String leaveWord;
        public String subOrderNo;
        public String receiveName;
        public double dikouMoney;
        public String nickName;
        public String country;

        public List<RecordInfo> recordList;
        public String province;
        public String detailAddr;
        public long payTime;
        public String returnGoodAddress;
        public String closeType;
        public String tradeNo;
        public long wuliuCompanyId;
        public int isBuyerDelay;
        /**
         * pointsNum is text, while the amounts around it are doubles.
         */
        public String pointsNum;
        public double freight;
        public String merchantName;
        public int isAppraise;
        public long commitTime;
        //物流单号
        public String waybillNo;
        public int isTipDelivery;
        public String city;
        public int isUpdateAppraise;
        /**
         * orderStatus and closeType are Strings, whereas afterSaleStatus and isAfterSale are ints.
         */
        public String orderStatus;
        public String deliveryAddress;
        public String postcode;
        public long deliveryTime;

        public long memberId;
        public String closeReason;
        public String payWay;
        public String phoneNo;

        public int isDelete;
        public int isMerchantAppraise;
        public String englishName;
        public long receiveTime;
        public String orderNo;
        public int afterSaleStatus;

        /**
         * A reference that nothing has set stays null, so check it before reading the scores.
         */
        public ShopAppraiseInfo shopAppraise;
    }

    public class ShopAppraiseInfo {
        public int wuliuScore;
        public int serviceScore;
        public long shopAppraiseId;
    }

    public class RecordInfo {
        public int afterSaleStatus;
        public long goodId;
        public double marketPrice;
        public String spec;
        public double totalAmount;
        public String mainPic;
        public int afterSaleType;
        public long merchantId;
        public int num;
        public long orderId;
        public String goodName;
        public long recordId;
        public double unitPrice;
        /**
         * appraise and approve are object references that stay null when unset.
         */
        public AppraiseInfo appraise;
        public int isAfterSale;
        public ApproveInfo approve;
        public long systemAuctionGoodId;
        public long auctionGoodId;

        public double favorPrice;
        public long saleGoodId;
        public String merchantTypeEnName;

        public String feature;
        public String charName;
        public String returnGoodBuyerRemark;
        public String returnGoodPicUrl;
        public String returnGoodWillNo;
        public String returnGoodCompany;
    }

    /**
     * Not the same type as MoreCommentModel.AppraiseInfo: here type is lower-case, createdTime is
     * a long and shareOrderPics is one String.
     */
    public class AppraiseInfo {
        //0是差评，1是中评，2是好评
        public int type;
        public long orderGoodRecordId;
        public long memberId;
        public int score;
        public long appraiseId;
        public long merchantId;
        public String spec;
        public String content;
        public long goodId;
        public String nickName;
        public long createdTime;
        public String shareOrderPics;
    }

    /**
     * Keeps reasons both as ids (returnGoodReasonId, returnMoneyReasonId) and as several text
     * fields.
     */
    public class ApproveInfo {
        public String rejectGoodPics;
        //未通过原因
        public String noPassReason;
        public int returnGoodReasonId;
        public String noPassExplain;
        public long id;
        public String reasonContent;
        public long createdTime;
        public long recordId;
        public String rejectContent;
        public String rejectReason;
        public int status;
        //申请售后的时候填写的售后说明
        public String introduction;
        public String afterSaleNo;
        public String rejectExplain;
        //申请退款时选择的反馈图片
        public String goodPics;
        public int returnMoneyReasonId;
    }

}
