/*
 * Describes a product detail response. The outer object holds one Content, which carries the goods
 * fields, a single appraisal, description rows and a list of spec groups, each with its own
 * values. The nested classes are inner (non-static), so creating one needs an enclosing
 * CommonModel instance. Within this file, only GoodSpecValueInfo has behaviour: a checked flag
 * behind accessors.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * Description: 商品详情
 */
public class CommonModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public Content content;

    public class Content {
        public String goodMainPics;
        public String goodName;
        public String specs;
        public String nickName;
        public double price;
        public double startingFare;
        public int goodAppraiseNum;
        public GoodAppraise goodAppraise;
        public double integral;
        public List<DescriptionEntity> descriptionList;
        public String deliverProvince;
        public String merchantName;
        public String wareHouseNo;
        public long goodId;
        public String goodDetailDesc;
        public double scale;
        public String merchantTypeEnName;
        public long merchantId;
        public String appModel;
        public String url;
        public int totalStore;
        public int goodCollect;
        //售卖规格
        public int isSpecification;
        //上架状态（1：上架；2：仓库中）
        public int goodShelfStatus;
        //活动规格
        public List<GoodSpecInfo> goodSpecList;
        public String servicePromise;
        public int isDelete;
        //0:线下支付 1：线上支付
        public int isSolitary;
        public int store;
        public int baskInASingleNum;
        public int transactionNum;
    }

    /**
     * Spec group type that FlashSaleGoodInfoModel and GroupGoodInfoModel also use for their
     * goodSpecList fields.
     */
    public class GoodSpecInfo {
        public long id;
        public String specName;
        public List<GoodSpecValueInfo> goodSpecValueList;
    }

    public class GoodSpecValueInfo {
        public long id;
        public String specValue;
        /**
         * Starts false, so no value reads as selected until setChecked(true) is called on it.
         */
        private boolean isChecked;
        public boolean isChecked() {
            return isChecked;
        }
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
