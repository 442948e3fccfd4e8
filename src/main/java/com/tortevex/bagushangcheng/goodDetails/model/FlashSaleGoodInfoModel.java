/*
 * Groups one flash-sale product response under content: a default starting fare, a time value, a
 * status code, the product, the sale record with its window, points and price, description rows
 * and spec groups. A constantValue left unset reads 0, and 0 is none of its listed codes.
 * goodSpecList reuses the inner CommonModel.GoodSpecInfo, so each of its entries is tied to a
 * CommonModel instance.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * Description: 秒杀商品信息
 */
public class FlashSaleGoodInfoModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public FlashSaleGoodInfoContent content;

    public class FlashSaleGoodInfoContent {
        //默认起送
        public double defaultStartingFare;
        //时间戳
        public long timeStamp;
        //-2	未支付
        //1	正在抽奖
        //2	未中奖
        //3	已中奖
        //4	商品已售完
        //5	商品售后中
        public int constantValue;
        //抽奖商品
        public FlashSaleGood good;
        //秒杀商品信息
        public FlashSaleGoodInfo goodSeckill;
        //商品详情
        public List<DescriptionEntity> descriptionList;
        //商品规格
        public List<CommonModel.GoodSpecInfo> goodSpecList;
    }

    /**
     * Product fields; goodPrice here is a separate field from goodSeckill.groupBuySum.
     */
    public class FlashSaleGood {
        public long id;
        public String goodName;
        public long merchantId;
        public String wareHouseNo;
        public String goodMainPics;
        public String goodDetailDesc;
        public int appraiseNum;
        public int store;
        public double goodPrice;
    }

    /**
     * Times are plain long values, and points and groupBuySum are doubles.
     */
    public class FlashSaleGoodInfo {
        //秒杀活动id
        public long id;
        //商家ID
        public long merchantId;
        //商品ID
        public long goodId;
        //状态
        public int status;
        //开始时间
        public long beginTime;
        //结束时间
        public long endTime;
        //提前时间
        public long noticeBeginTime;
        //积分
        public double points;
        //商品价格
        public double groupBuySum;
    }
}
