/*
 * Loads the member's point totals from the server, shows them in the score rows and copies them
 * into AccountConfig, then opens a detail screen for whichever row is tapped. onCreate creates the
 * api object before initData, because initData sends the request at once. Until onSuccess fills
 * memberScoreInfo, clicks on the detail rows do nothing; the rule page is the one target opened
 * regardless. ConsumeCartScoreActivity and ScanPayScoreActivity read their point string back under
 * the same key it is put here.
 */
package com.tortevex.bagushangcheng.mine.score;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.MemberScoreModel;

/**
 * 个人积分
 */
public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
    private CollectiAddMoreApi myCollectApi;
    private TitleLayout mTitleLayout;
    private RelativeLayout useable, scan, give, cart;
    private TextView mUsablePoints, mScanUsablePoints, mWaitSendPoints, mConsumerCarPoints, mCurrentPoints;
    /**
     * Stays null until the first successful response; onClick checks it before reading any field.
     */
    private MemberScoreModel.MemberScoreContent memberScoreInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initData, since requestMemberScore uses it immediately.
        myCollectApi = new CollectiAddMoreApi();
        setContentView(R.layout.activity_my_score);
        initView();
        initData();

    }


    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.my_score));
        // The right-hand title view becomes a text button with this activity as its listener.
        mTitleLayout.getRightView().setText("积分规则");
        mTitleLayout.getRightView().setOnClickListener(this);
        useable = (RelativeLayout) findViewById(R.id.rl_useable);
        useable.setOnClickListener(this);
        scan = (RelativeLayout) findViewById(R.id.rl_scan);
        scan.setOnClickListener(this);
        give = (RelativeLayout) findViewById(R.id.rl_give);
        give.setOnClickListener(this);
        cart = (RelativeLayout) findViewById(R.id.rl_consume_cart);
        cart.setOnClickListener(this);
        mUsablePoints = (TextView) findViewById(R.id.tv_now_score);
        mScanUsablePoints = (TextView) findViewById(R.id.tv_scan);
        mWaitSendPoints = (TextView) findViewById(R.id.tv_give);
        mConsumerCarPoints = (TextView) findViewById(R.id.tv_consume);
        mCurrentPoints = (TextView) findViewById(R.id.tv_now_score_dot);

    }

    private void initData() {
        requestMemberScore();
    }

    /**
     * 获取会员积分
     */
    private void requestMemberScore() {

        myCollectApi.requestMemberScore(MyScoreActivity.this, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // The api delivers the parsed model as Object, so it is cast back here.
                MemberScoreModel memberScoreModel = (MemberScoreModel) object;
                memberScoreInfo = memberScoreModel.content;
                // Each point field arrives as a string and is parsed to double for
                // StringUtils.save2; a null or non-numeric value makes parseDouble throw.
                mUsablePoints.setText(StringUtils.save2(Double.parseDouble(memberScoreInfo.totalPoints)));
                mScanUsablePoints.setText(StringUtils.save2(Double.parseDouble(memberScoreInfo.scanCodePoints)));
                mWaitSendPoints.setText(StringUtils.save2(Double.parseDouble(memberScoreInfo.moneyPoints)));
                mConsumerCarPoints.setText(StringUtils.save2(Double.parseDouble(memberScoreInfo.consumerCardPoints)));
                // integralPoints is inserted as received, without parsing or formatting.
                mCurrentPoints.setText("可用积分(当前积分点：" + memberScoreInfo.integralPoints + ")");


                // Stores every field in AccountConfig, including points and countPoints, which
                // this screen does not display, for use elsewhere.
                AccountConfig.setWaitSendPoint(memberScoreInfo.moneyPoints);
                AccountConfig.setAccountIntegralPoint(memberScoreInfo.integralPoints);
                AccountConfig.setAccountTotalPoint(memberScoreInfo.totalPoints);
                AccountConfig.setScanCodePoint(memberScoreInfo.scanCodePoints);
                AccountConfig.setConsumerCardPoint(memberScoreInfo.consumerCardPoints);
                AccountConfig.setAccountPoint(memberScoreInfo.points);
                AccountConfig.setCountPoint(memberScoreInfo.countPoints);
            }

            // On failure or network error nothing is shown and memberScoreInfo keeps its old
            // value, so if no earlier load succeeded the detail rows stay inert.
            @Override
            public void onFailure(int code, String msg, Object object) {

            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // the detail pages need the loaded score info
        if (memberScoreInfo == null && v.getId() != R.id.tv_cart_edit) {
            return;
        }
        // One bundle per click; each case fills only the keys its target screen needs.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_useable:
                // The usable-points screen gets both integralPoints and totalPoints.
                bundle.putString("integralPoints", memberScoreInfo.integralPoints);
                bundle.putString("totalPoints", memberScoreInfo.totalPoints);
                CommonUtils.toIntent(this, UseableScoreActivity.class, bundle, -1);
                break;
            case R.id.rl_scan:
                bundle.putString("scanCodePoints", memberScoreInfo.scanCodePoints);
                CommonUtils.toIntent(this, ScanPayScoreActivity.class, bundle, -1);
                break;
            case R.id.rl_give:
                bundle.putString("moneyPoints", memberScoreInfo.moneyPoints);
                CommonUtils.toIntent(this, SendScoreActivity.class, bundle, -1);
                break;
            case R.id.rl_consume_cart:
                bundle.putString("consumerCardPoints", memberScoreInfo.consumerCardPoints);
                CommonUtils.toIntent(this, ConsumeCartScoreActivity.class, bundle, -1);
                break;
            case R.id.tv_cart_edit:
                // The rule page needs no score data, which is why the guard above lets this id
                // through while memberScoreInfo is null.
                CommonUtils.toIntent(this, ScoreRuleActivity.class, -1);
                break;
        }
    }
}
