/*
 * Shows the detail page of one good and fills it from one of three server requests, chosen by the
 * "from" intent extra. onCreate binds the views; initData then creates the HomeApi, sizes the
 * banner and calls changeView, which sets up the layout for the entry type and starts the request.
 * Each success callback stores its model in one of three content fields and renders the banner,
 * the picture details, the prices, the stock and the latest review. For flash sales and group buys
 * it also renders a status and a countdown whose end re-requests the data. Clicks on the cart,
 * buy, collect and comment views read whichever content field that type loaded. An off-shelf
 * message, a network error or a failure hides the page body and shows the ll_no_good panel.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.GooddetailParamsDialog2;
import com.tortevex.bagushangcheng.general.dialog.SpecificationDialog;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.AdCycle.ADInfo;
import com.tortevex.bagushangcheng.general.widget.AdCycle.CycleViewPager;
import com.tortevex.bagushangcheng.general.widget.AdCycle.ViewFactory;
import com.tortevex.bagushangcheng.general.widget.CircleImageView;
import com.tortevex.bagushangcheng.general.widget.NoScrollGridView;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.countdown.CountdownView;
import com.tortevex.bagushangcheng.goodDetails.adapter.GridAdapter;
import com.tortevex.bagushangcheng.goodDetails.model.BrandAdInfo;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;
import com.tortevex.bagushangcheng.goodDetails.model.FlashSaleGoodInfoModel;
import com.tortevex.bagushangcheng.goodDetails.model.GoodAppraise;
import com.tortevex.bagushangcheng.goodDetails.model.GroupGoodInfoModel;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.login.LoginActivity;
import com.tencent.connect.avatar.ImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the click listener to every clickable view bound in initView, so onClick tells
 * them apart by view id.
 */
