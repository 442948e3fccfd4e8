/*
 * Builds and sends the mall's buyer-side server requests for search, goods, carts, orders,
 * payments, merchants and declarations. Each method fills a loopj RequestParams with form fields.
 * It then passes those fields to the inherited post, together with a server path, an int flag, the
 * caller's RequestCallBack and the model class for the reply. The methods keep no state and return
 * nothing. The only input they share is the account id read from AccountConfig, which many of them
 * add as memberId. Most list filters turn an id of 0 into an empty field rather than sending 0.
 */
package com.tortevex.bagushangcheng.home;

import android.content.Context;
import android.text.TextUtils;

import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.goodDetails.model.CommonModel;
import com.tortevex.bagushangcheng.goodDetails.model.DefaultAddressModel;
import com.tortevex.bagushangcheng.goodDetails.model.FlashSaleGoodInfoModel;
import com.tortevex.bagushangcheng.goodDetails.model.FreightModel;
import com.tortevex.bagushangcheng.goodDetails.model.GroupGoodInfoModel;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.goodDetails.model.PayWxModel;
import com.tortevex.bagushangcheng.home.model.AllianceMerchantModel;
import com.tortevex.bagushangcheng.home.model.CategoryModel;
import com.tortevex.bagushangcheng.home.model.ConsumeCardModel;
import com.tortevex.bagushangcheng.home.model.FlashSaleModel;
import com.tortevex.bagushangcheng.home.model.GroupBuyModel;
import com.tortevex.bagushangcheng.home.model.IndexModel;
import com.tortevex.bagushangcheng.home.model.MerchantDetailsModel;
import com.tortevex.bagushangcheng.home.model.PayByScanModel;
import com.tortevex.bagushangcheng.home.model.RecommendGoodListModel;
import com.tortevex.bagushangcheng.home.model.ScoreExchangeModel;
import com.tortevex.bagushangcheng.home.model.SearchHotWordsModel;
import com.tortevex.bagushangcheng.home.model.SearchResultModel;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

/**
 * Declares no fields of its own; every request goes out through BaseApi's post.
 */
public class HomeApi extends BaseApi{

	/**
	 * 请求商品列表
	 * @param context
	 * @param callBack
	 * @param pageNum
	 * @param keywords
	 * @param pageSize
	 * @param sortType
	 * @param systemBrandId
	 * @param shopCategoryId
	 * @param minPrice
	 * @param maxPrice
	 * @param goodTypeId
	 */
	public void requestSearchResult(Context context, RequestCallBack callBack, int pageNum, String keywords, int pageSize, int sortType, long systemBrandId, long shopCategoryId, String minPrice, String maxPrice, long goodTypeId){
		// Every search field is put even when unused, so the server always gets the full set. Only
		// systemBrandId and goodTypeId map a 0 id to an empty value.
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		requestParams.put("keywords", keywords);
		requestParams.put("sortType", sortType);
		// A systemBrandId of 0 means no brand filter and is sent empty, like goodTypeId below.
		requestParams.put("systemBrandId", systemBrandId == 0 ? "" : ""+systemBrandId);
		// Unlike systemBrandId, shopCategoryId is sent as its number even when it is 0.
		requestParams.put("shopCategoryId", shopCategoryId);
		// minPrice and maxPrice stay strings and are neither parsed nor checked here.
		requestParams.put("minPrice", minPrice);
		requestParams.put("maxPrice", maxPrice);
		// memberId is the current account id turned into text by concatenation.
		requestParams.put("memberId", AccountConfig.getAccountId()+"");
		// A goodTypeId of 0 becomes an empty field; any other id is put as a number, e.g. 12 goes
		// out as 12.
		if(goodTypeId == 0){
			requestParams.put("goodTypeId", "");
		}else{
			requestParams.put("goodTypeId", goodTypeId);
		}
		// Writes the sort type to the app log under tag 233 on every search call.
		AppLog.redLog("233", "sortType "+sortType);
		post(context, "/mobile/buyer/view/good/searchGood", requestParams, 1, callBack, SearchResultModel.class);
	}
	
