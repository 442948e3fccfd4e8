/*
 * Shows the image stored for the account under AccountConfig.getTwoCode(), turned into a full URL
 * by ApiConfig.getImageUrl and loaded asynchronously. The title bar gets the my_code string and
 * its right view is hidden.
 */
package com.tortevex.bagushangcheng.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 功能介绍：我的二维码界面
 */
public class MyCodeActivity extends BaseActivity {

	private TitleLayout mTitleLayout;
	private ImageView mCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_code);
		initView();
		// This must follow initView, because initData loads into mCode, which is assigned there.
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getResources().getString(R.string.my_code));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		mCode = (ImageView) findViewById(R.id.iv_two_code);
	}

	private void initData() {
		AsyncImageLoader.setAsynDownloadImages(mCode, ApiConfig.getImageUrl(AccountConfig.getTwoCode()));//二维码
	}

}
