/*
 * Fills one review row of the more-comments list: avatar, nickname, star rating, date, text and
 * spec, then the seller reply and the photo grid. Rows are recycled, so each optional part is set
 * in both branches. Otherwise a row that last showed a reply or photos would keep them for a
 * review that has none.
 */
package com.tortevex.bagushangcheng.goodDetails.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.widget.CircleImageView;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;
import com.tortevex.bagushangcheng.goodDetails.model.MoreCommentModel;

import java.util.List;

/**
 * 更多评论列表适配器
 */
public class MoreCommentAdapter extends CommonAdapter<MoreCommentModel.AppraiseInfo> {

    public MoreCommentAdapter(Context context, List<MoreCommentModel.AppraiseInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, MoreCommentModel.AppraiseInfo item, int position) {
        // 头像
        AsyncImageLoader.setYulanImages((CircleImageView) helper.getView(R.id.civ_comment_head),
                ApiConfig.getImageUrl(item.avatarUrl) + ImageSizeUtils.setIamgeString(100, 100));
        // Null or empty strings become "", so the previous review's text is replaced rather than
        // kept.
        helper.setText(R.id.tv_comment_name, TextUtils.isEmpty(item.nickName) ? "" : item.nickName);
        ((RatingBar) helper.getView(R.id.rb_comment_score)).setRating(item.score);
        helper.setText(R.id.tv_comment_date, TextUtils.isEmpty(item.createdTime) ? "" : item.createdTime);
        helper.setText(R.id.tv_comment_content, TextUtils.isEmpty(item.content) ? "" : item.content);
        String spec = item.spec;
        if (TextUtils.isEmpty(spec)) {
            spec = "无";
        }
        // A missing spec shows as 规格：无 instead of an empty label.
        helper.setText(R.id.tv_comment_standart, "规格：" + spec);
        // 卖家回复，没有回复时隐藏
        if (!TextUtils.isEmpty(item.replyContent)) {
            helper.setVisible(R.id.tv_more_comment_reply, true);
            helper.setText(R.id.tv_more_comment_reply, "卖家回复：\r\t" + item.replyContent);
        } else {
            helper.setVisible(R.id.tv_more_comment_reply, false);
        }
        // 晒单图片，没有图片时不传该字段
        NoScrollGridView nsgv = helper.getView(R.id.nsgv_comment);
        if (item.shareOrderPics != null && item.shareOrderPics.size() > 0) {
            nsgv.setVisibility(View.VISIBLE);
            // Each bind builds a new GridAdapter over shareOrderPics with the view_gridview_item
            // cell layout, because the recycled grid may still be showing another review's photos.
            nsgv.setAdapter(new GridAdapter(mContext, item.shareOrderPics, R.layout.view_gridview_item));
        } else {
            nsgv.setVisibility(View.GONE);
        }
    }
}
