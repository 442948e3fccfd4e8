/*
 * Wraps one address record in an inner content object holding the receiver, phone, country,
 * province, city, detail address and postcode.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

/**
 * Description: 默认收货地址
 */
public class DefaultAddressModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public DefaultAddressContent content;

    public class DefaultAddressContent {
        public long countryId;
        public String postcode;
        public long memberId;
        public String receiveName;
        public String city;
        public String detailAddr;
        public String country;
        public String province;
        public String phoneNo;
        /**
         * id is an int here, while memberId and countryId are long.
         */
        public int id;
        public int isDefault;
    }
}
