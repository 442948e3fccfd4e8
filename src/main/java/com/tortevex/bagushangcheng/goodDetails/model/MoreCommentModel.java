/*
 * Holds one page of reviews: counts of shown, good, middle and bad reviews, a page number and a
 * list of AppraiseInfo rows.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * Description: 更多评论
 */
public class MoreCommentModel extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public MoreCommentModelContent content;

    public class MoreCommentModelContent {
        public int showNum;
        public int goodNum;
        public int badNum;
        public int midNum;
        public int pageNumber;
        public List<AppraiseInfo> appraiseList;
    }

    /**
     * Differs from GoodAppraise and OnlineOrderDetailModel.AppraiseInfo: here TYPE is an int, the
     * pictures are a list and createdTime is a String.
     */
    public class AppraiseInfo {
        // shareOrderPics 为空是不会传
        public String goodId;
        public String merchantId;
        public String content;
        public String spec;
        public String orderGoodRecordId;
        public String avatarUrl;
        public String replyContent;
        public String nickName;
        public int TYPE;
        public long merberId;
        /**
         * May stay null, so check it before iterating.
         */
        public List<String> shareOrderPics;
        public int score;
        public String createdTime;
    }
}
