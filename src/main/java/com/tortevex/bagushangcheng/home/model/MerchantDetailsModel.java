/*
 * Model for one merchant's details: content wraps a single MerchantDetailsInfo rather than a list.
 * That entry holds the merchant's id and type id, merchantName and merchantEnglishName, location
 * and address, two phone fields, merchant and shop pictures, a merchantInfo text, goodsNum and
 * merchantTypeName.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

/**
 * 功能描述：商家详情
 */

public class MerchantDetailsModel extends BaseEntity {

    private static final long serialVersionUID = 1L;
    public MerchantDetailsContent content;

    public class MerchantDetailsContent{
        public MerchantDetailsInfo merchant;
    }

    public class MerchantDetailsInfo{
        public long id;
        public long merchantTypeId;
        public String merchantName;
        public String merchantEnglishName;
        public String country;
        public String province;
        public String city;
        public String relateAddr;
        public String contactPhone;
        public String merchantPictrueUrl;
        public String shopPictrueUrl;
        public String merchantInfo;
        public String telPhone;
        /**
         * goodsNum is a String here and not a number, so callers must parse it before doing
         * arithmetic.
         */
        public String goodsNum;
        public String merchantTypeName;
    }
}
