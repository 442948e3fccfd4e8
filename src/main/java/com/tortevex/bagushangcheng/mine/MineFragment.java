/*
 * Builds the account ("mine") tab: it shows login state and point totals, and sends taps to the
 * account screens or to login. Point totals come from requestMemberScore, which runs on first view
 * creation, on every resume and after a login result while logged in. A successful score request
 * stores the values in AccountConfig and calls refreshView. The avatar change runs as a chain of
 * activity results: pick or capture, crop, upload through MyHandler, then sendAvatarUrl. The
 * isLogin field is only re-read in initData and refreshView, so every click check depends on the
 * last refresh.
 */
package com.tortevex.bagushangcheng.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment;
import com.tortevex.bagushangcheng.general.dialog.BottomDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ImageUploadUtils;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.mine.IdAuth.AuthInfoActivity;
import com.tortevex.bagushangcheng.mine.IdAuth.IDAuthActivity;
import com.tortevex.bagushangcheng.mine.address.AddressActivity;
import com.tortevex.bagushangcheng.mine.apiwrap.AccountApi;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.invite.InviteFriendActivity;
import com.tortevex.bagushangcheng.mine.login.LoginActivity;
import com.tortevex.bagushangcheng.mine.message.MyMessageActivity;
import com.tortevex.bagushangcheng.mine.model.IdentityModel;
import com.tortevex.bagushangcheng.mine.model.MemberScoreModel;
import com.tortevex.bagushangcheng.mine.model.PictureEntity;
import com.tortevex.bagushangcheng.mine.more.MoreActivity;
import com.tortevex.bagushangcheng.mine.order.MyOrderActivity;
import com.tortevex.bagushangcheng.mine.score.MyScoreActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 功能介绍：我的界面
 */
@SuppressLint("HandlerLeak")
public class MineFragment extends BaseFragment implements View.OnClickListener {

	private View view;
	private static final String TAG = "MineFragment";
	private static final String AVATAR_FILE_NAME="avatarImage.jpg";//头像存储的名字
	/**
	 * Several of these name the same views as tv_all_score, tv_valid_score, tv_dot_score and
	 * tv_wait_score, because initView looks up the same ids for both sets.
	 */
	private TextView mLogin, mMyOrder, mMyScore, mMyBaoDan, mInviteFriend, mSendScore, mValidScore, mUseableScore,
			mScore;//登陆，我的订单，我的积分，我的报单，我的好友，待加积分，有效积分，可用积分
	private ImageView mAvatar,mMessage;
	private LinearLayout mIdentity, mGoodCollect, mMyPrize, mAddress, mMyCode, mAccountSafety, mMore;//个人认证，我的收藏，我的奖金，地址管理，二维码，账号安全，更多
	private TextView mText1, mText2, mText3, mText4;//有效积分，可用积分，待加积分，点挂积分

	/**
	 * This is a cached copy of AccountConfig.isLogin(). It is refreshed only by initData and
	 * refreshView, so after a login or logout it stays stale until one of those runs.
	 */
	private boolean isLogin = false;

	private AccountApi mAccountApi;//账户api
	
	private TextView tv_all_score,tv_valid_score,tv_dot_score,tv_wait_score;
	private CollectiAddMoreApi myCollectApi = new CollectiAddMoreApi();
	private BottomDialog dialog;
	
	//支付密码设置回调
	private BottomDialog.DialogCallBack mCallBack = new BottomDialog.DialogCallBack() {
		
		@Override
		public void handle(int type) {
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", type);
			// With no stored payment password, a "change pay password" choice becomes "set pay
			// password". The dialog's lower label switches the same way in showDialog.
			if ((TextUtils.isEmpty(AccountConfig.getAccountPaymentPassword())) && type == ChangePasswordActivity.CHANGE_PAY_PASSWORD) {
				mBundle.putInt("type", ChangePasswordActivity.SET_PAY_PASSWORD);
			}
			CommonUtils.toIntent(getActivity(), ChangePasswordActivity.class, mBundle,-1);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later onCreateView reuses it and skips
		// initView, initData and the score request.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mine, container, false);
			initView();
			initData();
			// This gate reads the "is_login" preference, while refreshView reads
			// AccountConfig.isLogin(); the two are checked separately.
			if(SharedPreferencesUtil.getBoolean("is_login", false)){
				requestMemberScore();
			}			
		}
		return view;
	}

