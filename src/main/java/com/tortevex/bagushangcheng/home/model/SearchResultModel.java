package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 功能描述：搜索结果
 */

public class SearchResultModel extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * pageNumber belongs to the page wrapper, not to each GoodInfo.
     */
    public IndexSearchInfo content;

    public class IndexSearchInfo {
        public List<GoodInfo> goodList;
        public int pageNumber;
    }

    public class GoodInfo {
        public long id;//商品id
        public String goodName;//商品名称
        public double goodPrice;//商品价格
        public String goodMainPics;//商品主图
        public int isSolitary;//是否单品 1-是
        public double charPrice;//商品分店价格
        public String charName;//分店名称
        public String merchantTypeEnName;//商家类型英文名
        public String goodMerit;
        public long auctionGoodId;//参与拍卖商品id
        public int auctionStatus;//拍卖活动商品状态 -1-活动已结束 0-活动未开始 1-活动进行中
        public long saleGoodId;//折扣商品id
        public int saleStatus;//折扣商品状态 -1-活动已结束 0-活动未开始 1-活动进行中
        public long systemAuctionGoodId;//系统竞拍商品id
        public int systemAuctionStatus;//系统竞拍商品状态 -1-活动已结束 0-活动未开始 1-活动进行中
        public int store;//商品库存
        public int isRecommend;//是否是爱经营推荐的商品 -1-不是 1-是
    }

}
