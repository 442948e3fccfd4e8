/*
 * Holds one brand advert as public fields, with no behaviour and no base class.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

public class BrandAdInfo {
    public long id;
    public String adName;
    public String adPic;
    public String adDesc;
    public int gotoType;
    public String adUrl;
    public long shopCategoryId;
    public long goodId;

    /**
     * An unset urlType stays 0, which is neither listed value.
     */
    public int urlType;//url类型（1：内部 2：外部）
    public String appModel;  //外部连接标识
    public long goodTypeId;
    public long merchantId;

    public String slideImg;

}