	private void initView() {
		mLogin = (TextView) view.findViewById(R.id.tv_login);
		mAvatar = (ImageView) view.findViewById(R.id.civ_head);
		mMyOrder = (TextView) view.findViewById(R.id.tv_mine_order);
		mMyScore = (TextView) view.findViewById(R.id.tv_mine_score);
		mMyBaoDan = (TextView) view.findViewById(R.id.tv_mine_baodan);
		mInviteFriend = (TextView) view.findViewById(R.id.tv_my_invite);
		mValidScore = (TextView) view.findViewById(R.id.tv_all_score);
		mUseableScore = (TextView) view.findViewById(R.id.tv_valid_score);
		mScore = (TextView) view.findViewById(R.id.tv_dot_score);
		mSendScore = (TextView) view.findViewById(R.id.tv_wait_score);
		mIdentity = (LinearLayout) view.findViewById(R.id.ll_identity_authentication);
		mGoodCollect = (LinearLayout) view.findViewById(R.id.ll_good_collect);
		mMyPrize = (LinearLayout) view.findViewById(R.id.ll_my_prize);
		mAddress = (LinearLayout) view.findViewById(R.id.ll_my_address);
		mMyCode = (LinearLayout) view.findViewById(R.id.ll_my_code);
		mAccountSafety = (LinearLayout) view.findViewById(R.id.ll_account_safe);
		mMore = (LinearLayout) view.findViewById(R.id.ll_more);
		mMessage = (ImageView)view.findViewById(R.id.iv_message);
		mText1 = (TextView)view.findViewById(R.id.tv_mine_text1);
		mText2 = (TextView)view.findViewById(R.id.tv_mine_text2);
		mText3 = (TextView)view.findViewById(R.id.tv_mine_text3);
		mText4 = (TextView)view.findViewById(R.id.tv_mine_text4);
		
		// These four fields point to the same views as mValidScore, mUseableScore, mScore and
		// mSendScore. requestMemberScore writes the scores through these fields.
		tv_all_score = (TextView) view.findViewById(R.id.tv_all_score);
		tv_valid_score = (TextView) view.findViewById(R.id.tv_valid_score);
		tv_dot_score = (TextView) view.findViewById(R.id.tv_dot_score);
		tv_wait_score = (TextView) view.findViewById(R.id.tv_wait_score);

		mLogin.setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		mMyOrder.setOnClickListener(this);
		mMyScore.setOnClickListener(this);
		mMyBaoDan.setOnClickListener(this);
		mInviteFriend.setOnClickListener(this);
		// These four score views have click listeners, but onClick has no case for their ids, so a
		// tap on them falls through to default.
		mValidScore.setOnClickListener(this);
		mUseableScore.setOnClickListener(this);
		mScore.setOnClickListener(this);
		mSendScore.setOnClickListener(this);
		mIdentity.setOnClickListener(this);
		mGoodCollect.setOnClickListener(this);
		mMyPrize.setOnClickListener(this);
		mAddress.setOnClickListener(this);
		mMyCode.setOnClickListener(this);
		mAccountSafety.setOnClickListener(this);
		mMore.setOnClickListener(this);
		mMessage.setOnClickListener(this);

		// This runs before initData, but refreshView sets isLogin itself, so the click checks are
		// valid from the start.
		refreshView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		isLogin=AccountConfig.isLogin();
		mAccountApi = new AccountApi();
	}
	
	/**
	 * 刷新界面数据
	 */
	private void refreshView(){
		// Re-reading the login state here is what keeps onClick's checks current after login,
		// logout or a score update.
		isLogin=AccountConfig.isLogin();
		if(isLogin){
			mText1.setVisibility(View.VISIBLE);
			mText2.setVisibility(View.VISIBLE);
			mText3.setVisibility(View.VISIBLE);
			mText4.setVisibility(View.VISIBLE);
			mValidScore.setVisibility(View.VISIBLE);
			mUseableScore.setVisibility(View.VISIBLE);
			mScore.setVisibility(View.VISIBLE);
			mSendScore.setVisibility(View.VISIBLE);
			mLogin.setText(AccountConfig.getAccountPhone());
			
		}else {
			mText1.setVisibility(View.INVISIBLE);
			mText2.setVisibility(View.INVISIBLE);
			mText3.setVisibility(View.INVISIBLE);
			mText4.setVisibility(View.INVISIBLE);
			mValidScore.setVisibility(View.INVISIBLE);
			mUseableScore.setVisibility(View.INVISIBLE);
			mScore.setVisibility(View.INVISIBLE);
			mSendScore.setVisibility(View.INVISIBLE);
			// When logged out, the default head image is set first. The async avatar load below
			// still runs with whatever avatar URL AccountConfig holds.
			mLogin.setText("登录/注册");
			mAvatar.setImageResource(R.drawable.ic_head);
		}
		// This runs in both branches, so a stored avatar URL is loaded whether or not the user is
		// logged in.
		AsyncImageLoader.setAsynAvatarImages(mAvatar, ApiConfig.getImageUrl(AccountConfig.getAccountAvatarUrl()));
	}

