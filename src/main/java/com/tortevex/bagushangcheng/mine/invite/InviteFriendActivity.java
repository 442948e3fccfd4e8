/*
 * Shows a paged list of the current account's invited friends, loaded from the server into a
 * pull-to-refresh list, and offers a button that opens a share dialog for sending an invitation.
 * Pulling down resets to page one and reloads, while pulling up requests the next page. Each
 * successful response replaces or extends friendList, which the adapter holds by reference.
 * Picking a channel in the dialog goes through mCallBack to a share call whose link carries the
 * account id.
 */
package com.tortevex.bagushangcheng.mine.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.ShareDialog;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.adapter.InviteFriendAdapter;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.FriendInfoModel;
import com.tortevex.bagushangcheng.vendors.UmengSocialShare;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Channel codes compared against the type that the share dialog passes to its callback.
	 */
	public static final int WEIXIN = 0;
	public static final int QQ = 1;
	public static final int WEIXIN_FRIEND = 2;

	private TitleLayout mTitleLayout;
	private PullToRefreshListView ptrlv;
	/**
	 * The adapter is given this same list instance, so it must be changed in place and never
	 * reassigned.
	 */
	private List<FriendInfoModel.FriendInfo> friendList = new ArrayList<FriendInfoModel.FriendInfo>();
	private Button mInvite;
	private ShareDialog dialog;
	/**
	 * One-based page index, read by the success callback when the response arrives to decide
	 * between replacing and appending.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private CollectiAddMoreApi myCollectApi;
	private LinearLayout ll_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friend);
		initView();
		initData();
	}
	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("好友列表");
		mTitleLayout.getRightView().setVisibility(View.GONE);
		ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv_invite);
		/** 设置下拉刷新和上提加载更多都是可用状态 */
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		/** 设置监听器 */
		ptrlv.setOnRefreshListener(this);
		mInvite = (Button) findViewById(R.id.btn_invite);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		mInvite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is created once and then reused, with the callback reattached before
				// each show.
				if (dialog == null) {
					dialog = new ShareDialog(InviteFriendActivity.this);
				}
				dialog.setCallBack(mCallBack);
				dialog.showDialog();
			}
		});
		
	}

	private void initData() {
		myCollectApi = new CollectiAddMoreApi();
		getNetData();
	}

	private void getNetData() {
		myCollectApi.requestFriendList(this, pageNum, pageSize,
				new BaseApi.RequestCallBack() {

					@Override
					public void onSuccess(int code, String msg, Object object) {
						// The refresh indicator is stopped on every outcome so the list can be
						// pulled again.
						ptrlv.onRefreshComplete();
						FriendInfoModel model = (FriendInfoModel) object;
						// Page one replaces the contents and later pages append. For example,
						// after a pull-up from page 1, pageNum is 2 and up to ten more rows follow
						// the first ten.
						if (pageNum == 1) {
							friendList.clear();
						}
						friendList.addAll(model.content.memberList);
						// The empty placeholder depends on the accumulated list, not on the latest
						// page alone.
						if (friendList.size() == 0) {
							ll_empty.setVisibility(View.VISIBLE);
							ptrlv.setVisibility(View.GONE);
						} else {
							ll_empty.setVisibility(View.GONE);
							ptrlv.setVisibility(View.VISIBLE);
						}
						setAdapter();
					}

					@Override
					public void onNetworkError() {
						ptrlv.onRefreshComplete();

					}

					@Override
					public void onFailure(int code, String msg, Object object) {
						ptrlv.onRefreshComplete();
					}
				});
	}

	private InviteFriendAdapter adapter;

	/**
	 * The first call creates the adapter over friendList and attaches it. Later calls only notify
	 * it, because it already holds the same list.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new InviteFriendAdapter(InviteFriendActivity.this,
					friendList, R.layout.item_invite_friend);
			ptrlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		getNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request so that onSuccess appends the new rows instead
		// of clearing the list.
		pageNum++;
		getNetData();
	}

	private ShareDialog.DialogCallBack mCallBack = new ShareDialog.DialogCallBack() {
		@Override
		public void clickListener(int type) {
			// Every branch shares the same title, text and invite link built from the account id,
			// and they differ only in the target channel.
			if (type == WEIXIN) {
				// 微信分享
				new UmengSocialShare(InviteFriendActivity.this).shareWx("邀请好友","邀请好友", "http://www.store.example/wx/buyer/view/member/recommend?promoterId="+AccountConfig.getAccountId(), "", 1L);
			} else if (type == QQ) {
				// 分享给QQ好友
				new UmengSocialShare(InviteFriendActivity.this).shareQQ("邀请好友","邀请好友", "http://www.store.example/wx/buyer/view/member/recommend?promoterId="+AccountConfig.getAccountId(), "", 1L);
			} else if (type == WEIXIN_FRIEND) {
				// 微信朋友圈分享
				new UmengSocialShare(InviteFriendActivity.this).shareWxCircle("邀请好友","邀请好友", "http://www.store.example/wx/buyer/view/member/recommend?promoterId="+AccountConfig.getAccountId(), "", 1L);
			}
		}
	};
}
