/*
 * Holds one product review. goodId and merchantId are Strings here but long in
 * CommonModel.Content, so comparing them needs a conversion.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

/**
 * Description: 商品评价
 */
public class GoodAppraise {
    public int score;
    public String goodId;
    public String merchantId;
    public String content;
    public String spec;
    public String orderGoodRecordId;
    public String avatarUrl;
    public String replyContent;
    public String nickName;
    public String TYPE;
    public String shareOrderPics;
    public long merberId;
    public long createdTime;
}
