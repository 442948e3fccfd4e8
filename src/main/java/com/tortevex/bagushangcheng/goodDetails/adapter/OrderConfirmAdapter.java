/*
 * Builds the order-confirmation list, where each row is one merchant with its own nested goods
 * list, freight and buyer-message box. Typed messages are kept in mMessage across view recycling
 * and read back through getMessage. One caller-set OrderNumberChangeListener receives quantity
 * changes from the goods rows, which show a quantity picker only when from is 0. scale and
 * goodType decide whether prices appear in money or in points.
 */
package com.tortevex.bagushangcheng.goodDetails.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.MyAppUtil;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.NumberView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单适配器：每行一个商家，含商家的商品列表、运费和买家留言
 */
public class OrderConfirmAdapter extends CommonAdapter<CartShopInfo> {
    private int from;			// 0 立即购买 1 购物车结算
    private int scale;			// 积分支付比例
    private int goodType;		// 商品类型
    /**
     * Null until setNumberChangeListener is called; quantity changes are dropped while it is null.
     */
    private OrderNumberChangeListener numberChangeListener;
    /**
     * 买家留言，key为"content"+商家位置
     */
    private Map<String, String> mMessage = new HashMap<String, String>();

    public OrderConfirmAdapter(Context context, List<CartShopInfo> mDatas, int layoutId, int from, int scale,
                               int goodType, int limitNum, int totalStore) {
        super(context, mDatas, layoutId);
        this.from = from;
        this.scale = scale;
        this.goodType = goodType;
        // limitNum和totalStore的限制由OrderConfirmActivity的numberChangeListener处理
    }

    public interface OrderNumberChangeListener {
        void numberChangeListener(String number);
    }

    public void setNumberChangeListener(OrderNumberChangeListener numberChangeListener) {
        this.numberChangeListener = numberChangeListener;
    }

    /**
     * 获取买家留言
     */
    public Map<String, String> getMessage() {
        // Returns the live field rather than a copy, so later edits in the list show up in the
        // returned map.
        return mMessage;
    }

    @Override
    public void convert(ViewHolder helper, CartShopInfo item, final int position) {
        helper.setText(R.id.tv_shop_name, item.merchantName);
        NoScrollListView nslv = helper.getView(R.id.nslv_order_goods);
        // A fresh OrderGoodAdapter is set on each bind, because the recycled nested list may hold
        // another merchant's goods.
        nslv.setAdapter(new OrderGoodAdapter(mContext, item.cartGoodsList, R.layout.item_cart_listview));
        // 运费
        if (!TextUtils.isEmpty(item.freight)) {
            // freight is a numeric string that is parsed and passed to save2. An empty or null
            // value shows ¥0.00.
            helper.setText(R.id.tv_freight, "¥" + StringUtils.save2(Double.parseDouble(item.freight)));
        } else {
            helper.setText(R.id.tv_freight, "¥0.00");
        }
        // 买家留言：监听只加一次，按tag中的位置保存
        final EditText etMsg = helper.getView(R.id.et_leave_msg);
        // A null tag means a newly inflated EditText, while recycled ones already carry a position
        // tag and their watcher. Checking the tag keeps one watcher per view.
        if (etMsg.getTag() == null) {
            etMsg.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The key is read from the tag when the text changes rather than captured in
                    // advance, so a recycled box writes to the merchant it currently shows.
                    String key = "content" + etMsg.getTag();
                    // Writes only when the text differs from the stored value, treating a missing
                    // entry as "". Typing "a" into an unused box at position 0 stores content0=a,
                    // while restoring the same text stores nothing.
                    if (!s.toString().equals(mMessage.get(key) == null ? "" : mMessage.get(key))) {
                        mMessage.put(key, s.toString());
                    }
                }
            });
        }
        // The tag must change before setText, because setText fires afterTextChanged. With the old
        // tag still set, this merchant's restored text would overwrite the previous merchant's
        // entry.
        etMsg.setTag(position);
        String msg = mMessage.get("content" + position);
        etMsg.setText(msg == null ? "" : msg);
    }

    /**
     * 商家内的商品列表适配器
     */
    private class OrderGoodAdapter extends CommonAdapter<CartGoodListInfo> {

        public OrderGoodAdapter(Context context, List<CartGoodListInfo> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, CartGoodListInfo item, int position) {
            // The row reuses the cart item layout, whose selection checkbox has no use here.
            helper.setVisible(R.id.cb_cart_listview, false);
            helper.setText(R.id.tv_cart_name, item.goodName);
            // 积分商品显示积分，其他显示价格
            if (MyAppUtil.isOnlyScorePay(goodType)) {
                // The points price is goodPrice0 × 100 / scale; for example, a price of 10 with
                // scale 50 gives 20 before save2 formats it.
                helper.setText(R.id.tv_cart_price, StringUtils.save2(item.goodPrice0 * 100 / scale) + "积分");
            } else {
                helper.setText(R.id.tv_cart_price, "¥" + StringUtils.save2(item.goodPrice0));
            }
            String spec = item.cartSpec;
            if (TextUtils.isEmpty(spec)) {
                spec = "无";
            }
            helper.setText(R.id.tv_cart_standard, "规格：" + spec);
            helper.setText(R.id.tv_cart_num, "×" + item.cartGoodNum);
            // 商品图片取第一张
            if (!TextUtils.isEmpty(item.goodMainPics)) {
                // Only the first non-empty entry of the comma list is loaded, so ",a.jpg,b.jpg"
                // loads a.jpg. If there is no such entry, the image view is left as it is.
                String[] urls = item.goodMainPics.split(",");
                for (int i = 0; i < urls.length; i++) {
                    if (!TextUtils.isEmpty(urls[i])) {
                        AsyncImageLoader.setAsynDownloadImages((ImageView) helper.getView(R.id.iv_cart_listview),
                                ApiConfig.getImageUrlUnitDp(mContext, urls[i], 80, 80));
                        break;
                    }
                }
            }
            // 立即购买时可修改数量，购物车结算的数量在购物车中已确定
            NumberView numberView = helper.getView(R.id.numberview);
            if (from == 0) {
                numberView.setVisibility(View.VISIBLE);
                //去掉监听，防止setNumber方法触发OnNumberChangeListener监听
                numberView.setOnNumberChangeListener(null);
                numberView.setMaxNum(item.store0);
                numberView.setNumber(item.cartGoodNum);
                numberView.setOnNumberChangeListener(new NumberView.onNumberChangeListener() {
                    @Override
                    public void onNumberChanged(int num) {
                        if (numberChangeListener != null) {
                            // Only the new count is passed on, as a string, with no index of the
                            // good that changed.
                            numberChangeListener.numberChangeListener(num + "");
                        }
                    }
                });
            } else {
                // The listener is cleared as well, so a hidden, recycled picker stops forwarding
                // changes.
                numberView.setOnNumberChangeListener(null);
                numberView.setVisibility(View.GONE);
            }
        }
    }
}
