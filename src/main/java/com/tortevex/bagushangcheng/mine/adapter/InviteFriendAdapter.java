/*
 * Shows each invited friend's phone number, invitation time and avatar in a list row.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.mine.model.FriendInfoModel;

import java.util.List;

/**
 * 我邀请的好友适配器
 */
public class InviteFriendAdapter extends CommonAdapter<FriendInfoModel.FriendInfo> {

	public InviteFriendAdapter(Context context, List<FriendInfoModel.FriendInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	/**
	 * created_time is rendered through DateFormatUtils.formatWithYMDHms, and the avatar URL is
	 * built from avatar_url with ApiConfig.getImageUrl.
	 */
	@Override
	public void convert(ViewHolder helper, FriendInfoModel.FriendInfo item, int position) {
		// 手机号码
		helper.setText(R.id.tv_invite_phone_num, item.phone_no);
		// 邀请时间
		helper.setText(R.id.tv_invite_time, DateFormatUtils.formatWithYMDHms(item.created_time));
		// 头像
		AsyncImageLoader.setAsynAvatarImages((ImageView) helper.getView(R.id.iv_head),
				ApiConfig.getImageUrl(item.avatar_url));
	}
}
