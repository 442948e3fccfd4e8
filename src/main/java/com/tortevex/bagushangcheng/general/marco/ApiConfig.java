package com.tortevex.bagushangcheng.general.marco;

import android.content.Context;
import android.text.TextUtils;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;

/**
 * API集合，本文件只需要修改BASE_URL
 * */
public class ApiConfig {
    /**
     * Log tag used when getImageUrlCut logs the URL it built.
     */
    private static final String TAG = "ApiConfig";
    /**
     * Read only by init when choosing the base and upload resources.
     */
    private static boolean isTest = true;
    /**
     * This and the static settings below stay null until init runs.
     */
    public static String BASE_URL; // 基址
    public static String IMAGE_URL; // 图片地址

    public static String SWEEPSTAKE_URL;// 抽奖地址

    /**
     * Upload host used as the prefix in generateModifyAvatarUrl.
     */
    public static String IMAGE_UPLOAD_HEAD;
    public static Boolean IS_LOG;

    /** 登录、绑定第三方 */
    public static final String LOGIN = "/mobile/buyer/view/member/login";
    public static final String MINE_BIND_THIRD_PARTY = "/mobile/buyer/view/member/bindthird";
    public static final String MINE_IS_BIND_THIRD_PARTY = "/mobile/buyer/view/member/isbindthird";
    /** 忘记密码 */
    public static final String MINE_FORGET_PASSWORD0 = "/mobile/buyer/view/member/setpwd";
    public static final String FINDPWD = null;


    /** 首页 */
    // 首页信息
    public static final String INDEX_INFO = "/mobile/buyer/view/good/index";

    // 首页-好货
    public static final String INDEX_GOOD_DATA = "/mobile/buyer/view/good/good-page-data";

    /** 注册页 */
    // 注册
    public static final String REGISTER = "/mobile/buyer/view/member/submit";

    // 发送验证码
    public static final String VERIFICATION_CODE = "/mobile/buyer/view/codesend/send";

    public static final String SHARE_COLLECT_GOOD_AND_SHOP = "/mobile/buyer/after/collect/collectGood";

    /**
     * Same path as MINE_COLLECT_DELETE_GOOD.
     */
    public static final String SHARE_COLLECT_DELETE_SHOP_GOOD = "/mobile/buyer/after/collect/deleteCollectById";


    public static final String CLASSIFY = "/mobile/buyer/view/good/good-class-one";
    public static final String CLASSIFY_GOODLIST = "/mobile/buyer/view/good/good-list-data";

    /**
     * These four paths start with /mobile/view/buyer rather than the /mobile/buyer/view prefix
     * used by most others.
     */
    public static final String HOME_FLASHSALE_GOOD_LIST = "/mobile/view/buyer/goodseckill/goodseckill-list";
    public static final String HOME_FLASHSALE_GOOD_DATA= "/mobile/view/buyer/goodseckill/goodseckill-info";
    public static final String HOME_GROUP_GOOD_LIST = "/mobile/view/buyer/goodGroup/goodGroup-list";
    public static final String HOME_GROUP_GOOD_DATA= "/mobile/view/buyer/goodGroup/goodGroup-info";
    public static final String HOME_CONSUMPTION_GOOD_LIST = "/mobile/buyer/view/consumption/consumption-good-list";
    public static final String HOME_INTEGRAL_GOOD_LIST = "/mobile/buyer/view/good/mobile-integral-page-data";//积分商城
    public static final String HOME_GOOD_DETAILS = "/mobile/buyer/view/good/ptGoodInfo";//产品详情(所有)
    public static final String PAY_BY_SCAN_PAY_EXECUTE = "/mobile/buyer/after/declaration/declaration-toOnlinePay";// 扫码支付
    public static final String ORDER_PAY_EXECUTE = "/mobile/view/pay/app-pay-execute";
    public static final String HOME_GOOD_RECOMMEND_LIST = "/mobile/buyer/view/good/good-recommend";
    public static final String HOME_MERCHANT_DEATILS = "/mobile/buyer/after/merchant/merchant-deatils";
    public static final String HOME_MERCHANT_LIST = "/mobile/buyer/after/merchant/merchant-list";
    public static final String HOME_SCAN_SCORE_PAY = "/mobile/buyer/after/declaration/declaration-toPointsPay";// 积分支付
    public static final String HOME_SCAN_DECLARATION_SUBMIT = "/mobile/buyer/after/declaration/declaration-submit";// 创建申报单
    public static final String HOME_MERCHANTRANGE_LIST = "/mobile/buyer/after/merchantRange/merchantRange-list";// 商家分类列表
    public static final String HOME_SCAN_GET_MERCHAND_INFO="/mobile/buyer/after/merchant/getMerchant";// 商家信息

