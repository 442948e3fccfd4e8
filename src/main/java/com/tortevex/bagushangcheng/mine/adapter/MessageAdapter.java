/*
 * Fills a message list row with the date, content, unread dot, title and icon of each notice. The
 * title and icon are chosen from noticeType: 0 is an announcement, 1 a system notice and 2 an
 * order notice.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.mine.model.MyNoticeModel;

import java.util.List;

/**
 * 我的消息适配器
 */
public class MessageAdapter extends CommonAdapter<MyNoticeModel.MessageNotify> {

	public MessageAdapter(Context context, List<MyNoticeModel.MessageNotify> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	@SuppressLint("NewApi") @Override
	public void convert(ViewHolder helper, MyNoticeModel.MessageNotify item, int position) {
		TextView tv_message_item_name, tv_message_item_time, tv_message_content;
		tv_message_item_name = (TextView) helper.getView(R.id.tv_message_item_name);
		tv_message_item_time = (TextView) helper.getView(R.id.tv_message_item_time);
		tv_message_content = (TextView) helper.getView(R.id.tv_message_content);
		ImageView view = (ImageView) helper.getView(R.id.iv_message_item_img);
		ImageView iv_message_item_dot = (ImageView) helper.getView(R.id.iv_message_item_dot);
		// createdTime is formatted as year-month-day only.
		tv_message_item_time.setText(DateFormatUtils.formatWithYMD(item.createdTime) + "");
		tv_message_content.setText(item.content + "");
		int notifyType = item.noticeType;
		// A dot is shown for any isRead value other than 1.
		if (item.isRead == 1) {// 已读
			iv_message_item_dot.setVisibility(View.GONE);
		} else {// 未读
			iv_message_item_dot.setVisibility(View.VISIBLE);
		}
		// Types 0 and 2 set their own icon, while type 1 and unknown types leave the image view
		// untouched. Any other type also leaves the title unset.
		switch (notifyType) {
		case 1:
			tv_message_item_name.setText("系统通知");
			break;
		case 0:
			tv_message_item_name.setText("最新公告");
			// Announcements never show the unread dot; this overrides the isRead check above
			// because it runs after it.
			iv_message_item_dot.setVisibility(View.GONE);
			helper.setImageResource(R.id.iv_message_item_img, R.drawable.ic_common_message);
			break;
		case 2:
			tv_message_item_name.setText("订单通知");
			helper.setImageResource(R.id.iv_message_item_img, R.drawable.ic_order_message);
			break;
		default:
			break;
		}
	}

}
