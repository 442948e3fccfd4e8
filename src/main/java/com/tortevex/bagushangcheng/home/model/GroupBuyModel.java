/*
 * Model for the group-buy goods list: content wraps goodGroupList, and each GroupBuyInfo holds
 * ids, the ADVANCE_TIME, OVER_TIME and BEGIN_TIME long values, GROUP_BUY_SATUS, GROUP_BUY_SUM,
 * ALREADY_BUY_PEPOLE_NUM, price, name, main pictures and store.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class GroupBuyModel extends BaseEntity {
    /**
     * 团购商品列表
     */
    private static final long serialVersionUID = 1L;

    public GroupBuyContent content;

    public class GroupBuyContent{
        public List<GroupBuyInfo> goodGroupList;
    }

    public class GroupBuyInfo{
        public long ID;
        public long GOOD_ID;
        public long ADVANCE_TIME;
        public long OVER_TIME;
        public int GROUP_BUY_SATUS;
        public double GROUP_BUY_SUM;
        public int ALREADY_BUY_PEPOLE_NUM;
        public double price;
        public String goodMainPics;
        public String goodName;
        public long BEGIN_TIME;
        public int store;
    }
}