	/**
	 * 请求热门搜索关键字
	 * @param context
	 * @param callBack
	 */
	public void requestIndexSearchHotWords(Context context, RequestCallBack callBack){
		// The hot-word request needs no fields, so an empty parameter set is posted.
		RequestParams requestParams = new RequestParams();
		post(context, "/mobile/buyer/view/good/goodHotWords", requestParams, 1, callBack, SearchHotWordsModel.class);
	}
	
	/**
	 * 请求商户详情信息
	 * @param context
	 * @param merchantId
	 */
	public void requestMerchantInfo(final Context context, long merchantId, RequestCallBack mCallBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("merchantId", merchantId);
		// Here memberId is put as returned by AccountConfig, not as text as in the search call.
		// The reply is read as PayByScanModel, unlike requestMerchantDeatils, which uses
		// MerchantDetailsModel.
		requestParams.put("memberId", AccountConfig.getAccountId());
		post(context, "/mobile/buyer/after/merchant/getMerchant", requestParams, 1, mCallBack, PayByScanModel.class);
	}
	
	/**
	 * 请求普通商品详情
	 * @param mContext
	 * @param goodId
	 * @param callBack
	 */
	public void requestCommonGoodDetail(final Context mContext,long goodId,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// The current account id goes along with the good id; the reply is read as CommonModel.
		requestParams.put("goodId", goodId);
		requestParams.put("memberId", AccountConfig.getAccountId());
		post(mContext, "/mobile/buyer/view/good/ptGoodInfo", requestParams, 1, callBack, CommonModel.class);
	}
	
	/**
	 * 商品收藏
	 * @param mContext
	 * @param goodId
	 * @param saleGoodId
	 * @param flag
	 */
	public void requestCollectionGood(final Context mContext, long memberId, long merchantId,long goodId,long saleGoodId,int flag,RequestCallBack callBack){
		// Both memberId and merchantId come from the caller here, not from AccountConfig.
		RequestParams requestParams = new RequestParams();
		requestParams.put("flag", flag);
		requestParams.put("goodId", goodId);
		requestParams.put("saleGoodId", saleGoodId);
		requestParams.put("merchantId", merchantId);
		requestParams.put("memberId", memberId);
		// Passes 0 in the flag slot where most requests pass 1; requestCollectDeleteIds and
		// requestOrderPayInfo do the same.
		post(mContext, "/mobile/buyer/after/collect/collectGood", requestParams, 0, callBack, BaseEntity.class);
	}
	
	/**
	 * 删除收藏的商品或商户
	 * @param mContext
	 * @param memberId
	 * @param flag
	 * @param ids
	 */
	public void requestCollectDeleteIds(final Context mContext,long memberId,int flag,String ids, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("memberId", memberId);
		requestParams.put("flag", flag);
		// ids goes out as one string exactly as the caller built it; nothing here splits or checks
		// it.
		requestParams.put("ids", ids);
		post(mContext, "/mobile/buyer/after/collect/deleteCollectById", requestParams, 0, callBack, BaseEntity.class);
	}
	
	/**
	 * 添加购物车
	 * @param mContext
	 * @param memberId
	 * @param saleGoodId
	 * @param goodId
	 * @param goodNum
	 * @param spec
	 * @param callBack
	 */
	public void requestAddCart(final Context mContext,long memberId,long saleGoodId,long goodId,int goodNum,String spec,RequestCallBack callBack){
		// goodNum and spec are sent unchecked, and memberId is the caller's value rather than the
		// stored account id.
		RequestParams requestParams = new RequestParams();
		requestParams.put("goodId", goodId);
		requestParams.put("goodNum", goodNum);
		requestParams.put("memberId", memberId);
		requestParams.put("saleGoodId", saleGoodId);
		requestParams.put("spec", spec);
		post(mContext, "/mobile/buyer/view/shoppingCart/shoppingCart-add", requestParams, 1, callBack, BaseEntity.class);
	}
	
