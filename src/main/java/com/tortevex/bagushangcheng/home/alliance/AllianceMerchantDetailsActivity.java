/*
 * Shows one alliance merchant's details for the merchantId intent extra. onCreate builds the
 * views, creates the HomeApi and then requests the merchant by id. The success callback fills the
 * name, address, phone and description text views. It also turns the comma-separated
 * merchantPictrueUrl into a looping CycleViewPager banner and adds the shop pictures as image
 * views inside ll_merchant_detail through ImageViewFactory. The banner fragment and its click
 * listener exist before any data arrives, and views, infos, imageUrls and mList are rebuilt from
 * each successful response.
 */
package com.tortevex.bagushangcheng.home.alliance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.widget.AdCycle.ADInfo;
import com.tortevex.bagushangcheng.general.widget.AdCycle.CycleViewPager;
import com.tortevex.bagushangcheng.general.widget.AdCycle.ViewFactory;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.goodDetails.ImageViewFactory;
import com.tortevex.bagushangcheng.goodDetails.model.BrandAdInfo;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.model.MerchantDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class AllianceMerchantDetailsActivity extends BaseActivity {
    private static final String TAG = AllianceMerchantDetailsActivity.class.getSimpleName();
    private TitleLayout mTitleLayout;
    private TextView tv_merchant_name;
    private TextView tv_merchant_address;
    private TextView tv_merchant_phone;
    private TextView tv_merchant_describe;
    private RelativeLayout rl;
    private HomeApi homeApi;
    private long merchantId;
    private List<BrandAdInfo> indexAdList = new ArrayList<BrandAdInfo>();
    /**
     * Banner pages given to the CycleViewPager: a copy of the last picture, every picture, then a
     * copy of the first, so it always holds two more entries than infos.
     */
    private List<ImageView> views = new ArrayList<ImageView>();
    /**
     * One ADInfo per banner URL, in URL order.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private String[] imageUrls;
    private List<MerchantDetailsModel> goodInfoList = new ArrayList<MerchantDetailsModel>();
    private CycleViewPager cycleViewPager;
    private LinearLayout mLayout;
    /**
     * Shop picture paths with empty entries removed; it is cleared before each refill so a
     * repeated response does not duplicate them.
     */
    private List<String> mList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_alliance_merchant_details);
        // The order matters: initView reads merchantId and finds the banner fragment, initData
        // creates homeApi, and getNetData uses all of them, so it must stay last.
        initView();
        initData();
        getNetData();
    }

    private void initView() {
        // A missing extra gives id 0, which is still sent in the request.
        merchantId = getIntent().getLongExtra("merchantId", 0);
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("联盟商家详情");
        mTitleLayout.getRightView().setVisibility(View.GONE);
        tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
        tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
        tv_merchant_phone = (TextView) findViewById(R.id.tv_merchant_phone);
        tv_merchant_describe = (TextView) findViewById(R.id.tv_merchant_describe);
        mLayout = (LinearLayout) findViewById(R.id.ll_merchant_detail);
        initBannerView();
    }

    private void getNetData(){
        // Only onSuccess changes the screen; the failure and network-error callbacks do nothing.
        homeApi.requestMerchantDeatils(this, merchantId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                MerchantDetailsModel model = (MerchantDetailsModel)object;
                tv_merchant_name.setText(model.content.merchant.merchantName+"");
                String province_ = model.content.merchant.province;
                String city_ = model.content.merchant.city;
                String country_ = model.content.merchant.country;
                String relateAddr_ = model.content.merchant.relateAddr;
                // Each missing or empty part becomes an empty string so the joined address never
                // contains "null"; for example province A, no city, country B and relateAddr C
                // give "ABC".
                if(TextUtils.isEmpty(model.content.merchant.province)){
                    province_ = "";
                }
                if(TextUtils.isEmpty(model.content.merchant.city)){
                    city_ = "";
                }
                if(TextUtils.isEmpty(model.content.merchant.country)){
                    country_ = "";
                }
                if(TextUtils.isEmpty(model.content.merchant.relateAddr)){
                    relateAddr_ = "";
                }
                String address = province_+city_+country_+relateAddr_;
                tv_merchant_address.setText(address+"");
                tv_merchant_phone.setText("商家电话："+model.content.merchant.contactPhone);
                tv_merchant_describe.setText(model.content.merchant.merchantInfo+"");
                // split drops trailing empty strings but always returns at least one element, so
                // "a.jpg,b.jpg," gives two URLs and an empty string gives one empty URL;
                // initBannerData indexes the first and last entries and relies on that.
                imageUrls = model.content.merchant.merchantPictrueUrl.split(",");
                initBannerData();
                mList.clear();
                // The last character is cut off before splitting, which assumes the string ends
                // with a trailing separator. An empty or missing string gives no pictures.
                String picString = model.content.merchant.shopPictrueUrl;
                String[] urls = StrToArray.convertStrToArray(TextUtils.isEmpty(picString) ? "" : picString.substring(0, picString.length() - 1));
                for(int i=0;i<urls.length;i++){
                    // Empty entries, such as those from two separators in a row, are skipped.
                    if(!TextUtils.isEmpty(urls[i])) {
                        mList.add(urls[i]);
                    }
                }
                AppLog.debug("","mList.size()"+mList.size());
                ImageViewFactory.getImageView(AllianceMerchantDetailsActivity.this, mList, mLayout);
            }

            @Override
            public void onFailure(int code, String msg, Object object) {

            }

            @Override
            public void onNetworkError() {

            }
        });
    }
    private void initData() {
        homeApi = new HomeApi();
    }

    /**
     * 初始化轮播图
     */
    private void initBannerView() {
        rl = (RelativeLayout) findViewById(R.id.cycleViewPagerParent2);
        // Because of this LayoutParams type, the banner's parent must be a LinearLayout; the width
        // fills the parent and the height is the value from AppHelper.getScreenWidth.
        LinearLayout.LayoutParams para_abs = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                AppHelper.getScreenWidth(getApplicationContext()));
        rl.setLayoutParams(para_abs);
        // The banner is a fragment declared in the layout, so it is looked up through the support
        // fragment manager and not with findViewById.
        cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycleViewPager2);
    }

    /**
     * 设置数据轮播图数据
     */
    private void initBannerData() {
        // Both lists are cleared first so a later response replaces the banner instead of
        // appending to it. For example, with URLs a, b, c, infos becomes [a, b, c] and views
        // becomes [c, a, b, c, a]; each view loads ApiConfig.IMAGE_URL + "/" + its path.
        views.clear();
        infos.clear();
        for (int i = 0; i < imageUrls.length; i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls[i]);
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(infos.size() - 1).getUrl()));
        // 将所有的ImageView添加进来
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(0).getUrl()));
        // 在加载数据前设置是否循环
        cycleViewPager.setCycle(true);
        // The listener passed here is the field below, which is assigned when the activity is
        // constructed, so it is already set by this point.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        // 设置轮播
        cycleViewPager.setWheel(true);
        // 设置轮播时间
        cycleViewPager.setTime(3000);
        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    /**
     * 轮播图监听
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            cycleViewPager.isCycle();
        }
    };
}
