/*
 * Model for the recommended-goods list that RecommendGoodFragment pages through: content wraps
 * recommendGoodlist, whose entries use snake_case names (good_name, good_price, good_main_pics).
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 功能描述：首页智能推荐商品列表
 */

public class RecommendGoodListModel extends BaseEntity {
    public RecommendGoodListContent content;

    public class RecommendGoodListContent {
        public List<RecommendGoodListInfo> recommendGoodlist;
    }

    public class RecommendGoodListInfo {
        public long id;
        public String good_name;
        public double good_price;
        public String good_main_pics;
    }
}