	/**
	 * 收货地址信息
	 * @param mContext
	 * @param callBack
	 */
	public void requestReceiveAddressDefault(final Context mContext,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// Only the account id is needed; the reply is read as DefaultAddressModel.
		requestParams.put("memberId", AccountConfig.getAccountId()+"");
		post(mContext, "/mobile/buyer/after/receiveAdderss/getReceiveAddressDefault", requestParams, 1, callBack, DefaultAddressModel.class);
	}
	
	/**
	 * 请求邮费
	 * @param mContext
	 * @param addressId
	 * @param jsonObject
	 * @param callBack
	 */
	public void requestGetFreight(final Context mContext,long addressId,JsonObject jsonObject,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("addressId", addressId);
		// The JsonObject is put directly under jsonStr; it is not turned into text by this method.
		requestParams.put("jsonStr", jsonObject);
		// The only call in this class that passes an extra true to post; dropping it would select
		// the six-argument post used everywhere else.
		post(mContext, "/mobile/buyer/view/good/get-freight", requestParams, 1, callBack, FreightModel.class,true);
	}
	
	/**
	 * 提交订单
	 * @param mContext
	 * @param orderMsg
	 * @param callBack
	 */
	public void requestSumbitOrder(final Context mContext,JsonObject orderMsg,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// The whole order goes in the single orderMsg field, whose contents the caller builds.
		requestParams.put("orderMsg", orderMsg);
		post(mContext, "/mobile/buyer/view/good/submit-order", requestParams, 1, callBack, BaseEntity.class);
	}
	
	/**
	 * 请求订单支付信息
	 * @param context
	 * @param orderNo
	 * @param callBack
	 */
	public void requestOrderPayInfo(Context context, String orderNo, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderNo", orderNo);
		requestParams.put("memberId", AccountConfig.getAccountId()+"");
		// Uses the 0 flag like the two collection calls; the reply is read as
		// OnlineOrderDetailModel.
		post(context, "/mobile/buyer/after/order/order-pay-info", requestParams, 0, callBack, OnlineOrderDetailModel.class);
	}
	
	/**
	 * 修改订单支付方式
	 */
	public void requestOrderPayExecute(Context context, String orderNo, int payType, String payMoney,RequestCallBack callBack){
		// Posts to app-pay-execute, as do requestOrderPayWX and requestOrderPayExecute2. The three
		// differ only in the fields sent and in the model the reply is read as, here FreightModel.
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderNo", orderNo);
		requestParams.put("payType", payType);
		requestParams.put("payMoney", payMoney);
		post(context, "/mobile/view/pay/app-pay-execute", requestParams, 1, callBack, FreightModel.class);
	}
	
	/**
	 * Sends the same fields to the same path as requestOrderPayExecute but reads the reply as
	 * PayWxModel. Callers pick one of the two by the model they need.
	 */
	public void requestOrderPayWX(Context context, String orderNo, int payType, String payMoney,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderNo", orderNo);
		requestParams.put("payType", payType);
		requestParams.put("payMoney", payMoney);
		post(context, "/mobile/view/pay/app-pay-execute", requestParams, 1, callBack, PayWxModel.class);
	}
	
	/**
	 * Pays a declaration: orderNo is sent under the declarationrNo key, and the reply is read as
	 * FreightModel.
	 */
	public void requestPayByScanPayExecute(Context context, String orderNo, int payType, String paymentPassword,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("declarationrNo", orderNo);
		requestParams.put("payType", payType);
		requestParams.put("paymentPassword", paymentPassword);
		post(context, "/mobile/buyer/after/declaration/declaration-toOnlinePay", requestParams, 1, callBack, FreightModel.class);
	}
	
	/**
	 * Sends the same request as requestPayByScanPayExecute and differs only in reading the reply
	 * as PayWxModel.
	 */
	public void requestPayByScanPayWXExecute(Context context, String orderNo, int payType, String paymentPassword,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("declarationrNo", orderNo);
		requestParams.put("payType", payType);
		requestParams.put("paymentPassword", paymentPassword);
		post(context, "/mobile/buyer/after/declaration/declaration-toOnlinePay", requestParams, 1, callBack, PayWxModel.class);
	}
	
