/*
 * Sets up a screen titled from the write_return_logistics string and hides the title bar's right
 * view. Nothing else runs on create.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.os.Bundle;
import android.view.View;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

public class ReturnAddressActivity extends BaseActivity implements View.OnClickListener{
	private TitleLayout mTitleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_address);
		initView();
		initData();
		
	}
	
	private void initView() {
		mTitleLayout=(TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getString(R.string.write_return_logistics));
		mTitleLayout.getRightView().setVisibility(View.GONE);
	}
	
	private void initData() {
		
	}
	
	/**
	 * No view in this class registers this listener.
	 */
	@Override
	public void onClick(View v) {
	
	}
}
