/*
 * Holds six String payment parameters under content, timestamp included, though other models here
 * keep times as long.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class PayWxModel extends BaseEntity {

    public PayWxContent content;

    public class PayWxContent {
        public String appid;
        public String noncestr;
        public String partnerid;
        public String prepayid;
        public String sign;
        public String timestamp;
    }
}
