/*
 * Model for the flash-sale goods list: content wraps goodSeckillList, and each FlashSaleInfo mixes
 * upper-case fields (ID, GOOD_ID, POINTS, the time values, STATUS) with camel-case ones (price,
 * goodMainPics, goodName, store).
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class FlashSaleModel extends BaseEntity {
    /**
     * 品牌快抢商品列表
     */
    private static final long serialVersionUID = 1L;

    public FlashSaleContent content;

    public class FlashSaleContent{
        public List<FlashSaleInfo> goodSeckillList;
    }

    public class FlashSaleInfo{
        public long ID;
        public long GOOD_ID;
        public long POINTS;
        public double GROUP_BUY_SUM;
        public double price;
        public String goodMainPics;
        public String goodName;
        /**
         * BEGIN_TIME, END_TIME, NOTICE_BEGIN_TIME and CREATED_TIME are plain long values; nothing
         * here converts them or checks their order.
         */
        public long BEGIN_TIME;
        public long END_TIME;
        public long NOTICE_BEGIN_TIME;
        public long CREATED_TIME;
        public int store;
        public int STATUS;
    }
}