    /** 购物车bagushangcheng */
    public static final String CART_INDEX = "/mobile/buyer/view/shoppingCart/shoppingCart-list";
    public static final String CART_GET_FREIGHT = "/mobile/buyer/view/good/get-freight";
    public static final String CART_GET_RECEIVE_ADDRESS_DEFAULT = "/mobile/buyer/after/receiveAdderss/getReceiveAddressDefault";
    public static final String CART_DELETE_LOSE_GOOD = "/mobile/buyer/view/shoppingCart/shoppingCart-delete";
    public static final String CART_GOOD_NUM = "/mobile/buyer/view/shoppingCart/changGoodNum";
    public static final String CART_SUBMIT_ORDER = "/mobile/buyer/view/good/submit-order";

    public static final String ORDER_PAY_PRE_POINT = "/mobile/buyer/after/order/generatePrePayOrder";//一卡付
    public static final String MINE_MEMBER_IDENTITY = "/mobile/buyer/after/member/memberIdentity";
    public static final String MINE_MEMBER_IDENTITY_INFO= "/mobile/buyer/after/member/getMemberById";
    public static final String MINE_MEMBER_SCORE= "/mobile/buyer/after/member/MemberById";


    /**
     * 购物车结束
     */

    // 个人中心
    public static final String MINE_FRIEND_LIST = "/mobile/buyer/after/member/friend-list";
    public static final String MINE_IDENTITY = "/mobile/buyer/after/member/identity";
    public static final String MINE_PERSONAL_MODIFY = "/mobile/buyer/after/member/updateMemberById";
    public static final String MINE_UPDATE_PAYPWD = "/mobile/buyer/after/member/updatePaymentPassWord";
    public static final String MINE_PRIZE_LIST = "/mobile/buyer/after/prizerecord/list";
    public static final String MINE_PRIZE_ADDRESS = "/mobile/buyer/after/prizerecord/saveorupdate-receiveaddress";
    public static final String MINE_SCORE_LIST = "/mobile/buyer/after/member/MemberId";
    public static final String MINE_IDEA_BACK = "/mobile/buyer/after/feedback/ideaBack";


    // 图片上传
    public static final String UPLOAD_IMAGE = "/view/memberPicUpload/import-member-avatar?";
    // 更新app
    public static final String UPDATE_APP = "";
    // 绑定手机账号
    public static final String BIND_ACCOUNT = "";

    // 检查是否需要更新最新版本
    public static final String UPDATA_SOFT = "/mobile/buyer/view/udate/get-app-udate";

    // -------------------------------------bagushangcheng接口---------------------

    /** 订单接口 */
    // 订单列表
    public static final String ORDER_LIST = "/mobile/buyer/after/order/order-list";
    public static final String ORDER_ALL_LIST = "/mobile/buyer/after/order/getStatistics";

