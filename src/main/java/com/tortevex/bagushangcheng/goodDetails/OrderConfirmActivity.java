/*
 * Builds the order-confirmation screen: goods grouped by shop arrive in the launching Intent, a
 * default receiving address is loaded, freight is requested per shop for that address, and the
 * payable total is shown before the order is submitted and the matching payment screen is opened.
 * mDatas is the shared model: the adapter renders it, the freight callbacks write into it,
 * quantity changes edit it, and both the total and the order body are read from it. The address
 * must be known before freight is requested, because each freight request carries addressId. The
 * cash total stored in amount is what the payment screen receives.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MyAppUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.goodDetails.adapter.OrderConfirmAdapter;
import com.tortevex.bagushangcheng.goodDetails.model.BuyNowModel;
import com.tortevex.bagushangcheng.goodDetails.model.DefaultAddressModel;
import com.tortevex.bagushangcheng.goodDetails.model.FreightModel;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.address.AddressActivity;
import com.tortevex.bagushangcheng.mine.model.AddressModel;
import com.tortevex.bagushangcheng.mine.order.PayOnLineActivity;
import com.tortevex.bagushangcheng.mine.order.PayOnLineScoreActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener, OrderConfirmAdapter.OrderNumberChangeListener{

  private static final String TAG = "OrderConfirmActivity";

  private TitleLayout mTitleLayout;
  private RelativeLayout mAddress;
  private TextView mPay,mTotalMoney;
  private TextView mReceiveName,mReceivePhone,mReceiveAddress,mNoAddress;
  private List<CartShopInfo> cartGoodInfoList;
  private NoScrollListView noScrollListView;
  /**
   * Sum of goods lines across all shops, computed once in getAmount; it counts list entries, not
   * quantities.
   */
  private int dataAmount;
  private OrderConfirmAdapter adapter;
  private BuyNowModel buyGoodInfo;
  /**
   * Source flag from the Intent; 0 and 1 both read the same "goodInfo" extra, and any other value
   * leaves mDatas as the empty list.
   */
  private int from;
  private int goodType;
  private int totalStore;
  /**
   * Per-order quantity cap, read only for group-buy goods; numberChangeListener may lower it to
   * totalStore.
   */
  private int limitNum;
  /**
   * 与后台交互商家留言map
   */
  private Map<String, String> mData;
  private int scale;// 积分支付比例
  private HomeApi mHomeApi;
  private DefaultAddressModel.DefaultAddressContent addressInfo;
  /**
   * Id of the chosen address; 0 means none is set yet, and submitOrder refuses to send the order
   * while it is 0.
   */
  private int addressId;
  /**
   * Cash total (freight plus goods) in yuan; it is written only on the cash branch of
   * updateToatalMoney and is passed to the payment screen.
   */
  private double amount;
  private double freight;
  /**
   * Shops with their goods lists; index i here matches the "content"+i message key and the i-th
   * shopOrder entry sent on submit.
   */
  private List<CartShopInfo> mDatas = new ArrayList<>();
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_confirm);
    initView();
    initData();
  }
  private void initView()
  {
    mData = new HashMap<>();
    mTitleLayout = (TitleLayout) findViewById(R.id.title);
    mTitleLayout.setTitle("确认订单");
    mTitleLayout.getRightView().setVisibility(View.GONE);
    mAddress = (RelativeLayout) findViewById(R.id.rl_address);
    mAddress.setOnClickListener(this);
    mPay = (TextView) findViewById(R.id.tv_good_detail_action);
    mPay.setOnClickListener(this);
    mTotalMoney = (TextView) findViewById(R.id.tv_real_money);
    mReceiveName = (TextView) findViewById(R.id.tv_name);
    mReceivePhone = (TextView) findViewById(R.id.tv_phone);
    mReceiveAddress = (TextView) findViewById(R.id.tv_address);
    mNoAddress = (TextView) findViewById(R.id.tv_no_address);
    noScrollListView = (NoScrollListView) findViewById(R.id.nslv_order_comfirm);
  }
  /**
   * The default scale is 80, and limitNum is left at 0 unless the goods type is group buy.
   */
  private void initData()
  {
    mHomeApi = new HomeApi();
    Intent intent = getIntent();
    goodType = intent.getIntExtra("goodtype",SystemConstant.COMMON_GOOD);
    from = intent.getIntExtra("from",0);
    scale = intent.getIntExtra("scale",80);
    totalStore = intent.getIntExtra("totalStore", 0);
    if (goodType == SystemConstant.GROUP_BUY){
      limitNum = intent.getIntExtra("limitBuyNum", 0);
    }
    if (from ==0)
    {
      mDatas = (List<CartShopInfo>) getIntent().getSerializableExtra("goodInfo");
    }
    else if (from == 1)
    {
      mDatas = (List<CartShopInfo>) getIntent().getSerializableExtra("goodInfo");
    }
    // The freight lookup depends on an address, so it is started from the address callback, not
    // here.
    getDefaultAddress();
    getAmount();
  }

  private void getAmount() {
    for (int i = 0; i < mDatas.size(); i++) {
      dataAmount += mDatas.get(i).cartGoodsList.size();
    }
  }

  /**
   * Adds cartGoodNum over every goods line of every shop, so two shops holding 2 and 3 items give
   * 5; submitOrder uses it to block empty orders.
   */
  private int getGoodNum() {
    int num = 0;
    for (CartShopInfo cart : mDatas) {
        for (CartGoodListInfo goodInfo : cart.cartGoodsList) {
          num += goodInfo.cartGoodNum;
        }
    }
    return num;
  }
  /**
   * The adapter is created on the first call and only refreshed afterwards; the listener is set
   * again on each call so quantity edits keep reaching this activity.
   */
  private void setAdapter(){
    if (adapter == null) {
      adapter = new OrderConfirmAdapter(this, mDatas,R.layout.item_order_confirm,from,scale, goodType, limitNum,totalStore);
      noScrollListView.setAdapter(adapter);
    }else {
     adapter.notifyDataSetChanged();
    }
    adapter.setNumberChangeListener(this);
  }

  /**
   * 获取默认收获地址
   */
  private void getDefaultAddress() {
    mHomeApi.requestReceiveAddressDefault(this, new BaseApi.RequestCallBack() {
      @Override
      public void onSuccess(int code, String msg, Object object) {
        DefaultAddressModel model = (DefaultAddressModel) object;
        addressInfo =  model.content;
        addressId = addressInfo.id;
        mReceiveName.setText(addressInfo.receiveName);
        mReceivePhone.setText(addressInfo.phoneNo);
        // The country part is optional and is left out when empty, so the address reads as
        // province, city, optional country, then detail.
        mReceiveAddress.setText(addressInfo.province  + addressInfo.city + (TextUtils.isEmpty(addressInfo.country)?"":addressInfo.country)  + addressInfo.detailAddr);
        mNoAddress.setVisibility(View.GONE);
        // Freight is fetched only after addressId has been filled from the response.
        getFreight();

      }

      @Override
      public void onNetworkError() {

      }

      @Override
      public void onFailure(int code, String msg, Object object) {
        // Only code 0 shows the "no address set" prompt; other failure codes leave the views
        // unchanged.
        if (code == 0){
          ToastUtil.toastShow(OrderConfirmActivity.this,msg);
          mNoAddress.setVisibility(View.VISIBLE);
          mNoAddress.setText(Html.fromHtml("您还没有设置地址，<font color=\"#ff0000\">马上去设置</font>"));
        }
      }
    });
  }
  /**
   * 获取运费
   */
  private int number;
  /**
   * Written on each loop pass in getFreight, so callbacks that read it see whatever index the loop
   * wrote last.
   */
  private int position_i;
  /**
   * Sends one freight request per shop, each listing goodId and goodNum for that shop's lines;
   * number is reset and recounts the lines on every call.
   */
  private void getFreight() {
    number = 0;
    for (int i  = 0; i<mDatas.size(); i++){
      // The final copy ties each callback to its own shop, so the freight from response n is
      // stored on shop n.
      final int n = i;
      JsonArray jsonArray = new JsonArray();
      for(int j  = 0; j <mDatas.get(i).cartGoodsList.size();j++ )
      {
        JsonObject jObject = new JsonObject();
        jObject.addProperty("goodId",mDatas.get(i).cartGoodsList.get(j).goodId + "");
        jObject.addProperty("goodNum",mDatas.get(i).cartGoodsList.get(j).cartGoodNum+"");
        jsonArray.add(jObject);
        number++;
      }
      JsonObject object = new JsonObject();
      object.add("goodIdAndNum",jsonArray);
      position_i = i;
      mHomeApi.requestGetFreight(this, addressId,object, new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
          FreightModel model = (FreightModel) object;
          // Freight is kept as a string on the shop; updateToatalMoney skips empty values when
          // summing.
          mDatas.get(n).freight = model.content;
          setAdapter();
          AppLog.blackLog(TAG,"mDatas.get(position_i).freight>position_i>" + mDatas.get(position_i).freight);
          AppLog.blackLog(TAG,"position_i + 1>>" + (position_i + 1));
          AppLog.blackLog(TAG,"mDatas.size()>>" + mDatas.size());
          // The total is refreshed when position_i + 1 equals the shop count, so with three shops
          // this needs position_i == 2.
          int p = position_i +1;
          if (p == mDatas.size()){
            updateToatalMoney(0,0);
            AppLog.blackLog(TAG,"position_i + 1) == mDatas.size()>>");
          }
        }

        // Without a freight the goods are still listed, so the order can be submitted.
        @Override
        public void onNetworkError() {
          setAdapter();
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
          ToastUtil.toastShow(OrderConfirmActivity.this, msg);
          setAdapter();
        }
      });

    }

  }
  /**
   * Starts from the passed freight and goods sums, which are (0,0) at the call site, then adds
   * each shop's freight and each checked line's cartGoodNum × goodPrice0.
   */
  private void updateToatalMoney(double tf,double totalGoodMoney) {
    double totalFreight = tf;
    for (int i = 0; i<mDatas.size(); i++){
      // A shop whose freight has not arrived or failed adds nothing, so the shown total can be
      // lower than the final one.
      if (!TextUtils.isEmpty(mDatas.get(i).freight)){
        totalFreight = totalFreight + Double.parseDouble(mDatas.get(i).freight);
      }else {
        AppLog.blackLog(TAG,"mDatas.get(i).freight>null>");
      }
    }
    for (int i = 0; i < mDatas.size(); i++) {
      for (int j = 0; j < mDatas.get(i).cartGoodsList.size(); j++) {
        if (mDatas.get(i).cartGoodsList.get(j).getChecked()) {
           if (mDatas.get(i).cartGoodsList.get(j).price == null) {
            totalGoodMoney = totalGoodMoney + (mDatas.get(i).cartGoodsList.get(j).cartGoodNum
                    * mDatas.get(i).cartGoodsList.get(j).goodPrice0);
           } else {
            totalGoodMoney = totalGoodMoney + (mDatas.get(i).cartGoodsList.get(j).cartGoodNum
                    * mDatas.get(i).cartGoodsList.get(j).goodPrice0);
          }
        }
      }
    }
    freight = totalFreight;
    // Score-only goods are shown in points, converted with 100/scale; for example goodPrice0 8,
    // quantity 2 and scale 80 give 8×100×2/80 = 20 points.
    if (MyAppUtil.isOnlyScorePay(goodType)) {
      totalGoodMoney = 100 * totalGoodMoney / scale;
      AppLog.blackLog(TAG, "goodPrice0>>" + mDatas.get(0).cartGoodsList.get(0).goodPrice0);
      // This overwrites the sum from the loop with the first line of the first shop only.
      totalGoodMoney = mDatas.get(0).cartGoodsList.get(0).goodPrice0 * 100 * mDatas.get(0).cartGoodsList.get(0).cartGoodNum / scale;
      mTotalMoney.setText("实付积分：" + new DecimalFormat("0.00").format(totalGoodMoney) + "积分");
    } else {// 现金支付用元
      // Example: freights "5" and "3.5" plus one checked line of 2 × 10 give amount 28.5, shown as
      // 28.50.
      amount = totalFreight + totalGoodMoney;
      AppLog.blackLog(TAG,"amount>>" + amount);
      mTotalMoney.setText("实付款：¥" + new DecimalFormat("0.00").format(amount));
    }

    }

  /**
   * 提交订单
   */

  private void submitOrder() {
    // The quantity check comes before the address check, so an empty order reports the quantity
    // message even when no address is set.
    if(getGoodNum() != 0){
    if (addressId == 0) {
      ToastUtil.toastShow(getApplicationContext(), "请先添加收货地址");
      return;
    }
    // Shop messages come from the adapter keyed "content"+shop index, matching the loop index
    // below.
    mData = adapter.getMessage();
    JsonArray jsonArr = new JsonArray();
    for (int i = 0; i < mDatas.size(); i++) {
      JsonArray jsonArray = new JsonArray();
      for (int j = 0; j < mDatas.get(i).cartGoodsList.size(); j++) {
        JsonObject jObject = new JsonObject();
        jObject.addProperty("goodId", mDatas.get(i).cartGoodsList.get(j).goodId + "");
        jObject.addProperty("goodNum", mDatas.get(i).cartGoodsList.get(j).cartGoodNum + "");
        jObject.addProperty("specifi", mDatas.get(i).cartGoodsList.get(j).cartSpec + "");
        jObject.addProperty("shoppingCartId", mDatas.get(i).cartGoodsList.get(j).cartId + "");
        jsonArray.add(jObject);
      }
      JsonObject object = new JsonObject();
      object.add("goodOrderList", jsonArray);
      object.addProperty("merchantId", mDatas.get(i).merchantId + "");
      AppLog.debug("获取留言"+i , mData.get("content" + i));
      // Each shop entry carries its goods (id, count, spec, cart id), the merchant id and the
      // message typed for that shop.
      object.addProperty("leaveMsg",mData.get("content" + i) + "");
      jsonArr.add(object);
    }
    JsonObject oJsonObject = new JsonObject();
    oJsonObject.add("shopOrder", jsonArr);
    oJsonObject.addProperty("memberId", AccountConfig.getAccountId());
    oJsonObject.addProperty("addressId", addressId);
    mHomeApi.requestSumbitOrder(getApplicationContext(), oJsonObject, new BaseApi.RequestCallBack() {
      @Override
      public void onSuccess(int code, String msg, Object object) {
        AppLog.debug("","3333333333");
        Bundle bundle = new Bundle();
        // The response message is used as the order number for the payment screen.
        bundle.putString("orderNo", msg);
        bundle.putDouble("money", amount);
        bundle.putInt("goodType", goodType);
        bundle.putInt("scale", scale);
        // The same goods-type test as the total decides between the points and cash payment
        // screens.
        if (MyAppUtil.isOnlyScorePay(goodType)) {
          CommonUtils.toIntent(OrderConfirmActivity.this, PayOnLineScoreActivity.class, bundle, -1);
        }else {
          CommonUtils.toIntent(OrderConfirmActivity.this, PayOnLineActivity.class, bundle, -1);
        }
        // The confirm screen is closed so going back from payment does not return to an order that
        // was already submitted.
        finish();
      }

      @Override
      public void onNetworkError() {

      }

      @Override
      public void onFailure(int code, String msg, Object object) {
        ToastUtil.toastShow(OrderConfirmActivity.this, msg);
      }
    });
    }else {
      ToastUtil.toastShow(this,"您的商品数量为0");
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Opens the address picker with from=0; the result returns through onActivityResult under
      // REQUEST_COMMON.
      case R.id.rl_address:
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        CommonUtils.toIntent(this, AddressActivity.class, bundle, SystemConstant.REQUEST_COMMON);
        break;
      case R.id.tv_good_detail_action:
        submitOrder();
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case SystemConstant.REQUEST_COMMON:
        // A picked address replaces the shown one and triggers a new freight lookup, because
        // freight depends on addressId.
        if (resultCode == RESULT_OK) {
          AddressModel.AddressInfo info = (AddressModel.AddressInfo) data.getSerializableExtra("address");
          mReceiveName.setText(info.receiveName + "");
          mReceivePhone.setText(info.phoneNo+ "");
          String country = info.country;
          if (TextUtils.isEmpty(country)){
            country = "";
          }
          mReceiveAddress.setText(info.province+info.city + country+info.detailAddr);
          addressId = info.id;
          mNoAddress.setVisibility(View.GONE);
          AppLog.debug("","addressId:" + addressId);
          getFreight();
        }else {
            // Without a picked address the default address is loaded again, which also refetches
            // freight on success.
            getDefaultAddress();
        }
        break;
    }
  }

  @Override
  public void numberChangeListener(String number) {
    // Only the first line of the first shop is edited, so this quantity flow assumes a single-item
    // order; number must parse as an int.
    if (goodType == SystemConstant.GROUP_BUY && limitNum < Integer.parseInt(number)) {
        mDatas.get(0).cartGoodsList.get(0).cartGoodNum = limitNum;
        ToastUtil.toastShow(this, "最大购买数量：" + limitNum);
    } else if (totalStore < Integer.parseInt(number)) {
        mDatas.get(0).cartGoodsList.get(0).cartGoodNum = totalStore;
        // Example: totalStore 5 and an input of "7" set the quantity to 5, show the stock toast
        // and also lower limitNum to 5.
        limitNum = totalStore;
        ToastUtil.toastShow(this, "库存量：" + totalStore);
    } else {
        mDatas.get(0).cartGoodsList.get(0).cartGoodNum = Integer.parseInt(number);
    }
    adapter.notifyDataSetChanged();
    // A changed quantity changes the freight request body, so freight and then the total are
    // requested again.
    getFreight();
  }
  Timer timer = new Timer();
  private Handler mHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      int what = msg.what;
    }
  };
}