	public void getMineScore() {
		// Before its view exists (the first visit) the answer would find no views to fill;
		// onCreateView asks for the scores itself then.
		if(AccountConfig.isLogin() && view != null){
			requestMemberScore();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume fetches the scores again while the preference flag says logged in. The
		// result calls refreshView, which also updates labels and visibility.
		if(SharedPreferencesUtil.getBoolean("is_login", false)){
			requestMemberScore();
		}
	}
	@Override
	public void onClick(View v) {
		// Most entries open their screen only when logged in and otherwise start login for a
		// result. Tapping the login text while logged in does nothing.
		switch (v.getId()) {
		case R.id.tv_login:// 点击登陆
			if (!isLogin) toIntentLogin();
			break;
		case R.id.iv_message://点击进入消息中心
			if (isLogin) CommonUtils.toIntent(getActivity(), MyMessageActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.civ_head://点击头像
			if (!isLogin) toIntentLogin();
			else showUpdateAvaterDialog();
			break;
		case R.id.tv_mine_order://点击我的订单
			if (isLogin) CommonUtils.toIntent(getActivity(), MyOrderActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.tv_mine_score://点击我的积分
			if (isLogin) CommonUtils.toIntent(getActivity(), MyScoreActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.tv_mine_baodan://点击我的报单
			if (isLogin) CommonUtils.toIntent(getActivity(), MyReportActivity.class,-1);
			else toIntentLogin();
			break;
		case R.id.tv_my_invite://点击我的好友
			if (isLogin) CommonUtils.toIntent(getActivity(), InviteFriendActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.ll_identity_authentication://个人认证
			// The target screen depends on the server's answer, so this entry makes a request
			// instead of opening a screen directly.
			if (isLogin){
				requestIdentity();
			}
			else toIntentLogin();
			break;
		case R.id.ll_good_collect://我的收藏
			if (isLogin) CommonUtils.toIntent(getActivity(), MyCollectActivity.class,-1);
			else toIntentLogin();
			break;
		case R.id.ll_my_prize://我的奖金
			if (isLogin) CommonUtils.toIntent(getActivity(), MyPrizeActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.ll_my_address://地址管理
			if (isLogin) CommonUtils.toIntent(getActivity(), AddressActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.ll_my_code://二维码
			if (isLogin) CommonUtils.toIntent(getActivity(), MyCodeActivity.class, -1);
			else toIntentLogin();
			break;
		case R.id.ll_account_safe://账户
			if (isLogin) showDialog();
			else toIntentLogin();
			break;
		case R.id.ll_more://更多
			// "More" opens whether or not the user is logged in. A RESULT_CODE_LOGOUT result from
			// it triggers refreshView in onActivityResult.
			Intent mIntent = new Intent(getActivity(), MoreActivity.class);
			startActivityForResult(mIntent, SystemConstant.REQUEST_CODE_MORE);
			break;
		default:
			break;
		}

	}

	/**
	 * 请求会员个人信息
	 */
	private void requestIdentity(){
		myCollectApi.requestIdentityMember(getContext(), new BaseApi.RequestCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, Object object) {
				// A null authentication means the user has not been verified yet. The code opens
				// the ID auth form and stores state 0. Otherwise it stores the server's state and
				// shows the auth info screen.
				IdentityModel tempModel=(IdentityModel)object;
				IdentityModel.IdentityInfo info=tempModel.content.authentication;
				if (info == null) {
					CommonUtils.toIntent(getActivity(), IDAuthActivity.class, -1);
					// 保存认证状态
					AccountConfig.setAccountAuthState(0);
				} else {
					// 保存认证状态
					AccountConfig.setAccountAuthState(info.state);
					Intent mIntent = new Intent(getActivity(), AuthInfoActivity.class);
					startActivity(mIntent);
				}
			}
			
			// Network errors and failures are ignored with no message, so the tap appears to do
			// nothing.
			@Override
			public void onNetworkError() {
			}
			
			@Override
			public void onFailure(int code, String msg, Object object) {
			}
		});
	}
	
	/**
     * 根据用户ID获取积分和累计积分以及可用积分
     */
    private void requestMemberScore(){
    	myCollectApi.requestMemberScore(getContext(), new BaseApi.RequestCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, Object object) {
				// countPoints, totalPoints and moneyPoints must parse as doubles before save2
				// formats them. integralPoints is shown exactly as received.
				MemberScoreModel scoreModel=(MemberScoreModel)object;
				MemberScoreModel.MemberScoreContent scoreInfo=scoreModel.content;
				// 累计积分
				tv_all_score.setText("" + StringUtils.save2(Double.parseDouble(scoreInfo.countPoints)));
				// 有效积分
				tv_valid_score.setText("" + StringUtils.save2(Double.parseDouble(scoreInfo.totalPoints)));
				// 可用积分
				tv_dot_score.setText("" + scoreInfo.integralPoints);
				// 待加积分
				tv_wait_score.setText("" + StringUtils.save2(Double.parseDouble(scoreInfo.moneyPoints)));
				
				// Besides the four displayed values, the scan-code, consumer-card, personal and
				// count points are saved for other screens to read from AccountConfig.
				AccountConfig.setWaitSendPoint(scoreInfo.moneyPoints);//待加积分
				AccountConfig.setAccountIntegralPoint(scoreInfo.integralPoints);// 个人积分
				AccountConfig.setAccountTotalPoint(scoreInfo.totalPoints);// 有效积分
				AccountConfig.setScanCodePoint(scoreInfo.scanCodePoints);//扫码积分
				AccountConfig.setConsumerCardPoint(scoreInfo.consumerCardPoints);//消费卡积分
				AccountConfig.setAccountPoint(scoreInfo.points);//个人积分
				AccountConfig.setCountPoint(scoreInfo.countPoints);//累计总积分
				// Refreshing here brings isLogin and the point views' visibility in line with a
				// state that now has scores.
				refreshView();
			}
			
			@Override
			public void onNetworkError() {
			}
			
			@Override
			public void onFailure(int code, String msg, Object object) {
			}
		});
    }
    
	/**
	 * 进入登陆界面
	 */
	private void toIntentLogin(){
		Intent mIntent = new Intent(getActivity(), LoginActivity.class);
		// The result goes to onActivityResult under REQUEST_CODE_LOGIN, which refreshes the view
		// and requests scores whatever the result code was.
		startActivityForResult(mIntent, SystemConstant.REQUEST_CODE_LOGIN);
	}
	
	/**
	 * 显示修改头像弹窗
	 */
	private void showUpdateAvaterDialog() {
		BottomDialog mUpdateDialog = new BottomDialog(getActivity());
		mUpdateDialog.showDialog();
		mUpdateDialog.setCallBack(new BottomDialog.DialogCallBack() {

			@Override
			public void handle(int type) {
				if (type == BottomDialog.FORM_PHOTO) {
					//打开本地相册
					Intent mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(mIntent, SystemConstant.FROM_PHOTO);
				} else {
					//打开系统相机
					Intent pictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes to a fixed file in external storage. onActivityResult
					// rebuilds the same path for TAKE_PHOTO, so the name must match there.
					pictureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),AVATAR_FILE_NAME)));
					startActivityForResult(pictureIntent, SystemConstant.TAKE_PHOTO);
				}

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These checks are independent ifs, and each request code leads to its own next step in
		// the avatar chain or a refresh.
		if (requestCode == SystemConstant.REQUEST_CODE_LOGIN) {
			refreshView();
			requestMemberScore();
		}
		// The gallery result is checked only for non-null data, not for the result code. The
		// picked URI goes straight to cropping.
		if (requestCode == SystemConstant.FROM_PHOTO && data != null) {
			Uri uri = data.getData();
			startPicClip(uri);// 图片剪裁
		}
		if (requestCode == SystemConstant.CLIP_PHOTO && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The bitmap is present only because startPicClip asks for return-data. Without
				// that extra the "data" entry would be missing.
				Bitmap bitmap = extras.getParcelable("data");//获取bitmap
				uploadAvatar(bitmap);
			}
		}
		// The camera returns no data when EXTRA_OUTPUT is set, so the photo is read back from the
		// file named in showUpdateAvaterDialog.
		if (requestCode == SystemConstant.TAKE_PHOTO && resultCode == Activity.RESULT_OK) {//拍照截图
			File temp = new File(Environment.getExternalStorageDirectory() + "/"+AVATAR_FILE_NAME);
			startPicClip(Uri.fromFile(temp));
		}
		if (requestCode == SystemConstant.REQUEST_CODE_MORE && resultCode == SystemConstant.RESULT_CODE_LOGOUT) {
			refreshView();
		}
	}
	
	
	/**
	 * 上传头像
	 */
	@SuppressLint("HandlerLeak")
	private void uploadAvatar(Bitmap bitmap) {
		// The name is the current millis followed by the phone, then ".png". For example, millis
		// 1000 and phone 555 give "1000555.png".
		String mAvatarName = System.currentTimeMillis() + AccountConfig.getAccountPhone() + ".png";
		String uploadUrl = ApiConfig.generateModifyAvatarUrl("member");
		if (!TextUtils.isEmpty(uploadUrl)) {
			// The host activity must be a MainActivity for this cast to succeed. The upload result
			// arrives in MyHandler.
			ImageUploadUtils.uploadImg(getActivity(), uploadUrl, mAvatarName, bitmap, new MyHandler((MainActivity) getActivity()));
		}
	}

	/**
	 * Receives the upload outcome. A what of 1 carries a PictureEntity whose address goes to
	 * sendAvatarUrl. Any other what shows a failure toast.
	 */
	private class MyHandler extends Handler {
		public WeakReference<MainActivity> wrActivity;

		@SuppressLint("HandlerLeak")
		public MyHandler(MainActivity activity) {
			wrActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what != 1) {
				// The failure toast is shown only while the MainActivity given at construction is
				// still reachable. The toast itself uses the fragment's getActivity().
				if (wrActivity.get() != null) {
					ToastUtil.toastShow(getActivity(), "图片上传失败");
				}
			} else {
				PictureEntity picInfo = (PictureEntity) msg.obj;
				// A success message with no content or address ends the chain silently, without
				// updating the avatar.
				if (picInfo.getContent() != null && picInfo.getContent().getAddress() != null) {
					sendAvatarUrl(picInfo.getContent().getAddress(), AccountConfig.getAccountId());
				}
			}
		}
	}