    public static final String ORDER_CANCEL_ORDER = "/mobile/buyer/after/order/canel-order";
    // 订单详情
    public static final String ORDER_DETAIL = "/mobile/buyer/after/order/order-detail";
    // 订单支付信息
    public static final String ORDER_PAY_INFO = "/mobile/buyer/after/order/order-pay-info";
    // 删除订单
    public static final String ORDER_DELETE_ORDER = "/mobile/buyer/after/order/delete-order";
    // 回寄配送信息
    public static final String ORDER_DELIVERY = "/mobile/buyer/after/order/order-delivery";
    // 物流公司列表
    public static final String ORDER_GET_WULIUCOMPANY_LIST = "/mobile/buyer/after/order/get-wuliuCompany-list";
    // 延长收货时间
    public static final String ORDER_DELAY_ORDER = "/mobile/buyer/after/order/delay-order";
    // 提醒订单
    public static final String ORDER_TIP_ORDER = "/mobile/buyer/after/order/tip-order";
    // 确定收货
    public static final String ORDER_CONFIRM_ORDER = "/mobile/buyer/after/order/confirm-order";
    // 评论订单
    public static final String ORDER_ADD_APPRAISE = "/mobile/buyer/after/order/addAppraise";
    // 追评订单
    public static final String ORDER_APPRAISE = "/mobile/buyer/after/order/appraise";

    // 申请退款(发货前)
    public static final String ORDER_APPLY_MONEY_ADD = "/mobile/buyer/after/order/apply-money-add";
    // 申请退货退款(发货后)
    public static final String ORDER_APPLY_GOOD_ADD = "/mobile/buyer/after/order/apply-good-add";
    // 退款详情(发货前)
    public static final String ORDER_APPLY_MONEY_DETAIL = "/mobile/buyer/after/order/apply-money-detail";
    // 退货退款详情(发货后)
    public static final String ORDER_APPLY_GOOD_DETAIL = "/mobile/buyer/after/order/apply-good-detail";
    // 回寄物流信息
    public static final String ORDER_APPLY_GOOD_REFUND = "/mobile/buyer/after/order/apply-good-refund";
    // 回寄物流信息
    public static final String ORDER_APPLY_MONEY_REFUND = "/mobile/buyer/after/order/apply-money-refund";
    // 取消申请退款(发货前)
    public static final String ORDER_CANCEL_APPLY_MONEY = "/mobile/buyer/after/order/cancel-apply-money";
    // 取消申请退货退款(发货后)
    public static final String ORDER_CANCEL_APPLY_GOOD = "/mobile/buyer/after/order/cancel-apply-good";
    // 申请爭議
    public static final String ORDER_DISPUTE = "/mobile/buyer/after/order/applyDispute";
    // 退款完成后回寄信息
    public static final String ORDER_RETURN_GOOD = "/mobile/buyer/after/order/registGoodAddress";
    // 申请仲裁
    public static final String ORDER_APPLY_DISPUTE = "/mobile/buyer/after/order/apply-dispute";
    /** 额外的接口 */
    public static final String GET_AREA = "/mobile/buyer/view/area/getArea";// 获取地区
    public static final String GET_RESTORE = "/mobile/buyer/view/good/get-restore";// 查询库存
    public static final String INDEX_SEARCH_GOOD = "/mobile/buyer/view/good/searchGood";// 首页搜索

    public static final String INDEX_SEARCH_GET_HOT_WORDS= "/mobile/buyer/view/good/goodHotWords"; // 点击搜索，获取热词

    /** 分享接口 */
    // 商品购物车全部评论列表
    public static final String SHARE_APPRAISE_LIST = "/mobile/buyer/view/good/goodAppraise-all";

    // 加入购物车
    public static final String SHARE_ADD_CART = "/mobile/buyer/view/shoppingCart/shoppingCart-add";

    // 个人消息中心
    /** 个人中心接口,消息接口 */
    // 消息列表
    public static final String MSG_NOTICE_LIST = "/mobile/buyer/after/notice/notice-list";

    // 消息详情
    public static final String MSG_NOTICE_INFO = "/mobile/buyer/after/notice/notice-info";

    /** 我的收藏 */
    // 收藏列表
    public static final String MINE_COLLECT_LIST = "/mobile/buyer/after/collect/getCollectListByPage";
    // 删除收藏商品
    public static final String MINE_COLLECT_DELETE_GOOD = "/mobile/buyer/after/collect/deleteCollectById";

