/*
 * Builds the shop's home screen: a pull-to-refresh scroll view holding eight category tiles,
 * several promotion entries and a grid of recommended goods. onCreateView inflates the layout
 * once, initView binds the views and registers this fragment as click and refresh listener, and
 * initData sizes the banner images and sends the first index request. Each successful request,
 * whether the first load or a pull-down, replaces both lists held in fields, refills the category
 * tiles by fixed position and rebuilds the grid adapter. onClick and the grid's item listener read
 * those same lists to open category, detail, promotion, search, scan or login screens, after
 * checking connectivity.
 */
package com.tortevex.bagushangcheng.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.SecondClassifyActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;
import com.tortevex.bagushangcheng.general.widget.SquareImageView;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshScrollView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.home.PayByScan.ScanActivity;
import com.tortevex.bagushangcheng.home.adapter.RecommendGoodAdapter;
import com.tortevex.bagushangcheng.home.alliance.AllianceMerchantActivity;
import com.tortevex.bagushangcheng.home.consumecard.ConsumeCardZoneActivity;
import com.tortevex.bagushangcheng.home.flashsale.FlashSaleActivity;
import com.tortevex.bagushangcheng.home.groupbuy.GroupBuyActivity;
import com.tortevex.bagushangcheng.home.model.IndexModel;
import com.tortevex.bagushangcheng.home.model.RecommendGoodInfo;
import com.tortevex.bagushangcheng.home.recommend.RecommendGoodActivity;
import com.tortevex.bagushangcheng.home.scoreexchange.ScoreExchangeActivity;
import com.tortevex.bagushangcheng.home.search.SearchActivity;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    public static final int REQUEST_CODE = 111;
    /**
     * Cached root view, kept across onCreateView calls so views are bound and the first request is
     * sent only once per fragment instance.
     */
    private View view;
    private NoScrollGridView mGridView;
    /**
     * Goods shown in the grid; replaced wholesale by each successful index response and indexed by
     * grid position in the item click listener.
     */
    private List<RecommendGoodInfo> recommendGoodList;
    /**
     * Top-level categories from the index response; positions 0 to 7 feed the eight tiles in
     * order, both for their text and images and for the ids sent on click.
     */
    private List<IndexModel.IndexGoodTypeInfo> goodTypeList;
    private RecommendGoodAdapter mAdapter;
    private RelativeLayout mFlashSale, mWorthBuy;
    private ImageView mService, mScan;
    //    原有8个推荐分类
    private LinearLayout mEightItme, mSearch;
    private TextView mCloth, mShoeCap, mFood, mHotel, mSex, mDigital, mImportFood, mImportWine;
    private ImageView mSweepstake;
    private TextView mScoreExchange, mConsumeCardZone;
    private ImageView mAllianceMerchant;
    private TextView mSeeMore;
    /**
     * Screen width in pixels from AppHelper, used in initData to size banner views by their
     * drawables' aspect ratio.
     */
    private int screenWidth;
    private PullToRefreshScrollView ptrsv;
    private HomeApi homeApi;
    /**
     * Number shown in the service dialog's message and used in the tel: URI when the call is
     * confirmed.
     */
    private String phoneNo = "4000000000";

    int pageSize = 6;
    /**
     * Page counter, reset to 1 by pull-down refresh and advanced by pull-up refresh.
     */
    int pageNum = 1;
    private SquareImageView iv_home_clothes, iv_home_shoe_cap, iv_home_food, iv_home_hotel, iv_home_sex, iv_home_digital,
            iv_home_import_food, iv_home_wine;
    private LinearLayout ll_home_clothes, ll_home_shoe_cap, ll_home_food, ll_home_hotel, ll_home_sex, ll_home_digital,
            ll_home_import_food, ll_home_wine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // onCreateView may run again when the fragment's view is recreated; returning the cached
        // view skips re-inflating, re-binding and re-requesting.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_home, container, false);
            initView();
            initData();
        }
        return view;
    }

    /**
     * Binds every view and registers listeners; must run before initData, which sets layout params
     * on mAllianceMerchant, mSweepstake, mScoreExchange and mConsumeCardZone.
     */
    private void initView() {
        mGridView = (NoScrollGridView) view.findViewById(R.id.gv_home_recommend);
        ptrsv = (PullToRefreshScrollView) view.findViewById(R.id.ptrsv);
        ptrsv.setOnRefreshListener(this);
        // The scroll view is set to refresh on pull-down, which reaches onPullDownToRefresh.
        ptrsv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        ptrsv.getRefreshableView().smoothScrollTo(0, 0);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", SystemConstant.COMMON_GOOD);
                // position maps straight into recommendGoodList because the grid's adapter is
                // always built from that same list in setAdapter, right after onSuccess reassigns
                // it.
                bundle.putLong("goodId", recommendGoodList.get(position).goodId);
                CommonUtils.toIntent(getActivity(), GoodDetailsActivity.class, bundle, -1);
            }
        });

        mService = (ImageView) view.findViewById(R.id.iv_home_services);
        mService.setOnClickListener(this);

        mScan = (ImageView) view.findViewById(R.id.iv_home_2d_barcode);
        mScan.setOnClickListener(this);

        mSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mSearch.setOnClickListener(this);