	/**
	 * 用积分补足货款信息
	 * @param mContext
	 * @param orderNo
	 */
	public void requestOrderPayByScore(Context mContext, String orderNo, String realPay , String pointPay, String password, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// realPay and pointPay stay strings and are not parsed or compared here; the password is
		// sent alongside them.
		requestParams.put("orderNo", orderNo);
		requestParams.put("realPay", realPay);
		requestParams.put("pointPay", pointPay);
		requestParams.put("password", password);
		post(mContext, "/mobile/buyer/after/order/generatePrePayOrder", requestParams, 1, callBack, BaseEntity.class);
	}
	
	
	/**
	 * Like requestOrderPayWX but without payMoney, so the server receives only the order number
	 * and pay type.
	 */
	public void requestOrderPayExecute2(Context context, String orderNo, int payType,RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("orderNo", orderNo);
		requestParams.put("payType", payType);
		post(context, "/mobile/view/pay/app-pay-execute", requestParams, 1, callBack, PayWxModel.class);
	}
	
	/**
	 * 特惠商户列表
	 * @param context
	 */
	public void requestMerchantList(Context context, int pageNum, int pageSize, String province, String city, String country, String merchantName, long merchatRangeId, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		// TextUtils.isEmpty is true for null as well as an empty string, so a null province goes
		// out as an empty field instead of being left out. The same holds for city, country and
		// merchantName.
		if(TextUtils.isEmpty(province)){
			requestParams.put("province", "");
		}else{
			requestParams.put("province", ""+province);
		}
		if(TextUtils.isEmpty(city)){
			requestParams.put("city", "");
		}else{
			requestParams.put("city", ""+city);
		}
		if(TextUtils.isEmpty(country)){
			requestParams.put("country", "");
		}else{
			requestParams.put("country", ""+country);
		}
		if(TextUtils.isEmpty(merchantName)){
			requestParams.put("merchantName", "");
		}else{
			requestParams.put("merchantName", ""+merchantName);
		}
		// A merchatRangeId of 0 means no range filter and is sent empty; other ids go out as text,
		// e.g. 7 becomes "7".
		if(merchatRangeId == 0){
			requestParams.put("merchatRangeId", "");
		}else{
			requestParams.put("merchatRangeId", ""+merchatRangeId);
		}
		post(context, "/mobile/buyer/after/merchant/merchant-list", requestParams, 1, callBack, AllianceMerchantModel.class);
	}
	
	/**
	 * 请求联盟商户列表分类
	 * @param context
	 * @param callBack
	 */
	public void requestMerchantRangeList(Context context, RequestCallBack callBack){
		// No fields are needed; the range list is read as CategoryModel.
		RequestParams requestParams = new RequestParams();
		post(context, "/mobile/buyer/after/merchantRange/merchantRange-list", requestParams, 1, callBack, CategoryModel.class);
	}
	
	/**
	 * 请求商城首页信息
	 * @param context
	 */
	public void requestIndex(Context context, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// The home page request needs no fields and is read as IndexModel.
		post(context, "/mobile/buyer/view/good/index", requestParams, 1, callBack, IndexModel.class);
	}
	
	/**
	 * 请求商户详情信息
	 * @param context
	 * @param merchantId
	 * @param callBack
	 */
	public void requestMerchantDeatils(Context context, long merchantId, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// merchantId is sent as text and, unlike requestMerchantInfo, without a memberId.
		requestParams.put("merchantId", ""+merchantId);
		post(context, "/mobile/buyer/after/merchant/merchant-deatils", requestParams, 1, callBack, MerchantDetailsModel.class);
		
	}
	
	/**
	 * 获取消费型商品列表
	 * @param context
	 * @param callBack
	 * @param pageNum
	 * @param pageSize
	 * @param sortType
	 * @param min
	 * @param max
	 * @param goodTypeId
	 */
	public void requestConsumptionGoodList(Context context, RequestCallBack callBack, int pageNum, int pageSize, int sortType, String min, String max, long goodTypeId){
		RequestParams requestParams = new RequestParams();
		// Uses the same paging and sort fields as the other list calls, but the price range goes
		// under min and max and the type id under typeId.
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		requestParams.put("sortType", sortType);
		requestParams.put("min", min);
		requestParams.put("max", max);
		if(goodTypeId == 0){
			requestParams.put("typeId", "");
		}else{
			requestParams.put("typeId", goodTypeId);
		}
		post(context, "/mobile/buyer/view/consumption/consumption-good-list", requestParams, 1, callBack, ConsumeCardModel.class);
	}
	
