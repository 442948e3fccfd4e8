/*
 * Collects assorted member-area requests: favourites, goods reports, identity checks, score, prize
 * records, invited friends, stock lookup, the app update check, reviews and feedback. Each method
 * fills RequestParams and posts once, naming the model class the reply is read into. Most read the
 * member id from AccountConfig and send it as a string; the two favourites calls take it as a
 * parameter, and the stock, update and review calls send none. The last three methods pass an
 * extra true to post. AddressActivity uses requestPrizeReceiveaddress when choosing an address for
 * a prize.
 */
package com.tortevex.bagushangcheng.mine.apiwrap;

import android.content.Context;

import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.goodDetails.model.GetRestoreModel;
import com.tortevex.bagushangcheng.goodDetails.model.MoreCommentModel;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.model.FriendInfoModel;
import com.tortevex.bagushangcheng.mine.model.IdentityInfoModel;
import com.tortevex.bagushangcheng.mine.model.IdentityModel;
import com.tortevex.bagushangcheng.mine.model.MemberScoreModel;
import com.tortevex.bagushangcheng.mine.model.MyCollectGoodInfoModel;
import com.tortevex.bagushangcheng.mine.model.PrizeInfoModel;
import com.tortevex.bagushangcheng.mine.model.ReportModel;
import com.tortevex.bagushangcheng.mine.model.ScoreModel;
import com.tortevex.bagushangcheng.mine.model.UpdataSoftEntity;
import com.loopj.android.http.RequestParams;

public class CollectiAddMoreApi extends BaseApi{

    //我的线上收藏

    public void requestCollecGoodtList(Context context, long memberId, int flag, int pageNum, int pageSize, RequestCallBack callBack) {
        // flag is passed as given here and in requestCollectDeleteIds; the page values are sent
        // unchanged.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);//number 会员id
        params.put("flag", flag);//number 收藏类型
        params.put("pageNum", pageNum);//number 页码
        params.put("pageSize", pageSize);//number 每页条数

        post(context, "/mobile/buyer/after/collect/getCollectListByPage", params, 1, callBack, MyCollectGoodInfoModel.class);
    }

    public void requestCollectDeleteIds(Context context, long memberId, int flag, String ids, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);//number 会员id
        params.put("flag", flag);//number 收藏类型
        // ids is sent as one string exactly as the caller built it.
        params.put("ids", ids);//str 收藏id