    /** 地址 */
    // 地址列表
    public static final String ADDRESS_INDEX_LIST = "/mobile/buyer/after/receiveAdderss/getReceiveAddressByPage";
    // 删除地址
    public static final String ADDRESS_DELETE_ADDRESS = "/mobile/buyer/after/receiveAdderss/deleteReceiveAddressById";
    // 添加新地址
    public static final String ADDRESS_ADD_NEW_ADDRESS = "/mobile/buyer/after/receiveAdderss/saveOrUpdateReceiveAddress";
    // 设置默认地址
    public static final String ADDRESS_SET_DEFAULT_ADDRESS = "/mobile/buyer/after/receiveAdderss/setReceiveAddressByDefault";
    // 申报单列表
    public static final String MINE_REPORT_DECLARATION_LIST = "/mobile/buyer/after/declaration/declaration-list";

    /**
     * 初始化所有配置参数
     * */
    public static void init(Context ctx) {
        // Set API BASE URL
        BASE_URL = isTest ? ctx.getString(R.string.base_url) : ctx.getString(R.string.base_url);
        // This is the prefix that getImageUrl, getImageUrlUnitDp, getImageUrlCut and getDownUrl
        // join relative paths to.
        IMAGE_URL = ctx.getString(R.string.image_url);
        IMAGE_UPLOAD_HEAD = isTest ? ctx.getString(R.string.base_url_image_upload) : ctx
                .getString(R.string.base_url_image_upload);
        // Boolean.parseBoolean gives true only for the text "true" in any letter case; any other
        // resource value gives false, so IS_LOG is never null after init.
        IS_LOG = Boolean.parseBoolean(ctx.getString(R.string.log));

        // Read from its own resource with no test switch, unlike the base and upload addresses.
        SWEEPSTAKE_URL = ctx.getString(R.string.sweepstake_url);
    }

    /**
     * 上传头像地址生成
     */
    public static String generateModifyAvatarUrl(String uploadImageType) {
        String retUrl = null;
        try {
            // Empty input gives null. For "head" the result is IMAGE_UPLOAD_HEAD +
            // "/view/memberPicUpload/import-member-avatar?purpose=head", because UPLOAD_IMAGE
            // already ends with '?'.
            if (StringUtils.isEmpty(uploadImageType)) {
                retUrl = null;
            } else {
                retUrl = IMAGE_UPLOAD_HEAD + UPLOAD_IMAGE + "purpose=" + uploadImageType;
            }
        } catch (Exception ex) {
            // Any exception during the check or the concatenation also gives null, so callers see
            // null for every failure.
            retUrl = null;
        }
        return retUrl;
    }

    public static String getImageUrl(String imageUrlPart) {

        String retUrl = imageUrlPart;
        // Null or empty input gives null rather than a bare IMAGE_URL.
        if (retUrl == null || retUrl.length() == 0) {
            return null;

        } else if (retUrl.indexOf("http://") >= 0 || retUrl.indexOf("https://") >= 0) {
            return retUrl;

        } else if (retUrl.startsWith("/")) {
            // Example: "/a/b.jpg" becomes IMAGE_URL + "/a/b.jpg". String.valueOf turns a null
            // IMAGE_URL into the text "null".
            return new StringBuilder(String.valueOf(IMAGE_URL)).append(retUrl.toString()).toString();

        } else {
            // A '/' is inserted here, so "a/b.jpg" gives the same result as "/a/b.jpg".
            return new StringBuilder(String.valueOf(IMAGE_URL)).append("/").append(retUrl.toString()).toString();
        }
    }

    /**
     * 获取图片地址用于图形界面处理
     *
     * @param w_px         => 宽度
     * @param h_px         => 高度
     */
    public static String getImageUrl(String imageUrlPart, int w_px, int h_px) {

        String retUrl = imageUrlPart;
        // TextUtils.isEmpty covers both null and zero length, matching the explicit check in the
        // one-argument overload.
        if (TextUtils.isEmpty(retUrl)) {
            return null;

        } else if (retUrl.indexOf("http://") >= 0 || retUrl.indexOf("https://") >= 0) {
            // Appends a fixed suffix with height before width: with h_px 200 and w_px 300, the
            // result ends in "@1e_1c_0o_0l_200h_300w_90q.src".
            return new StringBuilder(retUrl).append("@1e_1c_0o_0l_").append(h_px).append("h_").append(w_px)
                    .append("w_90q.src").toString();

        } else if (retUrl.startsWith("/")) {
            // Same suffix as for absolute URLs, added after joining to IMAGE_URL as in
            // getImageUrl(String).
            return new StringBuilder(String.valueOf(IMAGE_URL)).append(retUrl.toString()).append("@1e_1c_0o_0l_").append(h_px)
                    .append("h_").append(w_px).append("w_90q.src").toString();

        } else {
            return new StringBuilder(String.valueOf(IMAGE_URL)).append("/").append(retUrl.toString()).append("@1e_1c_0o_0l_")
                    .append(h_px).append("h_").append(w_px).append("w_90q.src").toString();
        }
    }

