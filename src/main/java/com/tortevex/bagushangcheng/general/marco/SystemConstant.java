/*
 * Shared constant pool: integer codes for goods sources and order states, the Chinese goods labels
 * that MyAppUtil.goodFrom maps back to those codes, preference keys, and request and result codes
 * for screen results. Goods codes 0, 1, 2, 3 and 5 stay apart from SECOND_CLASSIFY's 4, and
 * TextViewUtil switches on SCORE_EXCHANGE and CONSUME_CARD. Order states run from 1 to 11 with no
 * gaps, request codes fill 100–104 and result codes fill 200–204. GET_CODE_TIME and versionEntity
 * are not final, so any code can change them for the whole process.
 */
package com.tortevex.bagushangcheng.general.marco;

import com.tortevex.bagushangcheng.mine.model.InfoVersionEntity;

public class SystemConstant {

	/** share preference name */
	public static final String SP_NAME = "bagushangcheng";

	/** 积分兑换 */
	public static final int SCORE_EXCHANGE = 0;
	/** 消费卡 */
	public static final int CONSUME_CARD = 1;
	/** 秒杀 */
	public static final int FLASH_SALE = 2;
	/** 团购 */
	public static final int GROUP_BUY = 3;
	/** 普通 */
	public static final int COMMON_GOOD = 5;
	
	/** 商品类型--积分兑换 */
	public static final String TYPE_SCORE_EXCHANGE = "积分";
	/** 商品类型--消费卡 */
	public static final String TYPE_CONSUME_CARD = "消费卡";
	/** 商品类型--秒杀 */
	public static final String TYPE_FLASH_SALE = "秒杀";
	/** 商品类型--团购 */
	public static final String TYPE_GROUP_BUY = "团购";
	/** 商品类型--普通 */
	public static final String TYPE_COMMON_GOOD = "普通";
	
	/**第二种分类列表 */
	public static final int SECOND_CLASSIFY = 4;
	
	/** 全部订单 */
	public static final int ORDER_ALL = 1;
	/** 未支付 */
	public static final int ORDER_WAIT_PAY = 2;
	/** 待发货 */
	public static final int ORDER_WAIT_SEND = 3;
	/** 待收货 */
	public static final int ORDER_WAIT_RECEIVE = 4;
	/** 待评价 */
	public static final int ORDER_WAIT_COMMENT = 5;
	/** 申请售后 */
	public static final int ORDER_SERVICE = 6;
	/** 买家已关闭 */
	public static final int ORDER_CLOSE_BUYER = 7;
	/** 卖家已删除 */
	public static final int ORDER_CLOSE_SELER = 8;
	/** 已关闭超时 */
	public static final int ORDER_CLOSE_TIMEOUT = 9;
	/** 交易成功 */
	public static final int ORDER_SUCCESS = 10;
	/** 交易关闭（除去7,8,9后还有11） */
	public static final int ORDER_CLOSE = 11;
	
	/** 本地标志：第一次运行 */
	public static final String KEY_FIRST_RUN = "key_first_run";
	
	/** 登录后厂商与微信共用的标识 */
	public static final String KEY_SHARE_MEDIA = "key_share_media";

	/**
	 * 时间变量，修改这一个就行
	 */
	public static long GET_CODE_TIME = 59 * 1000;
	
	/** 绑定第三方账号（厂商和微信）请求码 */
	public static final int REQUEST_CODE_BIND_THIRD_ACCOUNT = 100;
	/** 登录请求码 */
	public static final int REQUEST_CODE_LOGIN = 101;
	/** 注册请求码 */
	public static final int REQUEST_CODE_REGISTER = 102;
	/** 更多 'more' 请求码 */
	public static final int REQUEST_CODE_MORE = 103;
	/** 不需要相应结果的简单跳转 */
	public static final int REQUEST_COMMON = 104;
	
	
	/** 绑定第三方账号（厂商和微信）结果码 */
	public static final int RESULT_CODE_BIND_THIRD_ACCOUNT = 200;
	/** 登录结果码 */
	public static final int RESULT_CODE_LOGIN = 201;
	/** 注册结果码 */
	public static final int RESULT_CODE_REGISTER = 202;
	/** 注销结果码 */
	public static final int RESULT_CODE_LOGOUT = 203;
	/** 普通结果码 */
	public static final int RESULT_COMMON = 204;

	/**
	 * The photo codes sit in the 300 range, so none of them equals a request code in 100–104 or a
	 * result code in 200–204 above.
	 */
	public static final int TAKE_PHOTO = 303;
	public static final int FROM_PHOTO = 304;
	public static final int CLIP_PHOTO = 305;

	/**
	 * Not final and never set here: it stays null until other code assigns it, and every reader in
	 * the process sees the same reference.
	 */
	public static InfoVersionEntity versionEntity;
}