	/**
	 * 剪切图片
	 */
	private void startPicClip(Uri data) {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP"); // 打开系统剪切图片的intent
		// The crop action and its extras are handled by whichever app answers the intent. The
		// result comes back as CLIP_PHOTO.
		intent.setDataAndType(data, "image/*");

		// 下面这个crop为true是设置在开启的Intent中设置显示的VIEW可剪裁
		intent.putExtra("crop", "true");

		// aspectX , aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		// Equal aspect values of 1 and 1 give a square crop frame.
		intent.putExtra("aspectY", 1);

		// outputX , outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		// Together with outputX, this makes the returned bitmap 200 by 200 pixels.
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SystemConstant.CLIP_PHOTO);
	}
	
	/**
	 * 请求修改会员头像地址
	 * 
	 * @param url
	 *            新的头像地址
	 * @param id
	 *            会员ID
	 */
	public void sendAvatarUrl(final String url, long id) {
		AppLog.blackLog(TAG,"完整加载头像地址>>"+ApiConfig.getImageUrl(url));
		mAccountApi.requestModifyAvatarUrl(getActivity(), id, url, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				ToastUtil.toastShow(getActivity(), msg);
				// The server-relative path is stored, and getImageUrl turns it into the full URL,
				// as refreshView does later.
				AccountConfig.setAccountAvatarUrl(url);// 保存头像地址
				ImageLoader.getInstance().displayImage(ApiConfig.getImageUrl(url), mAvatar);
			}

			@Override
			public void onNetworkError() {
				ToastUtil.toastShow(getActivity(), R.string.net_error);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ToastUtil.toastShow(getActivity(), msg);
			}
		});
	}
	/**
	 * 显示底部弹窗
	 */
	private void showDialog() {
		dialog = new BottomDialog(getActivity());
		dialog.showDialog();
		dialog.setCallBack(mCallBack);
		dialog.setContentAbove("修改登录密码");
		dialog.setContentBelow("修改交易密码");
		// The lower entry reads "set" when no payment password is stored. mCallBack applies the
		// same test, so the label and the opened screen agree.
		if ((TextUtils.isEmpty(AccountConfig.getAccountPaymentPassword()))) {
			dialog.setContentBelow("设置交易密码");
		}
	}
}