	/**
	 * 获取积分兑换商品列表数据
	 * @param context
	 * @param callBack
	 * @param pageNum
	 * @param pageSize
	 * @param sortType
	 * @param min
	 * @param max
	 * @param goodTypeId
	 */
	public void requestIntegralGoodList(Context context, RequestCallBack callBack, int pageNum, int pageSize, int sortType, String min, String max, long goodTypeId){
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		// This endpoint takes the page size under rows, not pageSize.
		requestParams.put("rows", pageSize);
		requestParams.put("sortType", sortType);
		// Only min is checked. If min is empty, integral is sent empty whatever max holds.
		// Otherwise min and max are joined with a hyphen, e.g. "100" and "500" give "100-500".
		if(TextUtils.isEmpty(min)){
			requestParams.put("integral", "");
		}else{
			requestParams.put("integral", ""+min+"-"+max);
		}
		// As in the search call, a goodTypeId of 0 becomes an empty field.
		if(goodTypeId == 0){
			requestParams.put("goodTypeId", "");
		}else{
			requestParams.put("goodTypeId", goodTypeId);
		}
		post(context, "/mobile/buyer/view/good/mobile-integral-page-data", requestParams, 1, callBack, ScoreExchangeModel.class);
	}
	
	/**
	 * 获取闪购商品列表数据
	 * @param context
	 * @param callBack
	 * @param pageNum
	 * @param pageSize
	 * @param sortType
	 * @param minPrice
	 * @param maxPrice
	 * @param goodTypeId
	 */
	public void requestFlashSaleGoodList(Context context, RequestCallBack callBack, int pageNum, int pageSize, int sortType, String minPrice, String maxPrice, long goodTypeId){
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		requestParams.put("sortType", sortType);
		requestParams.put("maxPrice", maxPrice);
		requestParams.put("minPrice", minPrice);
		// The flash-sale, group and recommend lists all send the type id under twoLevelTypeId, and
		// a 0 id goes out empty.
		if(goodTypeId == 0){
			requestParams.put("twoLevelTypeId", "");
		}else{
			requestParams.put("twoLevelTypeId", goodTypeId);
		}
		// The path prefix here is /mobile/view/buyer, not the /mobile/buyer/view used by most
		// calls.
		post(context, "/mobile/view/buyer/goodseckill/goodseckill-list", requestParams, 1, callBack, FlashSaleModel.class);
	}
	
	/**
	 * 获取商品详情
	 * @param context
	 * @param callBack
	 * @param goodSecKillId
	 */
	public void requestFlashSaleGoodInfo(Context context, RequestCallBack callBack, long goodSecKillId){
		RequestParams requestParams = new RequestParams();
		// The current account id goes along as text; the reply is read as FlashSaleGoodInfoModel.
		requestParams.put("goodSecKillId", goodSecKillId);
		requestParams.put("memberId", ""+AccountConfig.getAccountId());
		post(context, "/mobile/view/buyer/goodseckill/goodseckill-info", requestParams, 1, callBack, FlashSaleGoodInfoModel.class);
	}
	
	/**
	 * 获取拼团商品列表
	 * @param context
	 * @param callBack
	 * @param pageNum
	 * @param pageSize
	 * @param sortType
	 * @param minPrice
	 * @param maxPrice
	 * @param goodTypeId
	 */
	public void requestGroupGoodList(Context context, RequestCallBack callBack, int pageNum, int pageSize, int sortType, String minPrice, String maxPrice, long goodTypeId){
		// Sends the same fields as requestFlashSaleGoodList; only the path and the reply model
		// differ.
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		requestParams.put("sortType", sortType);
		requestParams.put("maxPrice", maxPrice);
		requestParams.put("minPrice", minPrice);
		if(goodTypeId == 0){
			requestParams.put("twoLevelTypeId", "");
		}else{
			requestParams.put("twoLevelTypeId", goodTypeId);
		}
		post(context, "/mobile/view/buyer/goodGroup/goodGroup-list", requestParams, 1, callBack, GroupBuyModel.class);
	}
	
