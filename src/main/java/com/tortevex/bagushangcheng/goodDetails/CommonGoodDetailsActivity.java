/*
 * Shows one good's detail page. The intent supplies the good id and a source code, and the source
 * code decides which price, score and action views stay visible. Once the views are bound, a
 * detail request goes out through HomeApi. Its success callback stores the returned content and
 * fills the banner, name, price, score, stock, review count and a WebView page. The banner
 * receives the pictures padded with a copy of the last one in front and the first one at the end,
 * so the pager can wrap around. Clicks read the same stored content, which stays null until the
 * response arrives.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.AdCycle.ADInfo;
import com.tortevex.bagushangcheng.general.widget.AdCycle.CycleViewPager;
import com.tortevex.bagushangcheng.general.widget.AdCycle.ViewFactory;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.goodDetails.model.BrandAdInfo;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;
import com.tortevex.bagushangcheng.home.HomeApi;

import java.util.ArrayList;
import java.util.List;

// 商品详情界面
public class CommonGoodDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout mTitleLayout; // 头部公共布局
    private RelativeLayout mRlPrice; // 计价方式
    private RelativeLayout mRlScore; // 积分方式
    private RelativeLayout mRlCountdown; // 倒计时
    private TextView mTvPrice; // 价格
    private TextView mTvScore; // 积分
    private TextView mTvOriginalPrice; // 原价
    private TextView mTvOriginalScore; // 原积分
    private TextView mGoodName; // 商品名称
    private RelativeLayout mRlAppraise; // 是否有商品评价
    private TextView mAppraiseNum; // 评论数量
    private TextView mStoreNum; // 库存数量
    private TextView mParam; // 商品参数
    private WebView mWbGoodDetail; // 商品详情
    private TextView mBuy; // 立即购买
    private TextView mExchangeNow; // 立即兑换
    /**
     * Bound to the same view id as mAppraiseNum, so one TextView shows the review count and also
     * opens the comment list when clicked.
     */
    private TextView mMoreComment; // 更多评论

    private static final String TAG = "GoodDetailsActivity";
    private HomeApi mHomeApi;
    private long goodId;
    /**
     * Null until the detail request succeeds; onClick checks for null before using it.
     */
    private CommonModel.Content content;
    /**
     * Compared with SystemConstant codes in changeView; it is 0 when the intent carries no value.
     */
    private int from; // 商品来源
    /**
     * Filled by splitting content.goodMainPics on commas; it may hold empty entries, which
     * initBannerData skips.
     */
    private String imageUrls[];

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_details);
        initView();
        initData();
    }

    // 初始化 view
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("商品详情");
        mTitleLayout.getRightView().setVisibility(View.GONE);
        // Read here as well as in initData because changeView, called at the end of initView, runs
        // before initData.
        from = getIntent().getIntExtra("from", 0);
        mBuy = (TextView) findViewById(R.id.tv_good_detail_buy);
        mBuy.setOnClickListener(this);
        mExchangeNow = (TextView) findViewById(R.id.tv_exchange_now);
        mExchangeNow.setOnClickListener(this);
        mMoreComment = (TextView) findViewById(R.id.tv_good_detail_comment_num);
        mMoreComment.setOnClickListener(this);
        mParam = (TextView) findViewById(R.id.tv_good_detail_parameter);
        mParam.setOnClickListener(this);
        mRlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        mRlScore = (RelativeLayout) findViewById(R.id.rl_score);
        mRlCountdown = (RelativeLayout) findViewById(R.id.rl_have_countdown);
        mTvPrice = (TextView) findViewById(R.id.tv_good_detail_good_money);
        mTvScore = (TextView) findViewById(R.id.tv_good_detail_good_score);
        mTvOriginalPrice = (TextView) findViewById(R.id.tv_good_detail_good_money_original);
        mTvOriginalScore = (TextView) findViewById(R.id.tv_good_detail_good_score_original);
        mGoodName = (TextView) findViewById(R.id.tv_good_detail_good_name);
        mStoreNum = (TextView) findViewById(R.id.tv_good_detail_storage_num);
        mAppraiseNum = (TextView) findViewById(R.id.tv_good_detail_comment_num);
        mRlAppraise = (RelativeLayout) findViewById(R.id.rl_comment);
        mWbGoodDetail = (WebView) findViewById(R.id.wv_good_detail);
        WebSettings webSettings = mWbGoodDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With wide viewport off, the detail page lays out at the WebView's own width.
        webSettings.setUseWideViewPort(false);
        webSettings.setBlockNetworkImage(false);//表示支持加载网络图片（默认支持）
        initBannerView();
        changeView();
    }

    /**
     * 根据商品来源选择显示方式，如立即兑换和立即购买的切换
     */
    private void changeView() {
        // Only three source codes change the layout, and any other value, including the default 0,
        // keeps the layout as inflated. Score exchange and consume card hide the price row, the
        // original score and the countdown, and show the exchange button. Flash sale only relabels
        // the buy button.
        switch (from) {
            case SystemConstant.SCORE_EXCHANGE:
                mRlPrice.setVisibility(View.GONE);
                mTvOriginalScore.setVisibility(View.GONE);
                mRlCountdown.setVisibility(View.GONE);
                mExchangeNow.setVisibility(View.VISIBLE);
                break;
            case SystemConstant.CONSUME_CARD:
                mRlPrice.setVisibility(View.GONE);
                mTvOriginalScore.setVisibility(View.GONE);
                mRlCountdown.setVisibility(View.GONE);
                mExchangeNow.setVisibility(View.VISIBLE);
                break;
            case SystemConstant.FLASH_SALE:
                mBuy.setText("立即秒杀");
                break;
        }
    }

    private void initData() {
        mHomeApi = new HomeApi();
        Intent intent = getIntent();
        // With no extra the id defaults to 0, and that value is still sent in the request.
        goodId = intent.getLongExtra("goodId", 0);
        from = intent.getIntExtra("from", 0);
        getCommonGoodData();
    }

    private CycleViewPager cycleViewPager;
    private RelativeLayout rl;
    private List<ImageView> views = new ArrayList<ImageView>(); //轮播图的图片视图集合
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    private void initBannerView() {
        rl = (RelativeLayout) findViewById(R.id.cycleViewPagerParent2);
        // The height is set to the screen width, so the banner area is square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.getScreenWidth(getApplicationContext()));
        rl.setLayoutParams(params);
        // The pager fragment must be declared in activity_good_details; initBannerData uses it
        // later.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycleViewPager2);
    }

    private void initBannerData() {
        // Both lists are rebuilt from scratch on each call, so a repeated response does not stack
        // duplicate pages.
        views.clear();
        infos.clear();
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            // Empty entries, such as the middle one in "a,,b", are dropped, so infos can be
            // shorter than imageUrls.
            if (!TextUtils.isEmpty(imageUrls[i])) {
                info.setUrl(imageUrls[i]);
                info.setContent("图片-->" + i);
                infos.add(info);
            }
        }
        // A good with no picture gets no banner pages.
        if (infos.isEmpty()) {
            // An empty goodMainPics splits into one empty string, which leaves infos empty and
            // ends here.
            return;
        }
        // Views are padded for wrap-around: with pictures A, B and C the list becomes C, A, B, C,
        // A, so views always holds two more entries than infos.
        views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(0).getUrl()));
        cycleViewPager.setCycle(true);
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setWheel(true);
        cycleViewPager.setTime(3000);
        cycleViewPager.setIndicatorCenter();
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            if (cycleViewPager.isCycle()) {
                // In cycle mode the position counts the leading padding view, so subtracting 1
                // maps it back to an index in infos, for example position 1 to infos.get(0).
                position = position - 1;
            }

        }
    };

    private List<BrandAdInfo> indexAdList = new ArrayList<BrandAdInfo>();

    /**
     * 请求商品详情
     */
    private void getCommonGoodData() {
        // The response arrives through a callback; only onSuccess stores content and fills the
        // screen.
        mHomeApi.requestCommonGoodDetail(this, goodId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // The cast relies on HomeApi delivering a CommonModel for this request.
                CommonModel model = (CommonModel) object;
                content = model.content;
                updateView();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {

            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    protected void updateView() {
        //显示商品图片轮播视图
        imageUrls = content.goodMainPics.split(",");
        initBannerData();
        mGoodName.setText(content.goodName);// 设置商品名称
        mTvPrice.setText(content.price + "");// 设置价格
        // The score is price*100/scale: a price of 10 with a scale of 50 gives 20 before save2
        // formats it.
        mTvScore.setText(StringUtils.save2(content.price * 100 / content.scale) + "积分");
        mStoreNum.setText("库存 " + content.totalStore);// 设置库存
        mAppraiseNum.setText("商品评价(" + content.goodAppraiseNum + ")");// 设置评价数量
        // 没有评论时隐藏评论模块
        if (content.goodAppraiseNum == 0) {
            mRlAppraise.setVisibility(View.GONE);
        }
        AppLog.blackLog(TAG, "wv_gooddetail.loadUrl>>" + ApiConfig.BASE_URL + "/" + content.url);
        mWbGoodDetail.setVisibility(View.VISIBLE);
        // The page path from the response is appended to BASE_URL with a separating slash.
        mWbGoodDetail.loadUrl(ApiConfig.BASE_URL + "/" + content.url);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_good_detail_parameter: // 显示商品参数
                showParamDialog();
                break;
            case R.id.tv_good_detail_comment_num: // 更多评论
                // content is null until the response arrives, so a tap before then, or on a good
                // with no reviews, does nothing.
                if (content != null && content.goodAppraiseNum != 0) {
                    CommonUtils.toIntent(this, MoreCommentActivity.class, -1);
                }
                break;
            // Buy and exchange both open showDialog; changeView decides which of the two buttons
            // the user sees.
            case R.id.tv_good_detail_buy: // 立即购买
                showDialog();
                break;
            case R.id.tv_exchange_now: // 立即兑换
                showDialog();
                break;

        }
    }

    private void showParamDialog() {
    }

    private void showDialog() {

    }
}
