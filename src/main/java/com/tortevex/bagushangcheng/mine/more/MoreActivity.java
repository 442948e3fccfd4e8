/*
 * Settings screen that sends taps to feedback, about-us, a version check and logout. The version
 * check asks the server through CollectiAddMoreApi. An empty download URL means there is no
 * update. Otherwise the returned code picks an optional prompt (0), a forced prompt whose cancel
 * exits the app (1), or a latest-version toast. Confirming a prompt opens a download dialog.
 * Logout clears user info through AccountConfig, hands SystemConstant.RESULT_CODE_LOGOUT back to
 * the caller and closes the screen.
 */
package com.tortevex.bagushangcheng.mine.more;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.BGSHCHApplication;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.DownloadingSoftwareDialog;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.dialog.ProgressDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.InfoVersionEntity;
import com.tortevex.bagushangcheng.mine.model.UpdataSoftEntity;

/**
 * 设置
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private TitleLayout mTitleLayout;
	private Handler mHandler = new Handler();
	private TextView mAboutUs;// "关于我们"
	private TextView mFeedback;// "意见反馈"
	private LinearLayout mUpdate;// "版本更新"
	private LinearLayout ll_version_update;// "版本更新"
	private Button mLogout;// "退出登录"
	DownloadingSoftwareDialog mVersionUpdateDialog;
	private TextView tv_version;
	private ProgressDialog progressDialog;
	/**
	 * 接口对象
	 */
	private CollectiAddMoreApi cMoreApi = new CollectiAddMoreApi();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getResources().getString(R.string.more));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		mAboutUs = (TextView) findViewById(R.id.tv_about_us);
		mAboutUs.setOnClickListener(this);
		mFeedback = (TextView) findViewById(R.id.tv_suggestion_feedback);
		mFeedback.setOnClickListener(this);
		mUpdate = (LinearLayout) findViewById(R.id.ll_version_update);
		mUpdate.setOnClickListener(this);
		mLogout = (Button) findViewById(R.id.btn_more_logout);
		mLogout.setOnClickListener(this);
		// Looks up the same view id as mUpdate, so both fields refer to one view.
		ll_version_update = (LinearLayout) findViewById(R.id.ll_version_update);
		tv_version=(TextView)findViewById(R.id.tv_version);
		// Java string concatenation turns a null version name into the text "null" instead of
		// throwing.
		tv_version.setText(""+AppHelper.getVersionName(this));
        
	   // Login state is read once, when the screen is created, to decide whether the logout button
	   // is shown.
	   if(AccountConfig.isLogin())
    	{
    		mLogout.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		mLogout.setVisibility(View.GONE);
    	}
		
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_suggestion_feedback: /** 意见反馈 */
			CommonUtils.toIntent(this, SuggestionFeedbackActivity.class, -1);
			break;
		case R.id.ll_version_update: /** 版本更新 */
			upadateVersion();
			break;
		case R.id.tv_about_us:
			CommonUtils.toIntent(this, AboutUsActivity.class, -1);
			/**
			 * 关于我们
			 */
			break;
		case R.id.btn_more_logout: // 注销登录
			logout();// 提示性的对话框，提示是否注销登录
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the current version prompt so the sure and cancel listeners built in versionPromat
	 * dismiss the same instance; each prompt replaces it.
	 */
	GeneralDialog dialog ;
	/**
	 * 注销，安全退出
	 */
	private void logout() {
		// A new dialog is built on each tap; it is final so the inner listener can dismiss it.
		final GeneralDialog logoutDialog = new GeneralDialog();
		logoutDialog.showDialog(this, "您确定要退出登录吗？");
		logoutDialog.sure(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AccountConfig.logoutWithClearUserInfo();
				logoutDialog.dismiss();
				mLogout.setVisibility(View.GONE);
				// The result code is set before finish so the launching screen learns that the
				// user logged out.
				setResult(SystemConstant.RESULT_CODE_LOGOUT);
				finish();
			}
		});
	}

	private void upadateVersion() {
		// Only onSuccess reacts; network errors and failures leave the screen unchanged and show
		// no message.
		cMoreApi.requestUpdataSoft(this, new BaseApi.RequestCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, Object object) {
				UpdataSoftEntity us = (UpdataSoftEntity) object;
				// A null or empty URL is read as "no newer version", and only a non-empty URL
				// leads on to versionPromat. getContent() is dereferenced without a check, so it
				// must not be null.
				if(TextUtils.isEmpty(us.getContent().getUrl()))
				{
					ToastUtil.toastShow(MoreActivity.this, "已经是最新版本");
				}else
				{
					// Copies only code and url, the two fields that versionPromat reads.
					InfoVersionEntity entity = new InfoVersionEntity();
					entity.code = us.getContent().code;
					entity.url = us.getContent().getUrl();
					versionPromat(entity.code,entity);
				}
				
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
	 * code chooses the prompt. 0 offers an update the user can decline, and 1 makes the update
	 * mandatory. Any other value, for example 2, only shows the latest-version toast and returns
	 * before any listener is attached.
	 */
	public void versionPromat(final int code,final InfoVersionEntity entity) {
		if(code==0)
		{
			dialog = new GeneralDialog();
			dialog.showDialog(this,"温馨提示", "检查到新版本，是否马上更新？");
		}else if(code==1)
		{
			dialog = new GeneralDialog();
			dialog.showDialog(this,"温馨提示", "更新后才能使用");
			dialog.setCancel(false);
		}else 
		{
			ToastUtil.toastShow(this,"已经是最新版本" );
			return;
		}
		dialog.sure(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mVersionUpdateDialog = new DownloadingSoftwareDialog(MoreActivity.this);
				// ApiConfig.getDownUrl builds the download address from the server's url; the
				// success callback is empty.
				mVersionUpdateDialog.setDownloadUrl(ApiConfig.getDownUrl(entity.url),1,new DownloadingSoftwareDialog.DownSucessBack() {
					
					@Override
					public void sucessBack() {
					}
				});
				mVersionUpdateDialog.setCancelable(false);
				mVersionUpdateDialog.show();
			}
		});
		dialog.cancel(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a forced update (code 1), declining closes this screen and then calls the
				// application's exit. On code 0 it only dismisses the prompt.
				if(code==1)
				{
					dialog.dismiss();
					finish();
					BGSHCHApplication.getInstance().exit();
				}else 
				{
					dialog.dismiss();
				}
			}
		});
	}
}
