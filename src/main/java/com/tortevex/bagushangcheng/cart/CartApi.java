/*
 * Wraps the shopping-cart endpoints. Each method builds form parameters and posts them to a
 * relative path through the inherited BaseApi.post. The response is parsed into CartModel for the
 * list and BaseEntity for the other calls, and the caller's callback gets the outcome.
 */
package com.tortevex.bagushangcheng.cart;

import android.content.Context;

import com.tortevex.bagushangcheng.cart.mode.CartModel;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

/**
 * 购物车api相关请求
 */
public class CartApi extends BaseApi {

    /**
     * 获取购物车列表
     */

    public void requestCartList(Context mContext, RequestCallBack callBack, int page, int pageSize, long userId) {
        // Paging values are passed through as given, and memberId selects whose cart is listed.
        RequestParams params = new RequestParams();
        params.put("pageNum", page);
        params.put("pageSize", pageSize);
        params.put("memberId", userId);
        post(mContext, "/mobile/buyer/view/shoppingCart/shoppingCart-list", params, 1, callBack, CartModel.class);
    }

    /**
     * 删除购物车失效商品
     */

    public void requestdeleteLoseGood(Context mContext, RequestCallBack callBack, String cartIds) {
        RequestParams params = new RequestParams();
        // cartIds is sent unchanged as one string under the key cartId, so the caller must build
        // it in the form the server reads.
        params.put("cartId", cartIds);
        post(mContext, "/mobile/buyer/view/shoppingCart/shoppingCart-delete", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 购物车提交订单
     */

    public void requestSumbitOrder(Context mContext, JsonObject jsonStr, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        // The whole order travels as one JsonObject parameter named orderMsg.
        params.put("orderMsg", jsonStr);
        post(mContext, "/mobile/buyer/view/good/submit-order", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 购物车修改商品数量
     */

    public void requestCartGoodNumChanged(Context mContext, long cartId, int goodNum, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        // goodsNum is the new quantity.
        params.put("cartId", cartId);
        params.put("goodsNum", goodNum);
        // The server is sent the absolute count for one cart row, not a change.
        post(mContext, "/mobile/buyer/view/shoppingCart/changGoodNum", params, 1, callBack, BaseEntity.class);
    }

}
