/*
 * Shows the points usage rules by loading a server page into a WebView with JavaScript turned on.
 * The title bar's right view is hidden, and the page address is built by appending urlString to
 * ApiConfig.BASE_URL.
 */
package com.tortevex.bagushangcheng.mine.score;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 积分使用规则
 *
 */
public class ScoreRuleActivity extends BaseActivity {
    private TitleLayout mTitleLayout;
    private WebView wv_gooddetail;
    /**
     * The page shown by this activity, on the app's server.
     */
    public static final String urlString = "/wx/buyer/view/document/integral-rule";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_rule);
        initView();
        initData();

    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("积分规则");
        mTitleLayout.getRightView().setVisibility(View.GONE);

    }

    private void initData() {
        // The WebView is looked up here rather than in initView, so initData must run after
        // setContentView.
        wv_gooddetail = (WebView) findViewById(R.id.wv_gooddetail);
        WebSettings webSettings = wv_gooddetail.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        // With wide viewport off, the page is laid out at the WebView's own width.
        webSettings.setUseWideViewPort(false);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        wv_gooddetail.loadUrl(ApiConfig.BASE_URL + urlString);

    }


}
