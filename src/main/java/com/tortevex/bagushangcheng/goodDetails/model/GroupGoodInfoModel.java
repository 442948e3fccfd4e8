/*
 * Groups one group-buy product response under content: product fields, two prices, points, joined
 * and required headcounts, buy limits, stock, time values, status codes, description rows and spec
 * groups. Unset int fields read 0, so isSpecification defaults to the has-spec case, while
 * groupStatus and constantValue then hold none of their listed codes. goodSpecList reuses the
 * inner CommonModel.GoodSpecInfo type.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * Description: 拼团商品信息
 */
public class GroupGoodInfoModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public GroupGoodInfoContent content;


    public class GroupGoodInfoContent {
        //商品ID
        public long goodId;
        //商品名字
        public String goodName;
        //商品图片
        public String goodMainPics;
        public String goodDetailDesc;
        public long merchantId;
        //商品主键ID
        public long goodGroupId;
        //自定义商品价格
        public double goodPrice0;
        //商品价格
        public double goodPrice1;
        //表示商品积分
        public double goodIntegral1;
        //已经参团人数
        public int alreadyBuyPepoleNum;
        //团购参数人数
        public int groupBuyPepoleNum;
        //商品评论总数
        public int appraiseNum;
        //是否有规格，1:无规格，0:有规格
        public int isSpecification;
        //最多购买数量
        public int limitBuyNum;
        //库存
        public int store;
        /**
         * A limit kept apart from limitBuyNum; this class does not relate the two.
         */
        public int memberlimitBuyNum;
        //根据时间关系得出的状态
        //1：未开始、2：进行中、3：已结束
        public int groupStatus;
        /**
         * A long despite its name, like beginTimeStr and overTimeStr.
         */
        public long advanceTimeStr;
        //开团时间
        public long beginTimeStr;
        //结束时间
        public long overTimeStr;
        //- 2	未支付
        //1	正在抽奖
        //2	未中奖
        //3	已中奖
        //4	商品库存不足
        //5	商品售后中
        //6	该用户已经和其他用户过了本商品
        //7	已经设置提醒了
        public int constantValue;
        //默认的起卖价格
        public double defaultStartingFare;
        //时间戳
        public long timeStamp;

        public List<DescriptionEntity> descriptionList;

        public List<CommonModel.GoodSpecInfo> goodSpecList;
    }
}
