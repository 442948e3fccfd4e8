/*
 * Shows the screen that follows a successful scan payment: onCreate inflates the layout, then
 * initView sets the title text, hides the title bar's right-hand view and makes the bill link open
 * the report screen.
 */
package com.tortevex.bagushangcheng.home.PayByScan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.MyReportActivity;

/**
 * 扫码支付成功页
 */
public class PayByScanSuccessActivity extends BaseActivity{
        private TextView mCheckBill;
        private TitleLayout mTitleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_by_scan_success);
        // initView looks views up by id, so it has to run after setContentView has inflated the
        // layout.
        initView();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("扫码付成功");
        mTitleLayout.getRightView().setVisibility(View.GONE);

        mCheckBill = (TextView) findViewById(R.id.tv_check_bill);

        mCheckBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.toIntent(PayByScanSuccessActivity.this, MyReportActivity.class,-1);
            }
        });
    }
}
