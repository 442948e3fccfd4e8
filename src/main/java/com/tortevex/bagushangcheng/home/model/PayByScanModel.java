/*
 * Model for scan-to-pay: content carries the merchant as a MerchandInfo and the member as a
 * MemberModel.Member, plus a number string and a merchantName.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.mine.model.MemberModel;

/**
 * 功能描述：扫码付款
 */

public class PayByScanModel extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public PayByScanContent content;

    public class PayByScanContent{
        public MerchandInfo merchant;
        public MemberModel.Member member;
        public String number;
        /**
         * merchantName appears both here and inside merchant; nothing in this class keeps the two
         * in step.
         */
        public String merchantName;
    }

    public class MerchandInfo{
        public long id;
        public String merchantName;
        public String country;
        public String province;
        public String city;
        public String merchantPictrueUrl;
        public String contactPhone;
    }
}
