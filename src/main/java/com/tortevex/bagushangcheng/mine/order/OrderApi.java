/*
 * Builds the form parameters for each order and after-sale request and sends them through
 * BaseApi.post, each method to its own path under /mobile/buyer/after/order/. Every method except
 * getWuliuCompanyList adds memberId, taken from AccountConfig at the moment of the call. The class
 * passed to post names the model the response becomes; MyOrderFragment, for one, casts the success
 * object from requestOrderList to OrderModel. OrderApi keeps no fields, so its methods can be
 * called in any order. Results come back only through the RequestCallBack given to each call.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.content.Context;

import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.model.CommentModel;
import com.tortevex.bagushangcheng.mine.model.OrderAllModel;
import com.tortevex.bagushangcheng.mine.model.OrderApplyGoodModel;
import com.tortevex.bagushangcheng.mine.model.OrderDetailModel;
import com.tortevex.bagushangcheng.mine.model.OrderModel;
import com.tortevex.bagushangcheng.mine.model.ReturnDetailRecordModel;
import com.tortevex.bagushangcheng.mine.model.WuliuCompanyModel;
import com.tortevex.bagushangcheng.mine.model.WuliuInfoModel;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

public class OrderApi extends BaseApi{
    /**
     * 我的订单-全部订单数量查询
     */
    public void requestAllOrderList(Context context, RequestCallBack callBack) {
        // The only request that passes 0 as post's fourth argument; every other method here passes
        // 1.
        RequestParams params = new RequestParams();
        // Joining with the empty string sends the account id in its string form.
        params.put("memberId", "" + AccountConfig.getAccountId());
        post(context, "/mobile/buyer/after/order/getStatistics", params, 0, callBack, OrderAllModel.class);
    }

    /**
     * 我的订单-订单列表
     * @param context
     * @param pageNum
     * @param pageSize
     * @param index 1-全部订单；2-待付款；3-待发货；4-待收货；
     * @param callBack
     */
    public void requestOrderList(Context context, int pageNum, int pageSize, int index, RequestCallBack callBack) {
        // The values come from MyOrderFragment: pageNum is its page counter starting at 1,
        // pageSize is its 10, and index is the tab status from 1 to 4.
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("index", index);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // The only call that uses the post form with an extra boolean, set to true; the fragment
        // appends the OrderModel's content list from the response.
        post(context, "/mobile/buyer/after/order/order-list", params, 1, callBack, OrderModel.class,true);
    }

    /**
     * 订单详情
     */
    public void requestOrderDetail(Context context, String orderNo, RequestCallBack callBack) {
        // The order calls from here to requestOrderAppraise all send memberId plus orderNo and
        // differ only in path and response class.
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        post(context, "/mobile/buyer/after/order/order-detail", params, 1, callBack, OrderDetailModel.class);
    }

    /**
     * 取消订单
     */
    public void requestCancelOrder(Context context, String orderNo, String reason, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        params.put("reason", reason);
        post(context, "/mobile/buyer/after/order/canel-order", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 提醒发货
     */
    public void requestTipOrder(Context context, String orderNo, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        post(context, "/mobile/buyer/after/order/tip-order", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 延长收货
     */
    public void requestDelayOrder(Context context, String orderNo, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        post(context, "/mobile/buyer/after/order/delay-order", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 确认收货
     */
    public void requestConfirmOrder(Context context, String orderNo, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        post(context, "/mobile/buyer/after/order/confirm-order", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 删除订单
     */
    public void requestDeleteOrder(Context context, String orderNo, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        post(context, "/mobile/buyer/after/order/delete-order", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 查询物流信息
     */
    public void requestOrderDelivery(Context context, String orderNo, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        // Among the orderNo calls, detail replies with OrderDetailModel, delivery with
        // WuliuInfoModel and appraise with CommentModel, and the rest with BaseEntity.
        post(context, "/mobile/buyer/after/order/order-delivery", params, 1, callBack, WuliuInfoModel.class);
    }

    /**
     * 查询评论信息
     */
    public void requestOrderAppraise(Context context, String orderNo, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("orderNo", orderNo);
        post(context, "/mobile/buyer/after/order/appraise", params, 1, callBack, CommentModel.class);
    }

    /**
     * 添加评论信息
     */
    public void requestOrderAddAppraise(Context context, JsonObject appraiseMsg, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        // appraiseMsg is the only value in this class passed as a Gson JsonObject; every other
        // parameter is a string or a number.
        params.put("appraiseMsg", appraiseMsg);
        post(context, "/mobile/buyer/after/order/addAppraise", params, 1, callBack, BaseEntity.class);
    }
    /**
     *申请退款
     */
    public void requestApplyMoneyRefund(Context context,long recordId, int type, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        // From here on the methods key on a long recordId rather than an orderNo string.
        params.put("recordId",recordId);
        params.put("type",type);
        // The refund and return requests send the same three keys and both expect an
        // OrderApplyGoodModel, differing only in path.
        post(context,"/mobile/buyer/after/order/apply-money-refund",params,1,callBack, OrderApplyGoodModel.class);
    }
    /**
     *提交退款申请
     */
    public void requestApplyMoneyAdd(Context context,long recordId, long reasonId ,String remark, String applyPics, int type, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        params.put("reasonId",reasonId);
        params.put("remark",remark);
        // Images go under applyPics here but under picUrl in requestApplyGoodAdd; each path has
        // its own key name, so the two must not be swapped.
        params.put("applyPics",applyPics);
        params.put("type",type);
        post(context,"/mobile/buyer/after/order/apply-money-add",params,1,callBack, BaseEntity.class);
    }
    /**
     *申请退货
     */
    public void requestApplyGoodRefund(Context context,long recordId, int type, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        params.put("type",type);
        post(context,"/mobile/buyer/after/order/apply-good-refund",params,1,callBack, OrderApplyGoodModel.class);
    }
    /**
     *提交退货申请
     */
    public void requestApplyGoodAdd(Context context,long recordId, long reasonId ,String remark, String picUrl, int type, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        params.put("reasonId",reasonId);
        params.put("remark",remark);
        params.put("picUrl",picUrl);
        params.put("type",type);
        post(context,"/mobile/buyer/after/order/apply-good-add",params,1,callBack, BaseEntity.class);
    }
    /**
     *退款申请详情
     */
    public void requestApplyMoneyDetail(Context context,long recordId, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        // The refund and return detail requests share ReturnDetailRecordModel as their response
        // type.
        post(context,"/mobile/buyer/after/order/apply-money-detail",params,1,callBack, ReturnDetailRecordModel.class);
    }
    /**
     *申请退货详情
     */
    public void requestApplyGoodDetail(Context context,long recordId, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        post(context,"/mobile/buyer/after/order/apply-good-detail",params,1,callBack, ReturnDetailRecordModel.class);
    }
    /**
     *取消申请退款
     */
    public void requestCancelApplyMoney(Context context,long recordId, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        post(context,"/mobile/buyer/after/order/cancel-apply-money",params,1,callBack, BaseEntity.class);
    }
    /**
     *取消申请退货
     */
    public void requestCancelApplyGood(Context context,long recordId, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        post(context,"/mobile/buyer/after/order/cancel-apply-good",params,1,callBack, BaseEntity.class);
    }
    /**
     *申请介入
     */
    public void requestApplyDispute(Context context,long recordId, RequestCallBack callBack){
        // requestApplyDispute and requestDispute post to different paths, apply-dispute and
        // applyDispute; keep each exactly as written.
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        post(context,"/mobile/buyer/after/order/apply-dispute",params,1,callBack, BaseEntity.class);
    }
    /**
     *提交介入申请
     */
    public void requestDispute(Context context,long recordId,int disputeTypeId,String disputeRemark,String disputePicUrl,RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        params.put("recordId",recordId);
        // disputeTypeId is sent as an int, while the refund and return submissions send reasonId
        // as a long.
        params.put("disputeTypeId",disputeTypeId);
        params.put("disputeRemark",disputeRemark);
        params.put("disputePicUrl",disputePicUrl);
        post(context,"/mobile/buyer/after/order/applyDispute",params,1,callBack, BaseEntity.class);
    }
    /**
     *登记退货物流信息
     */
    public void requestReturnGood(Context context,long recordId,String wuliuCompanyName,String wuliuNo,String wuliuRemark,String wuliuPicUrl,RequestCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("memberId", ""+AccountConfig.getAccountId());
        // The four shipment strings for the return go out under wuliu-prefixed keys alongside
        // recordId.
        params.put("recordId",recordId);
        params.put("wuliuCompanyName",wuliuCompanyName);
        params.put("wuliuNo",wuliuNo);
        params.put("wuliuRemark",wuliuRemark);
        params.put("wuliuPicUrl",wuliuPicUrl);
        post(context,"/mobile/buyer/after/order/registGoodAddress",params,1,callBack, BaseEntity.class);
    }
    /**
     *获取物流公司
     */
    public void getWuliuCompanyList(Context context, RequestCallBack callBack){
        RequestParams params = new RequestParams();
        // The only request without memberId: it sends an empty params object and expects a
        // WuliuCompanyModel.
        post(context,"/mobile/buyer/after/order/get-wuliuCompany-list",params,1,callBack, WuliuCompanyModel.class);
    }
}