    /**
     * 获取图片地址用于图形界面处理
     *
     * @param w_dp         => 宽度
     * @param h_dp         => 高度
     */
    public static String getImageUrlUnitDp(Context context, String imageUrlPart, int w_dp, int h_dp) {

        String retUrl = imageUrlPart;

        // Checked before converting, so empty input skips the dp conversion entirely.
        if (TextUtils.isEmpty(retUrl)) {
            return null;
        }

        // Both sizes go through CommonUtils.convertDipToPx. The three branches then build the same
        // forms as getImageUrl(String, int, int), with height still written before width.
        int h_px = CommonUtils.convertDipToPx(context, h_dp);
        int w_px = CommonUtils.convertDipToPx(context, w_dp);

        if (retUrl.indexOf("http://") >= 0 || retUrl.indexOf("https://") >= 0) {
            return new StringBuilder(retUrl).append("@1e_1c_0o_0l_").append(h_px).append("h_").append(w_px)
                    .append("w_90q.src").toString();

        } else if (retUrl.startsWith("/")) {
            return new StringBuilder(String.valueOf(IMAGE_URL)).append(retUrl.toString()).append("@1e_1c_0o_0l_").append(h_px)
                    .append("h_").append(w_px).append("w_90q.src").toString();

        } else {
            return new StringBuilder(String.valueOf(IMAGE_URL)).append("/").append(retUrl.toString()).append("@1e_1c_0o_0l_")
                    .append(h_px).append("h_").append(w_px).append("w_90q.src").toString();
        }
    }

    /**
     * 获取图片地址用于图形界面处理
     *
     * @param width => 宽度
     * @param height => 高度
     */
    public static String getImageUrlCut(String imageUrlPart, int width, int height) {

        String retUrl = imageUrlPart;
        // Null or empty input returns null before anything is logged.
        if (retUrl == null || retUrl.length() == 0) {
            return null;

        } else if (retUrl.indexOf("http://") >= 0 || retUrl.indexOf("https://") >= 0) {
            // Absolute URLs get a shorter suffix with width first, unlike the other sizing
            // builders: width 100 and height 50 append "@_100w_50h".
            retUrl += "@_" + width + "w_" + height + "h";

        } else {
            // A leading '/' is left as it is and a missing one is added, so both "a.jpg" and
            // "/a.jpg" become IMAGE_URL + "/a.jpg@_100w_50h" for 100 by 50.
            if (retUrl.startsWith("/")) {

            } else {
                retUrl = "/" + retUrl;
            }
            retUrl = IMAGE_URL + retUrl + "@_" + width + "w_" + height + "h";
        }
        // Every non-empty result is logged under TAG before it is returned.
        AppLog.redLog(TAG, retUrl.toString());

        return retUrl;
    }

    public static String getDownUrl(String downPart) {
        String retUrl = downPart;
        if (retUrl == null || retUrl.length() == 0) {
            return null;

        } else if (retUrl.indexOf("http://") >= 0 || retUrl.indexOf("https://") >= 0) {
            return retUrl;

        } else {
            // Always inserts '/' between IMAGE_URL and downPart and adds no size suffix. new
            // StringBuilder(IMAGE_URL) throws NullPointerException if init has not run.
            retUrl = new StringBuilder(IMAGE_URL).append("/").append(downPart).toString();
            return retUrl;
        }
    }

}
