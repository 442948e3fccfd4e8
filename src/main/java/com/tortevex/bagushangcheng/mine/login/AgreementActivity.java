/*
 * Shows the user agreement layout under a title bar titled 用户协议 with its right-hand view hidden,
 * and does nothing beyond setting up the view.
 */
package com.tortevex.bagushangcheng.mine.login;

import android.os.Bundle;
import android.view.View;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 用户注册协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title);
        titleLayout.setTitle("用户协议");
        titleLayout.getRightView().setVisibility(View.GONE);
    }
}
