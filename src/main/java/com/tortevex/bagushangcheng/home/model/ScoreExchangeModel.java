/*
 * Model for goods that can be exchanged with points: content is the list itself, with no wrapper
 * object. Each ScoreExchangeInfo holds an id, name, main pictures, price, a long integral, a scale
 * and a double store.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class ScoreExchangeModel extends BaseEntity {
    /**
     * 积分兑换可座位特惠商品
     */
    private static final long serialVersionUID = 1L;

    public List<ScoreExchangeInfo> content;

    public class ScoreExchangeInfo{
        public long integral;
        public double scale;
        public long id;
        public double goodPrice;
        public String goodMainPics;
        public String goodName;
        public double store;
    }
}