        post(context, "/mobile/buyer/after/collect/deleteCollectById", params, 0, callBack, BaseEntity.class);
    }

    /**
     * 物品举报
     *
     * @param context
     * @param callBack
     */
    public void requestDeclarationList(Context context, int pageNum, int pageSize, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        // The member is always the current account; page values are passed through unchanged.
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        post(context, "/mobile/buyer/after/declaration/declaration-list", params, 0, callBack, ReportModel.class);
    }

    /**
     * 我的线上_个人认证
     *
     * @param context
     *
     */
    public void requestIdentity(Context context, String realName, String idNum, String headUrlPo, String headUrlNe, RequestCallBack callBack) {
        // The two image fields are strings, not files, so this request carries no image data.
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        params.put("realName", realName); //str 真实姓名
        params.put("idNum", idNum);//str 身份证号码
        params.put("headUrlPo", headUrlPo);//str 身份证头像正面
        params.put("headUrlNe", headUrlNe);//str 身份证头像反面
        post(context, "/mobile/buyer/after/member/identity", params, 0, callBack, BaseEntity.class);
    }

    /**
     * 我的线上_查询实名认证
     *
     * @param context
     *
     * @param callBack
     */
    public void requestIdentityMember(Context context, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        // Only the member id is sent; the reply is parsed as IdentityModel, while
        // requestIdentityMemberInfo reads another path into IdentityInfoModel.
        post(context, "/mobile/buyer/after/member/memberIdentity", params, 0, callBack, IdentityModel.class);
    }

    public void requestIdentityMemberInfo(Context context, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        post(context, "/mobile/buyer/after/member/getMemberById", params, 0, callBack, IdentityInfoModel.class);
    }

    public void requestMemberScore(Context context, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());
        // Reply parsed as MemberScoreModel; requestScoreList fetches the paged score records
        // instead.
        post(context, "/mobile/buyer/after/member/MemberById", params, 0, callBack, MemberScoreModel.class);
    }

    /**
     * 查询奖品记录
     * prizeRecord
     *
     * @param context
     *
     * @param callBack
     */
    public void requestPrizeList(Context context, int pageNum, int pageSize, RequestCallBack callBack) {
        // Paged like the other lists here, with the current account as the member.
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());//会员ID
        params.put("pageNum", pageNum);//页码
        params.put("pageSize", pageSize);//每页条数
        post(context, "/mobile/buyer/after/prizerecord/list", params, 0, callBack, PrizeInfoModel.class);
    }
    /**
     * 保存或更新中奖收货地址
     *
     * @param context
     * @param receiveAddressId
     * @param prizeRecordId
     * @param callBack
     */
    public void requestPrizeReceiveaddress(Context context, int receiveAddressId, long prizeRecordId, RequestCallBack callBack) {
        // AddressActivity calls this in from-3 mode with the tapped address id and the
        // prizeRecordId it received; the reply is parsed as PrizeInfoModel like the prize list.
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());//会员ID
        params.put("prizeRecordId", prizeRecordId);//中奖记录ID
        params.put("receiveAddressId", receiveAddressId);//收货地址ID
        post(context, "/mobile/buyer/after/prizerecord/saveorupdate-receiveaddress", params, 0, callBack, PrizeInfoModel.class);
    }
    /**
     * 邀请好友列表
     *
     * @param context
     * @param callBack
     */
    public void requestFriendList(Context context, int pageNum, int pageSize, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());//会员ID
        params.put("pageNum", pageNum);//页码
        params.put("pageSize", pageSize);//每页条数
        post(context, "/mobile/buyer/after/member/friend-list", params, 0, callBack, FriendInfoModel.class);
    }

    public void requestGetRestore(Context context, long goodId, String spec, RequestCallBack callBack) {
        // Looks up a good by goodId and a spec string; no member id is sent and the reply is read
        // as GetRestoreModel.
        RequestParams params = new RequestParams();
        params.put("goodId", goodId);
        params.put("spec", spec);
        post(context, "/mobile/buyer/view/good/get-restore", params, 0, callBack, GetRestoreModel.class);
    }

    public void requestUpdataSoft(Context context, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        // Sends the installed version code from AppHelper and a fixed type of 0.
        params.put("version", AppHelper.getVersionCode(context));
        params.put("type", 0);
        post(context, "/mobile/buyer/view/udate/get-app-udate", params, 1, callBack, UpdataSoftEntity.class);
    }

    public void requestAppraiseList(Context context, long goodId, String isShare, String score, int pageNum, int pageSize, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        // isShare and score are concatenated into strings, so null arguments go out as the text
        // "null".
        params.put("goodId", goodId);
        params.put("isShare", "" + isShare);
        params.put("score", "" + score);
        params.put("pageNum", pageNum);//页码
        params.put("pageSize", pageSize);//每页条数
        post(context, "/mobile/buyer/view/good/goodAppraise-all", params, 1, callBack, MoreCommentModel.class, true);
    }

    public void requestIdeaBack(Context context, int feedBackTypeId, String feedbackContent, String tel, RequestCallBack callBack) {
        // The reply is parsed as MoreCommentModel, the same class as the review list.
        RequestParams params = new RequestParams();
        params.put("feedBackTypeId", feedBackTypeId);
        params.put("feedbackContent", "" + feedbackContent);
        params.put("tel", "" + tel);
        params.put("memberId", "" + AccountConfig.getAccountId());
        post(context, "/mobile/buyer/after/feedback/ideaBack", params, 1, callBack, MoreCommentModel.class, true);
    }

    public void requestScoreList(Context context, int pointsType, int type, int pageNum, int pageSize, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("memberId", "" + AccountConfig.getAccountId());//会员ID
        // pointsType and type are sent as strings while the page values stay numeric.
        params.put("pointsType", "" + pointsType);
        params.put("type", "" + type);
        params.put("pageNum", pageNum);//页码
        params.put("pageSize", pageSize);//每页条数
        post(context, "/mobile/buyer/after/member/MemberId", params, 1, callBack, ScoreModel.class, true);
    }
}