	/**
	 * 获取拼团商品详情
	 * @param context
	 * @param callBack
	 * @param goodGroupId
	 */
	public void requestGroupGoodInfo(Context context, RequestCallBack callBack, long goodGroupId){
		RequestParams requestParams = new RequestParams();
		// Mirrors requestFlashSaleGoodInfo with the group id and reads the reply as
		// GroupGoodInfoModel.
		requestParams.put("goodGroupId", goodGroupId);
		requestParams.put("memberId", ""+AccountConfig.getAccountId());
		post(context, "/mobile/view/buyer/goodGroup/goodGroup-info", requestParams, 1, callBack, GroupGoodInfoModel.class);
	}
	
	/**
	 * 推荐商品列表
	 * @param context
	 * @param pageNum
	 * @param pageSize
	 * @param sortType
	 * @param minPrice
	 * @param maxPrice
	 * @param twoLevelTypeId
	 */
	public void requestRecommendGoodList(Context context, RequestCallBack callBack, int pageNum, int pageSize, int sortType, String minPrice, String maxPrice, long twoLevelTypeId){
		// Sends the same field set as the flash-sale and group lists, posted to good-recommend.
		RequestParams requestParams = new RequestParams();
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		requestParams.put("sortType", sortType);
		requestParams.put("maxPrice", maxPrice);
		requestParams.put("minPrice", minPrice);
		if(twoLevelTypeId == 0){
			requestParams.put("twoLevelTypeId", "");
		}else{
			requestParams.put("twoLevelTypeId", twoLevelTypeId);
		}
		post(context, "/mobile/buyer/view/good/good-recommend", requestParams, 1, callBack, RecommendGoodListModel.class);
	}
	
	/**
	 * 申报
	 * @param context
	 * @param declarationrNo
	 * @param goodInfo
	 * @param totalAmount
	 * @param score
	 * @param onlinePay
	 * @param cashPay
	 * @param merchantId
	 * @param payType
	 * @param paymentPassword
	 * @param callBack
	 */
	public void requestDeclarationSubmit(Context context, String declarationrNo, String goodInfo, Double totalAmount, String score, Double onlinePay, Double cashPay, long merchantId, int payType, String paymentPassword, RequestCallBack callBack){
		RequestParams requestParams = new RequestParams();
		// Every value except paymentPassword is concatenated into text, e.g. a totalAmount of 12.5
		// goes out as "12.5". Callers must pass non-null values, because concatenation would send
		// the word null.
		requestParams.put("declarationrNo", ""+declarationrNo);
		requestParams.put("goodInfo", ""+goodInfo);
		requestParams.put("totalAmount", ""+totalAmount);
		requestParams.put("score", ""+score);
		requestParams.put("onlinePay", ""+onlinePay);
		requestParams.put("cashPay", ""+cashPay);
		// merchantId comes from the caller, while memberId on the next line is always the stored
		// account id.
		requestParams.put("merchantId", ""+merchantId);
		requestParams.put("memberId", ""+AccountConfig.getAccountId());
		requestParams.put("payType", ""+payType);
		requestParams.put("paymentPassword", paymentPassword);
		post(context, "/mobile/buyer/after/declaration/declaration-submit", requestParams, 1, callBack, BaseEntity.class);
	}
	
	/**
	 * 纯积分支付
	 * @param context
	 * @param declarationrNo
	 * @param paymentPassword
	 */
	public void requestScorePay(Context context, String declarationrNo, String paymentPassword, RequestCallBack mCallBack){
		RequestParams requestParams = new RequestParams();
		// Only the declaration number and payment password are sent; the reply is read as
		// BaseEntity.
		requestParams.put("declarationrNo", declarationrNo);
		requestParams.put("paymentPassword", paymentPassword);
		post(context, "/mobile/buyer/after/declaration/declaration-toPointsPay", requestParams, 1, mCallBack, BaseEntity.class);
	}
	
}
