/*
 * Shows an about-us page: it sets the title bar text, hides the title's right view, and loads a
 * server page into a WebView whose address is ApiConfig.BASE_URL joined with a fixed path.
 */
package com.tortevex.bagushangcheng.mine.more;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

public class AboutUsActivity extends BaseActivity{

	/**
	 * Relative path only; it is joined to ApiConfig.BASE_URL by plain string concatenation when
	 * the page loads.
	 */
	public static final String urlString="/wx/buyer/view/document/about-us";
	private WebView wv_gooddetail ;
	
	private TitleLayout mTitleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getResources().getString(R.string.about_us));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		
		wv_gooddetail=(WebView)findViewById(R.id.wv_gooddetail);
		WebSettings webSettings = wv_gooddetail.getSettings();

		// JavaScript is enabled before loadUrl, so scripts on the page can already run on the
		// first load.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(false);
		// 设置允许从网络加载图片
		webSettings.setBlockNetworkImage(false);
		wv_gooddetail.loadUrl(ApiConfig.BASE_URL + urlString);
				
	}
}
