/*
 * Model for the alliance-merchant list: content wraps merchantList, and each AllianceMerchantInfo
 * entry carries a merchant's id, name, country, province, city, picture URL and contact phone.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 功能描述：爱经营-战略联盟-联盟商户
 */

public class AllianceMerchantModel extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public AllianceMerchantContent content;

    /**
     * These are inner, not static, classes, so creating one by hand needs an outer
     * AllianceMerchantModel instance.
     */
    public class AllianceMerchantContent{
        public List<AllianceMerchantInfo> merchantList;
    }

    public class AllianceMerchantInfo{
        public long id;
        public String merchantName;
        public String country;
        public String province;
        public String city;
        public String merchantPictrueUrl;
        public String contactPhone;
    }
}
