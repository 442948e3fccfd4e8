/*
 * Hosts the points lottery as a web page. onCreate inflates the layout and initView sets up the
 * title bar and the my-prize icon. A WebView with JavaScript enabled then loads the lottery
 * address with the signed-in account id appended. The activity itself is the click listener for
 * the icon, and both that icon and the result dialog's look-prize button open the prize list
 * screen. showResultDialog keeps the dialog it creates in a field so the button callbacks can
 * dismiss it.
 */
package com.tortevex.bagushangcheng.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.ActivityDescribeDialog;
import com.tortevex.bagushangcheng.general.dialog.SweepstakeDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.LuckyPanView.LuckyPanView2;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.MyPrizeActivity;

/**
 * 转盘
 */
public class SweepstakeActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SweepstakeActivity";
    /**
     * The account id is appended to this string with no separator, so the configured path has to
     * end exactly where the id belongs.
     */
    public static final String urlString = ApiConfig.BASE_URL + ApiConfig.SWEEPSTAKE_URL;
    private LuckyPanView2 mLuckyPanView;
    private ImageView mStartBtn;//开关按钮
    private TitleLayout mTitleLayout;
    private TextView mTextView1,mTextView2,mTextView3,mTextView4,mActivityDescribe,mScore;
    private ImageView mMyPrize;
    private WebView wv_gooddetail;
    /**
     * Replaced on every showResultDialog call, so the listeners only ever reach the latest dialog.
     */
    private SweepstakeDialog sweepstakeDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweepstake);
        initView();

        wv_gooddetail= (WebView) findViewById(R.id.wv_gooddetail);
        // The settings are changed before loadUrl, so the first page load already runs with
        // scripts allowed, no wide viewport and network images not blocked.
        WebSettings webSettings= wv_gooddetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setBlockNetworkImage(false);
        // The account id is read only once, here, so a later account change does not reload the
        // page by itself.
        wv_gooddetail.loadUrl(urlString+ AccountConfig.getAccountId());
    }

    private void initView() {
        mTitleLayout= (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("积分抽奖");
        mTitleLayout.getRightView().setVisibility(View.GONE);
        mMyPrize = (ImageView) findViewById(R.id.iv_my_prize);
        mMyPrize.setOnClickListener(this);
    }

    //显示结果
    protected void showResultDialog() {
        // The dialog is shown before its listeners are attached; the continue button does nothing
        // but close it.
        sweepstakeDialog = new SweepstakeDialog(this);
        sweepstakeDialog.show();
        sweepstakeDialog.continueListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sweepstakeDialog.dismiss();

            }
        });

        sweepstakeDialog.lookPrize(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // 查看我的奖品列表
                CommonUtils.toIntent(SweepstakeActivity.this, MyPrizeActivity.class, -1);
                sweepstakeDialog.dismiss();
            }
        });

    }

    private void initData() {

        mLuckyPanView.setmStrs(new String[]{"100积分","再来一次","30积分","手机","谢谢参与","精品雨伞"});
    }

    @Override
    public void onClick(View v) {
        // initView registers this listener only on iv_my_prize, so any other id falls through with
        // no action.
        switch (v.getId()){
            case R.id.iv_my_prize:
                //查看我的奖品列表
                CommonUtils.toIntent(SweepstakeActivity.this, MyPrizeActivity.class, -1);
                break;
        }
    }

    //查看抽奖详情
    private void showDialog() {
        ActivityDescribeDialog activityDescribeDialog = new ActivityDescribeDialog(this);
        activityDescribeDialog.show();
    }

    private void startSweepstake() {
        if (!mLuckyPanView.isRunning()) {
            AppLog.blackLog(TAG, "没有Running");
            mStartBtn.setImageResource(R.drawable.ic_choujiang_stop);
            mLuckyPanView.setDuration(300);
            mLuckyPanView.setCount(-1);//-1代表不停旋转
            mLuckyPanView.setInterpolator(0);
            mLuckyPanView.setAnimValue(6, 0);//设置开始位置0、顺时针
            mLuckyPanView.start();

        } else {
            AppLog.blackLog(TAG, "Running");
            mStartBtn.setImageResource(R.drawable.ic_choujiang_start);
            float anagle = (float) (1 + Math.random() * 56);
            mLuckyPanView.setDuration(2000);
            mLuckyPanView.setCount(1);//旋转整数圈数代表停止时的角度
            mLuckyPanView.setInterpolator(1);//加速度0、减速度1
            mLuckyPanView.setAnimValue(3, anagle);//设置停止的位置
            mLuckyPanView.start();
        }
    }
}
