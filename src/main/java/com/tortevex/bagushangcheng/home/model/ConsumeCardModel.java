/*
 * Model for consumption-card goods: content wraps consumptionGoodList, whose ConsumeCardInfo
 * entries pair a good (goodId, name, main pictures, price, store) with a consumptionId, an
 * integral amount and a scale.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class ConsumeCardModel extends BaseEntity {
    /**
     * 消费卡商品
     */
    private static final long serialVersionUID = 1L;

    public ConsumeCardContent content;

    public class ConsumeCardContent{
        public List<ConsumeCardInfo> consumptionGoodList;
    }

    public class ConsumeCardInfo{
        public double integral;
        public double scale;
        public long goodId;
        public long consumptionId;
        public String goodMainPics;
        public String goodName;
        public double goodPrice;
        public int store;
    }
}
