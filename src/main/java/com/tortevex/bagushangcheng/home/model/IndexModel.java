/*
 * Home-page model: content holds goodTypeList, made of IndexGoodTypeInfo entries (names, floor and
 * brand images and URLs, and the isShow, isOrder and urlType ints), and goodIsRecommend, a list of
 * the standalone RecommendGoodInfo class.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 功能描述：首页模型
 */

public class IndexModel extends BaseEntity {
    public IndexContent content;

    public class IndexContent {
        public List<IndexGoodTypeInfo> goodTypeList;
        public List<RecommendGoodInfo> goodIsRecommend;
    }

    public class IndexGoodTypeInfo {
        public String name;
        public String englishName;
        public long id;
        public String floorLogo;
        public String floorUrl;
        public String brandLogo;
        public String brandAdPic;
        public int isShow;
        public int isOrder;
        public int urlType;
    }
}