//		原有8个推荐分类
        mEightItme = (LinearLayout) view.findViewById(R.id.ll_eight_item);
        mCloth = (TextView) view.findViewById(R.id.tv_home_clothes);
        mShoeCap = (TextView) view.findViewById(R.id.tv_home_shoe_cap);
        mFood = (TextView) view.findViewById(R.id.tv_home_food);
        mHotel = (TextView) view.findViewById(R.id.tv_home_hotel);
        mSex = (TextView) view.findViewById(R.id.tv_home_sex);
        mDigital = (TextView) view.findViewById(R.id.tv_home_digital);
        mImportFood = (TextView) view.findViewById(R.id.tv_home_import_food);
        mImportWine = (TextView) view.findViewById(R.id.tv_home_wine);

        mSweepstake = (ImageView) view.findViewById(R.id.iv_integral_draw);
        mSweepstake.setOnClickListener(this);
        mScoreExchange = (TextView) view.findViewById(R.id.tv_integral_exchange);
        mScoreExchange.setOnClickListener(this);
        mConsumeCardZone = (TextView) view.findViewById(R.id.tv_consume_card);
        mConsumeCardZone.setOnClickListener(this);

        mFlashSale = (RelativeLayout) view.findViewById(R.id.rl_flash_sale);
        mFlashSale.setOnClickListener(this);

        mWorthBuy = (RelativeLayout) view.findViewById(R.id.rl_worth_buy);
        mWorthBuy.setOnClickListener(this);

        mAllianceMerchant = (ImageView) view.findViewById(R.id.iv_merchant);
        mAllianceMerchant.setOnClickListener(this);

        mSeeMore = (TextView) view.findViewById(R.id.tv_see_more);
        mSeeMore.setOnClickListener(this);

        // The eight category tiles are clickable as whole layouts; onClick treats any clicked view
        // found under mEightItme as one of these tiles.
        ll_home_clothes = (LinearLayout) view.findViewById(R.id.ll_home_clothes);
        ll_home_shoe_cap = (LinearLayout) view.findViewById(R.id.ll_home_shoe_cap);
        ll_home_food = (LinearLayout) view.findViewById(R.id.ll_home_food);
        ll_home_hotel = (LinearLayout) view.findViewById(R.id.ll_home_hotel);
        ll_home_sex = (LinearLayout) view.findViewById(R.id.ll_home_sex);
        ll_home_digital = (LinearLayout) view.findViewById(R.id.ll_home_digital);
        ll_home_import_food = (LinearLayout) view.findViewById(R.id.ll_home_import_food);
        ll_home_wine = (LinearLayout) view.findViewById(R.id.ll_home_wine);

        iv_home_clothes = (SquareImageView) view.findViewById(R.id.iv_home_clothes);
        iv_home_shoe_cap = (SquareImageView) view.findViewById(R.id.iv_home_shoe_cap);
        iv_home_food = (SquareImageView) view.findViewById(R.id.iv_home_food);
        iv_home_hotel = (SquareImageView) view.findViewById(R.id.iv_home_hotel);
        iv_home_sex = (SquareImageView) view.findViewById(R.id.iv_home_sex);
        iv_home_digital = (SquareImageView) view.findViewById(R.id.iv_home_digital);
        iv_home_import_food = (SquareImageView) view.findViewById(R.id.iv_home_import_food);
        iv_home_wine = (SquareImageView) view.findViewById(R.id.iv_home_wine);
        ll_home_clothes.setOnClickListener(this);
        ll_home_shoe_cap.setOnClickListener(this);
        ll_home_food.setOnClickListener(this);
        ll_home_hotel.setOnClickListener(this);
        ll_home_sex.setOnClickListener(this);
        ll_home_digital.setOnClickListener(this);
        ll_home_import_food.setOnClickListener(this);
        ll_home_wine.setOnClickListener(this);
    }


    private void initData() {
        //屏幕宽度
        screenWidth = AppHelper.getScreenWidth(getActivity());
        //联盟商家按照屏幕尺寸设置自身高度，
        BitmapFactory bitmapFactory = new BitmapFactory();
        // Decoded only to read the drawable's width and height for the aspect ratio.
        Bitmap bitmap = bitmapFactory.decodeResource(getResources(), R.drawable.ic_lianmengshangjia);
        // Full width with the height scaled to the image's ratio; multiplying before dividing
        // keeps integer precision. For screenWidth 1080 and a 720x240 image the height is
        // 1080*240/720 = 360 px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                screenWidth * bitmap.getHeight() / bitmap.getWidth());
        mAllianceMerchant.setLayoutParams(linearParams);
        // 抽奖赚分
        bitmap = bitmapFactory.decodeResource(getResources(), R.drawable.ic_choujiang);
        // Half the screen wide and half the full-width height, so the ratio is kept: for
        // screenWidth 1080 and a 360x180 image, width 540 and height 1080*180/360/2 = 270.
        linearParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth * bitmap.getHeight() / bitmap
                .getWidth() / 2);
        mSweepstake.setLayoutParams(linearParams);
        // 积分兑换
        bitmap = bitmapFactory.decodeResource(getResources(), R.drawable.ic_duihuan);
        linearParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth * bitmap.getHeight() / bitmap
                .getWidth() / 2);
        mScoreExchange.setLayoutParams(linearParams);
        // 消费卡专区
        bitmap = bitmapFactory.decodeResource(getResources(), R.drawable.ic_ka);
        linearParams = new LinearLayout.LayoutParams(screenWidth / 2, screenWidth * bitmap.getHeight() / bitmap
                .getWidth() / 2);
        mConsumeCardZone.setLayoutParams(linearParams);

        //商品数据
        recommendGoodList = new ArrayList<RecommendGoodInfo>();
        goodTypeList = new ArrayList<IndexModel.IndexGoodTypeInfo>();
        homeApi = new HomeApi();
        // First load; later loads come from pull-to-refresh.
        getNetData();
    }

    /**
     * Sends one index request; every outcome stops the refresh indicator first, so a pull-down
     * does not keep spinning after a response or error.
     */
    public void getNetData() {
        homeApi.requestIndex(getActivity(), new BaseApi.RequestCallBack() {

            @Override
            public void onSuccess(int code, String msg, Object object) {
                ptrsv.onRefreshComplete();
                IndexModel model = (IndexModel) object;
                // Lists are replaced, not merged, so after a refresh the screen shows only the
                // latest response.
                recommendGoodList = model.content.goodIsRecommend;
                goodTypeList = model.content.goodTypeList;
                // Tiles are filled by fixed index, so the response must carry at least eight
                // categories; with fewer, get throws IndexOutOfBoundsException inside this
                // callback. Appending "" turns a null name into the text "null".
                mCloth.setText(goodTypeList.get(0).name + "");
                // The image URL comes from ApiConfig with the category's brandAdPic and the 70, 70
                // arguments; AsyncImageLoader then loads it into the square image view.
                AsyncImageLoader.setAsynAvatarImages(iv_home_clothes, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(0).brandAdPic, 70, 70));
                mShoeCap.setText(goodTypeList.get(1).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_shoe_cap, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(1).brandAdPic, 70, 70));
                mFood.setText(goodTypeList.get(2).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_food, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(2).brandAdPic, 70, 70));
                mHotel.setText(goodTypeList.get(3).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_hotel, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(3).brandAdPic, 70, 70));
                mSex.setText(goodTypeList.get(4).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_sex, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(4).brandAdPic, 70, 70));
                mDigital.setText(goodTypeList.get(5).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_digital, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(5).brandAdPic, 70, 70));
                mImportFood.setText(goodTypeList.get(6).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_import_food, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(6).brandAdPic, 70, 70));
                mImportWine.setText(goodTypeList.get(7).name + "");
                AsyncImageLoader.setAsynAvatarImages(iv_home_wine, ApiConfig.getImageUrlUnitDp(getActivity(),
                        goodTypeList.get(7).brandAdPic, 70, 70));
                // A new adapter every time, so the grid binds to the list object just assigned
                // from the response.
                setAdapter();
                // Return to the top once new data has changed the content.
                ptrsv.getRefreshableView().smoothScrollTo(0, 0);
            }

            @Override
            public void onNetworkError() {
                ptrsv.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ptrsv.onRefreshComplete();
            }
        });
    }

    /**
     * Wraps the current recommendGoodList with the item_recommend_good row layout; the grid has no
     * adapter until the first success.
     */
    private void setAdapter() {
        mAdapter = new RecommendGoodAdapter(getActivity(), recommendGoodList, R.layout.item_recommend_good);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取焦点
        mSearch.setFocusable(true);
        mSearch.setFocusableInTouchMode(true);

        // The toast appears only when the device is off Wi-Fi and reports no connection; on Wi-Fi
        // the second check is skipped.
        if (!CommonUtils.isWifi(getActivity())) {
            if (!CommonUtils.isNetConnectionAvailable(getActivity())) {
                ToastUtil.toastShow(getActivity(), "网络异常");
            }
        }

    }

    @Override
    public void onClick(View v) {
        //判断网络
        if (!CommonUtils.isNetConnectionAvailable(getActivity())) {
            ToastUtil.toastShow(getActivity(), "网络异常");
            return;
        }
        // Only the eight category entries need goodTypeList, which starts empty in initData and is
        // only filled by onSuccess; until then they do nothing, while search, scan, service and
        // the other entries work.
        if (!goodTypeList.isEmpty() || mEightItme.findViewById(v.getId()) == null) {
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.ll_home_clothes:
                    // firstId and title pass the chosen category's id and name to
                    // SecondClassifyActivity; the case order matches the tile order used in
                    // onSuccess.
                    bundle.putLong("firstId", goodTypeList.get(0).id);
                    bundle.putString("title", goodTypeList.get(0).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_shoe_cap:
                    bundle.putLong("firstId", goodTypeList.get(1).id);
                    bundle.putString("title", goodTypeList.get(1).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_food:
                    bundle.putLong("firstId", goodTypeList.get(2).id);
                    bundle.putString("title", goodTypeList.get(2).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_hotel:
                    bundle.putLong("firstId", goodTypeList.get(3).id);
                    bundle.putString("title", goodTypeList.get(3).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_sex:
                    bundle.putLong("firstId", goodTypeList.get(4).id);
                    bundle.putString("title", goodTypeList.get(4).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_digital:
                    bundle.putLong("firstId", goodTypeList.get(5).id);
                    bundle.putString("title", goodTypeList.get(5).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_import_food:
                    bundle.putLong("firstId", goodTypeList.get(6).id);
                    bundle.putString("title", goodTypeList.get(6).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;
                case R.id.ll_home_wine:
                    bundle.putLong("firstId", goodTypeList.get(7).id);
                    bundle.putString("title", goodTypeList.get(7).name);
                    CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class, bundle, -1);
                    break;

                case R.id.iv_integral_draw: //抽奖赚分
                    // Without a login the user is sent to the login screen instead of the draw.
                    if (AccountConfig.isLogin()) {
                        CommonUtils.toIntent(getActivity(), SweepstakeActivity.class, -1);
                    } else {
                        CommonUtils.toIntent(getActivity(), LoginActivity.class, -1);
                    }
                    break;
                case R.id.tv_integral_exchange: //积分兑换
                    // Score exchange, consume card zone, flash sale, group buy, merchants and
                    // see-more open without a login check.
                    CommonUtils.toIntent(getActivity(), ScoreExchangeActivity.class, -1);
                    break;
                case R.id.tv_consume_card: //消费卡专区
                    CommonUtils.toIntent(getActivity(), ConsumeCardZoneActivity.class, -1);
                    break;
                case R.id.rl_flash_sale:
                    CommonUtils.toIntent(getActivity(), FlashSaleActivity.class, -1);
                    break;
                case R.id.rl_worth_buy:
                    CommonUtils.toIntent(getActivity(), GroupBuyActivity.class, -1);
                    break;
                case R.id.iv_merchant:
                    CommonUtils.toIntent(getActivity(), AllianceMerchantActivity.class, -1);
                    break;
                case R.id.tv_see_more:
                    CommonUtils.toIntent(getActivity(), RecommendGoodActivity.class, -1);
                    break;
                case R.id.iv_home_services:
                    showServiceDialog();
                    break;
                case R.id.ll_search:
                    CommonUtils.toIntent(getActivity(), SearchActivity.class, -1);
                    break;
                case R.id.iv_home_2d_barcode:
                    // Same login gate as the draw entry, but the screen is started with a plain
                    // Intent.
                    if (AccountConfig.isLogin()) {
                        Intent intent = new Intent(getActivity(), ScanActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showServiceDialog() {
        // Declared final so the confirm listener can dismiss this same dialog.
        final GeneralDialog serviceDialog = new GeneralDialog();
        serviceDialog.showDialog(getActivity(), "是否拨打" + phoneNo);
        serviceDialog.setTitleVisible(View.GONE);
        serviceDialog.sure(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer; Android
                // requires the CALL_PHONE permission for it.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNo));
                startActivity(phoneIntent);
                serviceDialog.dismiss();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down resets the page counter and reloads the whole index, replacing both lists.
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advances the page counter and then sends the same index request as a pull-down.
        pageNum++;
        getNetData();
    }

}