public class GoodDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "GoodDetailsActivity";

	/**
	 * Read again after loading by changeView, initGoodDetail, showParamDialog, onClick and the
	 * collect paths to choose which content field to use. It defaults to
	 * SystemConstant.COMMON_GOOD when the intent has no such extra.
	 */
	private int from;// 0代表积分兑换，1代表消费卡，2代表秒杀，3代表团购,5代表普通商品
	/**
	 * Defaults to 0 when the intent has no "goodId" extra, and is sent unchanged with each detail
	 * request.
	 */
	private long goodId;// 商品Id

	private HomeApi mHomeApi;// 商品详情Api

	/**
	 * Set only by getGroupData's success callback, so it stays null unless from is the group-buy
	 * type.
	 */
	private GroupGoodInfoModel.GroupGoodInfoContent goodGroupContent;
	/**
	 * Set only by getFlashSaleData's success callback, so it stays null unless from is the
	 * flash-sale type.
	 */
	private FlashSaleGoodInfoModel.FlashSaleGoodInfoContent flashSaleGoodInfoContent;
	/**
	 * Filled for from 0, 1 and 5. The cart and buyNow paths read it without checking
	 * which type loaded.
	 */
	private CommonModel.Content content;

	// 广告循环滚动条
	private RelativeLayout rl;
	private CycleViewPager cycleViewPager;
	/**
	 * Comma-split main picture list, reassigned by each loader just before initBannerData reads
	 * it; empty entries are kept here and skipped there.
	 */
	private String[] imageUrls;
	private List<BrandAdInfo> indexAdList = new ArrayList<BrandAdInfo>();
	/**
	 * Holds the banner pages. Its size is the number of non-empty image URLs plus two, because of
	 * the wrap-around copies added in initBannerData, or 0 when there is none.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();// banner
	private GridAdapter gridadapter;// 评价图片的适配器
	/**
	 * Shared by initGoodDetail and loadAppraise, which both clear and refill it. In
	 * updateCommonView and updateScoreView the review pictures are written last, and the grid
	 * click listener reads this list at click time.
	 */
	private List<String> mList = new ArrayList<String>();// 要显示图片的集合

	// 控件
	private TitleLayout mTitleLayout;
	private TextView mCart, mAddToCart, mBuy1, mBuy2, mExchangeNow, mMoreComment, mParam, mTvPrice, mTvScore, mTvOriginalPrice, mTvOriginalScore, mGoodName, mStoreNum, mFreight, mAppraiseNum, tvCommentName, tvCommentContent, tvSize, tvCommentTime, tv_morecomment_reply, tv_good_detail_status;
	private CheckBox cbCollect;
	private RelativeLayout mRlPrice, mRlScore, mRlCountdown1, mRlAppraise;
	private LinearLayout mRlCountdown2;
	private CircleImageView civ;
	private LinearLayout goodDetailImage;// 图文详情
	private NoScrollListView nslv_good_details;
	private NoScrollGridView nsgvPic;
	private WebView mWbGoodDetail;// 商品详情

	// 拼团的布局
	private LinearLayout ll_group;// 拼团布局
	private TextView tv_group_buy, tv_group_already;
	private CountdownView cv_good_detail_time;
	private TextView tv_give_score;// 赠送积分

	/**
	 * Copied from the loaded model by each loader; onClick opens the comment list only when it is
	 * non-zero.
	 */
	private int goodAppraiseNum;// 评论数量

	private LinearLayout ll_no_good;// 下架


	private ScrollView scroll_top;
	private LinearLayout ll_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because changeView and the request callbacks write to
		// the views bound there.
		setContentView(R.layout.activity_good_details);
		initView();
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("商品详情");
		mTitleLayout.getRightView().setVisibility(View.GONE);

		Intent intent = getIntent();
		// A zero here is still sent as the good id; nothing checks for it.
		goodId = intent.getLongExtra("goodId", 0);
		from = intent.getIntExtra("from", SystemConstant.COMMON_GOOD);

		mCart = (TextView) findViewById(R.id.tv_good_detail_cart);
		mCart.setOnClickListener(this);

		mAddToCart = (TextView) findViewById(R.id.tv_add_to_cart);
		mAddToCart.setOnClickListener(this);

		cbCollect = (CheckBox) findViewById(R.id.cb_collect);
		cbCollect.setOnClickListener(this);

		mBuy1 = (TextView) findViewById(R.id.tv_good_detail_buy1);
		mBuy1.setOnClickListener(this);

		mBuy2 = (TextView) findViewById(R.id.tv_good_detail_buy2);
		mBuy2.setOnClickListener(this);

		mExchangeNow = (TextView) findViewById(R.id.tv_exchange_now);
		mExchangeNow.setOnClickListener(this);

		mMoreComment = (TextView) findViewById(R.id.tv_good_detail_comment_num);
		mMoreComment.setOnClickListener(this);

		mParam = (TextView) findViewById(R.id.tv_good_detail_parameter);
		mParam.setOnClickListener(this);

		mRlPrice = (RelativeLayout) findViewById(R.id.rl_price);
		mRlScore = (RelativeLayout) findViewById(R.id.rl_score);
		mRlCountdown1 = (RelativeLayout) findViewById(R.id.rl_good_detail_bottom1);
		mRlCountdown2 = (LinearLayout) findViewById(R.id.rl_good_detail_bottom2);
		nslv_good_details = (NoScrollListView) findViewById(R.id.nslv_good_details);

		mTvPrice = (TextView) findViewById(R.id.tv_good_detail_good_money);
		mTvScore = (TextView) findViewById(R.id.tv_good_detail_good_score);
		mTvOriginalPrice = (TextView) findViewById(R.id.tv_good_detail_good_money_original);
		mTvOriginalScore = (TextView) findViewById(R.id.tv_good_detail_good_score_original);
		mGoodName = (TextView) findViewById(R.id.tv_good_detail_good_name);
		mStoreNum = (TextView) findViewById(R.id.tv_good_detail_storage_num);
		mFreight = (TextView) findViewById(R.id.tv_good_detail_transportation_money);
		mAppraiseNum = (TextView) findViewById(R.id.tv_good_detail_comment_num);
		mRlAppraise = (RelativeLayout) findViewById(R.id.rl_comment);
		mRlAppraise.setOnClickListener(this);
		mWbGoodDetail = (WebView) findViewById(R.id.wv_good_detail);

		goodDetailImage = (LinearLayout) findViewById(R.id.ll_good_detail);
		civ = (CircleImageView) findViewById(R.id.civ_comment_head);
		tvCommentName = (TextView) findViewById(R.id.tv_comment_name);
		tvCommentContent = (TextView) findViewById(R.id.tv_comment_content);
		tvSize = (TextView) findViewById(R.id.tv_comment_standart);
		tvCommentTime = (TextView) findViewById(R.id.tv_comment_date);
		tv_morecomment_reply = (TextView) findViewById(R.id.tv_more_comment_reply);
		nsgvPic = (NoScrollGridView) findViewById(R.id.nsgv_comment);

		// 秒杀的一些状态
		tv_good_detail_status = (TextView) findViewById(R.id.tv_good_detail_status);
		cv_good_detail_time = (CountdownView) findViewById(R.id.cv_good_detail_time);

		// 赠送积分
		tv_give_score = (TextView) findViewById(R.id.tv_give_score);

		// 拼团的一些布局
		ll_group = (LinearLayout) findViewById(R.id.ll_group);
		tv_group_buy = (TextView) findViewById(R.id.tv_group_buy);
		tv_group_already = (TextView) findViewById(R.id.tv_group_already);

		ll_no_good = (LinearLayout) findViewById(R.id.ll_no_good);
		scroll_top = (ScrollView) findViewById(R.id.scroll_top);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
	}

	/**
	 * 根据进入类型不同,而改变布局
	 */
	private void changeView() {
		// Only the five listed entry types issue a request. Any other value leaves the default
		// layout unfilled and all content fields null.
		switch (from) {
			// Score-exchange goods hide the cash price and both countdown bars and show only the
			// exchange button. Their data comes from the common detail request.
			case SystemConstant.SCORE_EXCHANGE:
				mTitleLayout.setTitle("积分兑换商品详情");
				mRlPrice.setVisibility(View.GONE);
				mTvOriginalScore.setVisibility(View.GONE);
				mRlCountdown1.setVisibility(View.GONE);
				mRlCountdown2.setVisibility(View.GONE);
				tv_give_score.setVisibility(View.GONE);
				mExchangeNow.setVisibility(View.VISIBLE);
				getCommonGoodData();
				break;
			// Same layout as score exchange; updateScoreView also renders both types once the
			// common detail arrives.
			case SystemConstant.CONSUME_CARD:
				mTitleLayout.setTitle("消费卡商品详情");
				mRlPrice.setVisibility(View.GONE);
				mTvOriginalScore.setVisibility(View.GONE);
				mRlCountdown1.setVisibility(View.GONE);
				mRlCountdown2.setVisibility(View.GONE);
				tv_give_score.setVisibility(View.GONE);
				mExchangeNow.setVisibility(View.VISIBLE);
				getCommonGoodData();
				break;
			// Flash sales use the first countdown bar, whose buy button is relabelled and then
			// greyed or coloured by the sale status in the callback.
			case SystemConstant.FLASH_SALE:
				mTitleLayout.setTitle("秒杀商品详情");
				mRlCountdown1.setVisibility(View.VISIBLE);
				mRlCountdown2.setVisibility(View.GONE);

				mBuy1.setText("立即秒杀");
				getFlashSaleData();
				break;
			// Group buys show the same countdown bar plus the group-size row.
			case SystemConstant.GROUP_BUY:
				mTitleLayout.setTitle("团购商品详情");
				mRlCountdown1.setVisibility(View.VISIBLE);
				mRlCountdown2.setVisibility(View.GONE);
				ll_group.setVisibility(View.VISIBLE);
				mBuy1.setText("立即购买");
				getGroupData();
				break;
			// Common goods hide the struck original price and score, keep the default title and
			// render through updateCommonView.
			case SystemConstant.COMMON_GOOD:
				mTvOriginalPrice.setVisibility(View.GONE);
				mTvOriginalScore.setVisibility(View.GONE);
				getCommonGoodData();
				break;
			default:
				break;
		}
	}

	/**
	 * 获取团购商品详情
	 */
	private void getGroupData() {
		// The callback runs again each time the countdown ends, so it must fully reset the banner
		// and picture lists; initBannerData and initGoodDetail clear them first.
		mHomeApi.requestGroupGoodInfo(this, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				AppLog.debug("", "获取团购商品成功");
				// The off-shelf test compares the server message text exactly and returns before
				// the model is cast, so an off-shelf reply never touches the content fields.
				if ("违规下架页面".equals(msg) || "下架".equals(msg)) {
					scroll_top.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.GONE);
					ll_no_good.setVisibility(View.VISIBLE);
					return;
				}
				GroupGoodInfoModel model = (GroupGoodInfoModel) object;
				goodGroupContent = model.content;
				// A good with no main pictures still yields a one-element array, which
				// initBannerData filters out.
				imageUrls = goodGroupContent.goodMainPics.split(",");
				initBannerData();
				initGoodDetail();
				mGoodName.setText(goodGroupContent.goodName);
				tv_group_buy.setText(new StringBuilder().append(goodGroupContent.groupBuyPepoleNum).append("人可成团").toString());
				tv_group_already.setText(new StringBuilder().append(goodGroupContent.alreadyBuyPepoleNum).append("人已参团").toString());

				// The formatted price is split so that its last two characters are drawn smaller.
				// If save2 returns "12.50", the text is "¥12." followed by a small "50". A string
				// shorter than two characters would make substring throw.
				String price = StringUtils.save2(goodGroupContent.goodPrice1);
				mTvPrice.setText(Html.fromHtml("<font color=\"#F44336\">¥" + price.substring(0, price.length() - 2) + "<small>" + price.substring(price.length() - 2, price.length()) + "</small></font>"));
				mTvOriginalPrice
						.setText("原价格：" + StringUtils.save2(goodGroupContent.goodPrice0) + "元");
				// Points equal price times 100 divided by constantValue; a price of 12.5 with
				// constantValue 50 shows 25 points.
				mTvScore.setText(new StringBuilder().append(StringUtils.save2(goodGroupContent.goodPrice1 * 100.0 / goodGroupContent.constantValue)).append("积分").toString());
				mTvOriginalScore
						.setText("原积分：" + StringUtils.save2(goodGroupContent.goodPrice0 * 100 / goodGroupContent.constantValue) + "积分");

				mStoreNum.setText("库存 " + goodGroupContent.store);
				// The count in brackets and goodAppraiseNum come from the same field, so the
				// comment click and the label agree.
				mAppraiseNum.setText("商品评价(" + goodGroupContent.appraiseNum + ")");

				tv_give_score.setText("赠送" + StringUtils.save2(goodGroupContent.goodIntegral1) + "积分");

				goodAppraiseNum = goodGroupContent.appraiseNum;
				// Only hides the review row; nothing in this callback shows it again, so a zero
				// count keeps it hidden after a refresh.
				if (goodGroupContent.appraiseNum == 0) {
					mRlAppraise.setVisibility(View.GONE);
				}
				mFreight.setText("快递：¥" + StringUtils.save2(goodGroupContent.defaultStartingFare));

				// 团购状态 0、-1:未开始 1:进行中 2:已结束
				if (goodGroupContent.groupStatus == 0 || goodGroupContent.groupStatus == -1) {
					tv_good_detail_status.setText("距开始");
					mBuy1.setBackgroundColor(getResources().getColor(R.color.grgray));
				} else if (goodGroupContent.groupStatus == 1) {
					tv_good_detail_status.setText("距结束");
					mBuy1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_text_purple));
				} else if (goodGroupContent.groupStatus == 2) {
					tv_good_detail_status.setText("已结束");
					// The ended state hides the timer but still starts it below, so its end
					// listener can fire once more and reload.
					cv_good_detail_time.setVisibility(View.INVISIBLE);
					mBuy1.setBackgroundColor(getResources().getColor(R.color.grgray));
				}
				// Restarting with the server's timestamp each time keeps the timer in step after a
				// reload; the end listener re-requests, which moves the page from not started to
				// running to ended.
				cv_good_detail_time.start(goodGroupContent.timeStamp);
				cv_good_detail_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

					@Override
					public void onEnd(CountdownView cv) {
						getGroupData();
					}
				});
			}

			@Override
			public void onNetworkError() {
				// A network error gets the same off-shelf panel as a failure, with no retry.
				scroll_top.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_no_good.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				scroll_top.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_no_good.setVisibility(View.VISIBLE);
			}
		}, goodId);
	}


	/**
	 * 获取秒杀商品详情
	 */
	private void getFlashSaleData() {
		// Same flow as getGroupData, but the good fields sit under good and the sale fields under
		// goodSeckill.
		mHomeApi.requestFlashSaleGoodInfo(this, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				AppLog.debug("", "获取秒杀商品成功");
				if ("违规下架页面".equals(msg) || "下架".equals(msg)) {
					scroll_top.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.GONE);
					ll_no_good.setVisibility(View.VISIBLE);
					return;
				}
				FlashSaleGoodInfoModel model = (FlashSaleGoodInfoModel) object;
				flashSaleGoodInfoContent = model.content;
				// Pictures, name, stock and review count come from the nested good object; price
				// and gift points come from goodSeckill.
				imageUrls = flashSaleGoodInfoContent.good.goodMainPics.split(",");
				initBannerData();
				initGoodDetail();
				mGoodName.setText(flashSaleGoodInfoContent.good.goodName);

				String price = StringUtils.save2(flashSaleGoodInfoContent.goodSeckill.groupBuySum);
				// Same two-part price rendering as the group-buy path: the last two characters are
				// drawn smaller.
				mTvPrice.setText(Html.fromHtml("<font color=\"#F44336\">¥" + price.substring(0, price.length() - 2) + "<small>" + price.substring(price.length() - 2, price.length()) + "</small></font>"));
				mTvOriginalPrice
						.setText("原价格：" + StringUtils.save2(flashSaleGoodInfoContent.good.goodPrice) + "元");
				// The sale points are the sale price times 100 divided by constantValue, as in the
				// group-buy path.
				mTvScore.setText(new StringBuilder().append(StringUtils.save2(flashSaleGoodInfoContent.goodSeckill.groupBuySum * 100.0 / flashSaleGoodInfoContent.constantValue)).append("积分").toString());
				mTvOriginalScore
						.setText("原积分：" + StringUtils.save2(flashSaleGoodInfoContent.good.goodPrice * 100 / flashSaleGoodInfoContent.constantValue) + "积分");

				mStoreNum.setText("库存 " + flashSaleGoodInfoContent.good.store);
				mAppraiseNum.setText("商品评价(" + flashSaleGoodInfoContent.good.appraiseNum + ")");

				goodAppraiseNum = flashSaleGoodInfoContent.good.appraiseNum;// 商品评论数量

				tv_give_score.setText("赠送" + StringUtils.save2(flashSaleGoodInfoContent.goodSeckill.points) + "积分");

				if (flashSaleGoodInfoContent.good.appraiseNum == 0) {
					mRlAppraise.setVisibility(View.GONE);
				}
				mFreight.setText("快递：¥" + StringUtils.save2(flashSaleGoodInfoContent.defaultStartingFare));

				// 秒杀活动状态 0、-1:未开始 1:进行中 2:已结束
				if (flashSaleGoodInfoContent.goodSeckill.status == 0 || flashSaleGoodInfoContent.goodSeckill.status == -1) {
					tv_good_detail_status.setText("距开始");
					mBuy1.setBackgroundColor(getResources().getColor(R.color.grgray));
				} else if (flashSaleGoodInfoContent.goodSeckill.status == 1) {
					tv_good_detail_status.setText("距结束");
					mBuy1.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_text_purple));
				} else if (flashSaleGoodInfoContent.goodSeckill.status == 2) {
					tv_good_detail_status.setText("已结束");
					cv_good_detail_time.setVisibility(View.INVISIBLE);
					mBuy1.setBackgroundColor(getResources().getColor(R.color.grgray));
				}

				// Checked after the status branch, so zero stock greys the button even while the
				// sale runs. onClick checks only the status, not the stock.
				if (flashSaleGoodInfoContent.good.store == 0) {
					mBuy1.setBackgroundColor(getResources().getColor(R.color.grgray));
				}

				// Its end listener calls getFlashSaleData again, so the page reloads when the sale
				// starts or ends.
				cv_good_detail_time.start(flashSaleGoodInfoContent.timeStamp);
				cv_good_detail_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

					@Override
					public void onEnd(CountdownView cv) {
						getFlashSaleData();
					}
				});
			}

			@Override
			public void onNetworkError() {
				scroll_top.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_no_good.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				scroll_top.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_no_good.setVisibility(View.VISIBLE);
			}
		}, goodId);
	}

	/**
	 * HomeApi must exist before changeView sends the request. initBannerView must run first too,
	 * because initBannerData uses cycleViewPager in the callbacks.
	 */
	private void initData() {
		mHomeApi = new HomeApi();

		initBannerView();
		changeView();
	}

	/**
	 * 获取图文信息
	 */
	private void initGoodDetail() {
		// Stays empty when from matches none of the three branches; the matching content field
		// must already be set, so this runs only from the success paths.
		String picString = "";
		AppHelper.getScreenWidth(this);
		if (from == SystemConstant.SCORE_EXCHANGE || from == SystemConstant.CONSUME_CARD || from == SystemConstant.COMMON_GOOD) {
			picString = content.goodDetailDesc;
		} else if (from == SystemConstant.FLASH_SALE) {
			picString = flashSaleGoodInfoContent.good.goodDetailDesc;
		} else if (from == SystemConstant.GROUP_BUY) {
			picString = goodGroupContent.goodDetailDesc;
		}
		// Empty entries from the conversion are dropped so that ImageViewFactory gets only real
		// picture paths.
		String[] strArray = StrToArray.convertStrToArray(picString);
		// 先清空
		mList.clear();
		for (int i = 0; i < strArray.length; i++) {
			if (!TextUtils.isEmpty(strArray[i])) {
				mList.add(strArray[i]);
			}
		}
		AppLog.debug("", "mList.size()" + mList.size());
		for (int i = 0; i < mList.size(); i++) {
			AppLog.debug("GoodDetailsActivity", "mList.get(" + i + ")>>" + mList.get(i));
		}
		// Builds the detail pictures into goodDetailImage from mList as it stands now, before
		// loadAppraise refills the list.
		ImageViewFactory.getImageView(this, mList, goodDetailImage);
	}

	/**
	 * 初始化广告轮播图
	 */
	private void initBannerView() {
		rl = (RelativeLayout) findViewById(R.id.cycleViewPagerParent2);
		// The banner's height is set to the screen width, which makes it square.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHelper.getScreenWidth(getApplicationContext()));
		rl.setLayoutParams(params);
		// Looked up once here; initBannerData relies on this fragment being present in the layout.
		cycleViewPager = (CycleViewPager) getSupportFragmentManager().findFragmentById(R.id.cycleViewPager2);
	}

	/**
	 * 初始化广告轮播数据
	 */
	private void initBannerData() {
		// Both lists are cleared so that a reload after the countdown ends does not add duplicate
		// pages.
		views.clear();
		infos.clear();
		// An ADInfo is made for every entry but kept only if its URL is non-empty. Its label uses
		// the original index, so "a,,b" gives labels 0 and 2.
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			if (!TextUtils.isEmpty(imageUrls[i])) {
				info.setUrl(imageUrls[i]);
				info.setContent("图片-->" + i);
				infos.add(info);
			}
		}
		// A good with no picture gets no banner pages.
		if (infos.isEmpty()) {
			return;
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, ApiConfig.IMAGE_URL + "/" + infos.get(0).getUrl()));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// Gets both lists, so the indicator count follows infos while the pages come from views.
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(3000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * 广告轮播监听器
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		// Ignores the clicked info and position; the only call is isCycle, and its result is not
		// used.
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			cycleViewPager.isCycle();
		}
	};

	/**
	 * 获取普通商品详情
	 */
	private void getCommonGoodData() {
		// Unlike the other two requests, this one takes goodId before the callback. The one
		// response serves score-exchange, consume-card and common goods.
		mHomeApi.requestCommonGoodDetail(this, goodId, new BaseApi.RequestCallBack() {
			@Override
			public void onSuccess(int code, String msg, Object object) {
				if ("违规下架页面".equals(msg) || "下架".equals(msg)) {
					scroll_top.setVisibility(View.GONE);
					ll_bottom.setVisibility(View.GONE);
					ll_no_good.setVisibility(View.VISIBLE);
					return;
				}
				// content is stored before the type switch, so the cart, buy and comment paths can
				// read it for all three entry types.
				CommonModel model = (CommonModel) object;
				content = model.content;
				// Score exchange and consume card share one renderer. Any other from value stores
				// content but draws nothing.
				switch (from) {
					case SystemConstant.SCORE_EXCHANGE:
						updateScoreView();
						break;
					case SystemConstant.CONSUME_CARD:
						updateScoreView();
						break;
					case SystemConstant.COMMON_GOOD:
						updateCommonView();
						break;
					default:
						break;
				}
			}

			@Override
			public void onNetworkError() {
				scroll_top.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_no_good.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				scroll_top.setVisibility(View.GONE);
				ll_bottom.setVisibility(View.GONE);
				ll_no_good.setVisibility(View.VISIBLE);
			}
		});
	}


	/**
	 * 更新普通商品数据
	 */
	protected void updateCommonView() {
		// The order matters: initGoodDetail fills mList with detail pictures, then loadAppraise
		// replaces them with the review pictures used by the grid.
		imageUrls = content.goodMainPics.split(",");
		initBannerData();

		initGoodDetail();
		mGoodName.setText(content.goodName);
		String price = StringUtils.save2(content.price);
		mTvPrice.setText(Html.fromHtml("<font color=\"#F44336\">¥" + price.substring(0, price.length() - 2) + "<small>" + price.substring(price.length() - 2, price.length()) + "</small></font>"));
		// Points equal price times 100 divided by scale; a price of 30 with scale 100 shows 30
		// points.
		mTvScore.setText(new StringBuilder().append(StringUtils
				.save2(content.price * 100 / content.scale)).append("积分")
				.toString());
		mStoreNum.setText("库存 " + content.totalStore);
		mAppraiseNum.setText("商品评价(" + content.goodAppraiseNum + ")");

		goodAppraiseNum = content.goodAppraiseNum;

		tv_give_score.setText("赠送" + StringUtils.save2(content.integral) + "积分");

		if (content.goodAppraiseNum == 0) {
			mRlAppraise.setVisibility(View.GONE);
		}

		loadAppraise();

		// Any non-zero goodCollect marks the good as already collected, which sets the starting
		// state for collect().
		cbCollect.setChecked(!(content.goodCollect == 0));

		// Only logs the detail URL built from BASE_URL and content.url.
		AppLog.blackLog("GoodDetailsActivity", "wv_gooddetail.loadUrl>>"
				+ ApiConfig.BASE_URL + "/" + content.url + "");

		mFreight.setText("快递：¥" + StringUtils.save2(content.startingFare));
	}

	/**
	 * 渲染数据
	 */
	private void updateScoreView() {
		// Same as updateCommonView, but without the cash price or gift-points text, since those
		// rows are hidden for these entry types.
		imageUrls = content.goodMainPics.split(",");
		initBannerData();

		initGoodDetail();
		mGoodName.setText(content.goodName);
		mTvScore.setText(new StringBuilder().append(StringUtils
				.save2(content.price * 100 / content.scale)).append("积分")
				.toString());
		mStoreNum.setText("库存 " + content.totalStore);
		mAppraiseNum.setText("商品评价(" + content.goodAppraiseNum + ")");

		goodAppraiseNum = content.goodAppraiseNum;
		if (content.goodAppraiseNum == 0) {
			mRlAppraise.setVisibility(View.GONE);
		}

		loadAppraise();

		cbCollect.setChecked(!(content.goodCollect == 0));

		AppLog.blackLog("GoodDetailsActivity", "wv_gooddetail.loadUrl>>"
				+ ApiConfig.BASE_URL + "/" + content.url + "");

		mFreight.setText("快递：¥" + StringUtils.save2(content.startingFare));
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		// Every view registered in initView arrives here; each case decides on from which content
		// field it may read.
		switch (v.getId()) {
			case R.id.tv_good_detail_parameter: // 参数
				showParamDialog();
				break;
			case R.id.tv_good_detail_comment_num: // 评价
			case R.id.rl_comment:
				// With no reviews the tap does nothing. Otherwise the good id comes from the field
				// matching from; flash sales use goodSeckill.goodId.
				if (goodAppraiseNum != 0) {
					bundle = new Bundle();
					if (from == SystemConstant.GROUP_BUY) {
						bundle.putLong("goodId", goodGroupContent.goodId);
					} else if (from == SystemConstant.FLASH_SALE) {
						bundle.putLong("goodId", flashSaleGoodInfoContent.goodSeckill.goodId);
					} else {
						bundle.putLong("goodId", content.goodId);
					}
					CommonUtils.toIntent(this, MoreCommentActivity.class, bundle, -1);
				}
				break;
			case R.id.tv_add_to_cart: // 添加购物车
				addCart();
				break;
			case R.id.cb_collect: // 收藏
				// Android toggles the CheckBox before calling onClick. When the user is not logged
				// in, the box is set back to unchecked and the login screen opens.
				if (!SharedPreferencesUtil.getBoolean("is_login", false)) {
					CommonUtils.toIntent(this, LoginActivity.class, -1);
					AppLog.debug("", "tvCollect:" + cbCollect.isChecked());
					if (cbCollect.isChecked()) {
						cbCollect.setChecked(false);
					}
					return;
				} else {
					// collect() reads the new checked state, so a box that is now unchecked means
					// the user asked to remove the good.
					collect();
				}
				break;
			case R.id.tv_exchange_now: // 立即兑换
				buyNow();
				break;
			case R.id.tv_good_detail_buy1:// 立即抢购
				// The first buy button acts only for group buys and flash sales. It shows a toast
				// instead of the dialog while the activity has not started or has ended.
				if (from == SystemConstant.GROUP_BUY) {
					if (goodGroupContent.groupStatus == 0 || goodGroupContent.groupStatus == -1) {
						ToastUtil.toastShow(this, "活动还未开始");
						return;
					} else if (goodGroupContent.groupStatus == 2) {
						ToastUtil.toastShow(this, "活动已结束");
						return;
					}
					buyNow2();
				} else if (from == SystemConstant.FLASH_SALE) {
					if (flashSaleGoodInfoContent.goodSeckill.status == 0 || flashSaleGoodInfoContent.goodSeckill.status == -1) {
						ToastUtil.toastShow(this, "活动还未开始");
						return;
					} else if (flashSaleGoodInfoContent.goodSeckill.status == 2) {
						ToastUtil.toastShow(this, "活动已结束");
						return;
					}
					buyNow3();
				}
				break;
			case R.id.tv_good_detail_cart: // 购物车
				CommonUtils.toIntent(this, CartActivity.class, -1);
				break;
			case R.id.tv_good_detail_buy2: // 立即购买
				buyNow();
				break;
			default:
				break;
		}
	}

	/**
	 * 加载最新评论数据
	 */
	private void loadAppraise() {
		// Reads content, so it runs only from the common-detail renderers. It does nothing when
		// the count is zero and leaves the row's visibility to the caller.
		GoodAppraise goodAppraise = content.goodAppraise;
		if (content.goodAppraiseNum != 0) {
			AppLog.debug("", "返回最新评论");
			// The avatar path is turned into a full URL and given a 100 by 100 size suffix.
			AsyncImageLoader.setYulanImages(civ, ApiConfig.getImageUrl(goodAppraise.avatarUrl) + ImageSizeUtils.setIamgeString(100, 100));
			if (TextUtils.isEmpty(goodAppraise.nickName)) {
				tvCommentName.setText("");
			} else {
				tvCommentName.setText("" + goodAppraise.nickName);
			}
			tvCommentContent.setText("" + goodAppraise.content);
			tvCommentTime.setText("" + DateFormatUtils.formatWithYMDHms(goodAppraise.createdTime));
			String spec = goodAppraise.spec;
			// An empty spec is shown as "无", so the label never ends in a blank.
			if (TextUtils.isEmpty(spec)) {
				spec = "无";
			}
			tvSize.setText("规格：" + spec);
			// The reply line is shown only when a seller reply exists and is hidden otherwise, so
			// reused rows show no old text.
			if (!TextUtils.isEmpty(goodAppraise.replyContent)) {
				tv_morecomment_reply.setVisibility(View.VISIBLE);
				tv_morecomment_reply.setText("卖家回复：\r\t" + goodAppraise.replyContent);
			} else {
				tv_morecomment_reply.setVisibility(View.GONE);
			}

			String picString = goodAppraise.shareOrderPics;

			// 解析字符串 获取图片列表
			mList.clear();
			if (!TextUtils.isEmpty(picString)) {
				String[] strArray = StrToArray.convertStrToArray(picString);
				for (int i = 0; i < strArray.length; i++) {
					mList.add(strArray[i]);
				}
			}

			// A new adapter is made on each load, wrapping the shared mList.
			gridadapter = new GridAdapter(this, mList, R.layout.view_gridview_item);
			nsgvPic.setAdapter(gridadapter);
			nsgvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//点击图片预览
					Intent intent = new Intent(GoodDetailsActivity.this, ImageActivity.class);
					// Only the tapped picture string is passed on, not the whole list.
					intent.putExtra("picStrs", mList.get(position));
					startActivity(intent);
				}
			});
			// Shown again here, so a row hidden by an earlier zero count reappears once a review
			// exists.
			mRlAppraise.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 收藏
	 */
	private void collect() {
		// By the time this runs the CheckBox has already toggled, so unchecked means remove and
		// checked means add.
		AppLog.debug("GoodDetailsActivity", "tvCollect:" + cbCollect.isChecked());
		if (!cbCollect.isChecked()) { // 从收藏到未收藏
			// 去除收藏
			AppLog.debug("GoodDetailsActivity", "取消收藏");
			requestDeteleCollectionGood();
		} else { // 从未收藏到收藏
			// 收藏
			AppLog.debug("GoodDetailsActivity", "收藏");
			requestAddCollectionGood();
		}
	}

	/**
	 * 收藏
	 */
	private void requestAddCollectionGood() {
		// For common goods the server's reply decides the checkbox: checked on success, unchecked
		// on failure, with the message shown as a toast.
		if (from == SystemConstant.COMMON_GOOD) {
			mHomeApi.requestCollectionGood(this, AccountConfig.getAccountId(), content.merchantId, content.goodId, 0, 0, new BaseApi.RequestCallBack() {
				@Override
				public void onSuccess(int code, String msg, Object object) {
					ToastUtil.toastShow(GoodDetailsActivity.this, msg);
					cbCollect.setChecked(true);
				}

				@Override
				public void onNetworkError() {
				}

				@Override
				public void onFailure(int code, String msg, Object object) {
					ToastUtil.toastShow(GoodDetailsActivity.this, msg);
					cbCollect.setChecked(false);
				}
			});
		} else {
			// For other types the ids are chosen by from; flash sales use good.id. The callbacks
			// are empty, so the checkbox keeps the state the user's tap gave it, whatever the
			// result.
			mHomeApi.requestCollectionGood(this, AccountConfig.getAccountId(), from == SystemConstant.FLASH_SALE ? flashSaleGoodInfoContent.good.merchantId : from == SystemConstant.GROUP_BUY ? goodGroupContent.merchantId : content.merchantId,
					from == SystemConstant.FLASH_SALE ? flashSaleGoodInfoContent.good.id : from == SystemConstant.GROUP_BUY ? goodGroupContent.goodId : content.goodId, 0, 0, new BaseApi.RequestCallBack() {

				@Override
				public void onSuccess(int code, String msg, Object object) {
				}

				@Override
				public void onNetworkError() {

				}

				@Override
				public void onFailure(int code, String msg, Object object) {

				}
			});
		}

	}

	/**
	 * 删除收藏
	 * String ids 商品或门店id 多个以,(英文)隔开
	 */
	private void requestDeteleCollectionGood() {
		// Sends one id as the comma-separated list the request takes. Success unchecks the box;
		// failure checks it again and shows the server message.
		if (from == SystemConstant.COMMON_GOOD) {
			mHomeApi.requestCollectDeleteIds(this, AccountConfig.getAccountId(), 0, content.goodId + "", new BaseApi.RequestCallBack() {
				@Override
				public void onSuccess(int code, String msg, Object object) {
					ToastUtil.toastShow(GoodDetailsActivity.this, msg);
					cbCollect.setChecked(false);
				}

				@Override
				public void onNetworkError() {

				}

				@Override
				public void onFailure(int code, String msg, Object object) {
					ToastUtil.toastShow(GoodDetailsActivity.this, msg);
					cbCollect.setChecked(true);
				}
			});
		} else {
			// For other entry types the id is chosen the same way as in requestAddCollectionGood;
			// here both outcomes update the checkbox and show a toast.
			mHomeApi.requestCollectDeleteIds(this, AccountConfig.getAccountId(), 0, (from == SystemConstant.FLASH_SALE ? flashSaleGoodInfoContent.good.id : from == SystemConstant.GROUP_BUY ? goodGroupContent.goodId : content.goodId) + "", new BaseApi.RequestCallBack() {
				@Override
				public void onSuccess(int code, String msg, Object object) {
					ToastUtil.toastShow(GoodDetailsActivity.this, msg);
					cbCollect.setChecked(false);
				}

				@Override
				public void onNetworkError() {

				}

				@Override
				public void onFailure(int code, String msg, Object object) {
					ToastUtil.toastShow(GoodDetailsActivity.this, msg);
					cbCollect.setChecked(true);
				}
			});
		}

	}

	/**
	 * 展示商品参数
	 */
	private void showParamDialog() {
		// The parameter list comes from the field matching from; for flash sales it sits on the
		// top-level content, not on good.
		if (from == SystemConstant.SCORE_EXCHANGE || from == SystemConstant.CONSUME_CARD || from == SystemConstant.COMMON_GOOD) {
			GooddetailParamsDialog2 paramsDialog = new GooddetailParamsDialog2(
					getApplicationContext(), content.descriptionList);
			paramsDialog.showDialog(this);
		} else if (from == SystemConstant.GROUP_BUY) {
			GooddetailParamsDialog2 paramsDialog = new GooddetailParamsDialog2(
					getApplicationContext(), goodGroupContent.descriptionList);
			paramsDialog.showDialog(this);
		} else if (from == SystemConstant.FLASH_SALE) {
			GooddetailParamsDialog2 paramsDialog = new GooddetailParamsDialog2(
					getApplicationContext(), flashSaleGoodInfoContent.descriptionList);
			paramsDialog.showDialog(this);
		}
	}

	/**
	 * 显示秒杀规格对话框
	 */
	private void buyNow3() {
		// The dialog returns the chosen spec, quantity, unit price, picture URL and stock. Login
		// is checked only after the choice, so a logged-out user loses the selection when sent to
		// login.
		SpecificationDialog specificationDialog = new SpecificationDialog();
		specificationDialog.showDialog(this, flashSaleGoodInfoContent, from);
		specificationDialog.setCallBack(new SpecificationDialog.SpecificationDialogCallBack() {

			@Override
			public void handle(String spec, int goodNum, double price, String url, int totalStore) {
				if (!SharedPreferencesUtil.getBoolean(
						"is_login", false)) {
					CommonUtils.toIntent(GoodDetailsActivity.this,
							LoginActivity.class, -1);
				} else {
					List<CartShopInfo> mDatas = new ArrayList<CartShopInfo>();
					List<CartGoodListInfo> cartGoodsList = new ArrayList<CartGoodListInfo>();
					// A one-good, one-shop list marked as selected is the shape
					// OrderConfirmActivity gets from the cart; flash sales pass empty shop name
					// fields.
					CartGoodListInfo gInfo = new CartGoodListInfo(spec + "",
							goodNum, flashSaleGoodInfoContent.good.id,
							true, 0,
							flashSaleGoodInfoContent.good.goodName,
							price, url, totalStore);
					cartGoodsList.add(gInfo);
					CartShopInfo shopInfo = new CartShopInfo(
							flashSaleGoodInfoContent.good.merchantId, cartGoodsList,
							"",
							true,
							"",
							"",
							"");
					mDatas.add(shopInfo);
					Bundle bundle = new Bundle();
					bundle.putInt("from", 0);
					bundle.putInt("goodtype", from);
					// The bundle gets the whole good's stock, while the item keeps the spec stock
					// the dialog reported.
					bundle.putInt("totalStore", flashSaleGoodInfoContent.good.store);
					bundle.putSerializable("goodInfo", (Serializable) mDatas);
					CommonUtils.toIntent(GoodDetailsActivity.this,
							OrderConfirmActivity.class, bundle, -1);
				}
			}
		});

	}

	/**
	 * 显示团购规格对话框
	 */
	private void buyNow2() {
		// Same flow as buyNow3, fed from goodGroupContent.
		SpecificationDialog specificationDialog = new SpecificationDialog();
		specificationDialog.showDialog(this, goodGroupContent, from);
		specificationDialog.setCallBack(new SpecificationDialog.SpecificationDialogCallBack() {

			@Override
			public void handle(String spec, int goodNum, double price, String url, int totalStore) {
				if (!SharedPreferencesUtil.getBoolean(
						"is_login", false)) {
					CommonUtils.toIntent(GoodDetailsActivity.this,
							LoginActivity.class, -1);
				} else {
					List<CartShopInfo> mDatas = new ArrayList<CartShopInfo>();
					List<CartGoodListInfo> cartGoodsList = new ArrayList<CartGoodListInfo>();
					CartGoodListInfo gInfo = new CartGoodListInfo(spec + "",
							goodNum, goodGroupContent.goodId, true,
							0, goodGroupContent.goodName, price,
							url,
							totalStore);
					cartGoodsList.add(gInfo);
					CartShopInfo shopInfo = new CartShopInfo(
							goodGroupContent.merchantId,
							cartGoodsList,
							"",
							true,
							"",
							"",
							"");
					mDatas.add(shopInfo);
					Bundle bundle = new Bundle();
					bundle.putInt("from", 0);
					bundle.putInt("goodtype", from);
					// Group buy passes the per-member purchase limit as well as the stock.
					bundle.putInt("limitBuyNum", goodGroupContent.memberlimitBuyNum);
					bundle.putInt("totalStore", goodGroupContent.store);
					bundle.putSerializable("goodInfo", (Serializable) mDatas);
					CommonUtils.toIntent(GoodDetailsActivity.this,
							OrderConfirmActivity.class, bundle, -1);
				}
			}
		});

	}

	/**
	 * 显示普通商品或积分商品规格对话框
	 */
	private void buyNow() {
		// Used for both the exchange button and the second buy button, with content from the
		// common detail request.
		SpecificationDialog specificationDialog = new SpecificationDialog();
		specificationDialog.showDialog(this, content, from);
		specificationDialog.setCallBack(new SpecificationDialog.SpecificationDialogCallBack() {

			@Override
			public void handle(String spec, int goodNum, double price, String url, int totalStore) {
				if (!SharedPreferencesUtil.getBoolean(
						"is_login", false)) {
					CommonUtils.toIntent(GoodDetailsActivity.this,
							LoginActivity.class, -1);
				} else {
					List<CartShopInfo> mDatas = new ArrayList<CartShopInfo>();
					List<CartGoodListInfo> cartGoodsList = new ArrayList<CartGoodListInfo>();
					CartGoodListInfo gInfo = new CartGoodListInfo(spec + "",
							goodNum, content.goodId, true,
							0, content.goodName, price,
							url,
							totalStore);
					cartGoodsList.add(gInfo);
					// Unlike the flash-sale and group paths, this fills the shop's name, nickname,
					// type and warehouse fields from content.
					CartShopInfo shopInfo = new CartShopInfo(
							content.merchantId,
							cartGoodsList,
							content.merchantName,
							true,
							content.nickName,
							content.merchantTypeEnName,
							content.wareHouseNo);
					mDatas.add(shopInfo);
					Bundle bundle = new Bundle();
					bundle.putInt("from", 0);
					bundle.putInt("goodtype", from);
					bundle.putInt("totalStore", content.totalStore);
					bundle.putSerializable("goodInfo", (Serializable) mDatas);
					CommonUtils.toIntent(GoodDetailsActivity.this,
							OrderConfirmActivity.class, bundle, -1);
				}
			}
		});
	}


	/**
	 * Shared by every add-cart request; it shows the server message on success or failure and
	 * stays silent on network errors.
	 */
	private BaseApi.RequestCallBack mAddCartCallBack = new BaseApi.RequestCallBack() {
		@Override
		public void onSuccess(int code, String msg, Object object) {
			ToastUtil.toastShow(GoodDetailsActivity.this, msg);
		}

		@Override
		public void onNetworkError() {

		}

		@Override
		public void onFailure(int code, String msg, Object object) {
			ToastUtil.toastShow(GoodDetailsActivity.this, msg);
		}
	};

	/**
	 * 添加购物车
	 */
	private void addCart() {
		// The dialog is built from content, and the request sends content.goodId with the chosen
		// quantity and spec. The result arrives in mAddCartCallBack.
		SpecificationDialog specificationDialog = new SpecificationDialog();
		specificationDialog.showDialog(this, content, from);
		specificationDialog.setCallBack(new SpecificationDialog.SpecificationDialogCallBack() {

			@Override
			public void handle(String spec, int goodNum, double price,
			                   String url, int totalStore) {

				if (!SharedPreferencesUtil.getBoolean("is_login", false)) {// 未登录
					CommonUtils.toIntent(GoodDetailsActivity.this, LoginActivity.class, -1);
				} else {
					if (from == SystemConstant.COMMON_GOOD) {
						mHomeApi.requestAddCart(GoodDetailsActivity.this, AccountConfig.getAccountId(), 0, content.goodId, goodNum, spec, mAddCartCallBack);

					} else {
						mHomeApi.requestAddCart(GoodDetailsActivity.this, AccountConfig.getAccountId(), 0, content.goodId, goodNum, spec, mAddCartCallBack);
					}

				}
			}
		});

	}
}
