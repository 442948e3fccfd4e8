/*
 * Response entity for one page of goods in a second-level category. content carries the page
 * number and the good list, and each good entry holds ids, name, price, picture string and status
 * fields.
 */
package com.tortevex.bagushangcheng.classify.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class SecondClassifyModel extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public SecondClassifyGoodContent content;

    public class SecondClassifyGoodContent {
        public int pageNumber;
        public List<SecondClassifyGoodInfo> goodList;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing
     * SecondClassifyModel; SecondClassifyAdapter reads only goodName, goodPrice and goodMainPics.
     */
    public class SecondClassifyGoodInfo {
        public long id;
        public String goodName;
        public long saleGoodId;
        public long auctionGoodId;
        public long systemAuctionGoodId;
        public double goodPrice;
        public String goodMainPics;
        public int isSolitary;
        public String charName;
        public String goodMerit;
        public int auctionStatus;
        public int systemAuctionStatus;
        public int saleStatus;
        public String merchantTypeEnName;
        public double charPrice;
        public int store;
    }
}
