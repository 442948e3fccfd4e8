/*
 * Maps goods-source labels to SystemConstant codes and formats price and score amounts as display
 * strings with two decimals.
 */
package com.tortevex.bagushangcheng.general.utils;

import com.tortevex.bagushangcheng.general.marco.SystemConstant;

import java.text.DecimalFormat;

public class MyAppUtil {

	public static int goodFrom(String good_from) {
		int from = 0;
		final String COMMON = "普通";
		final String SCORE = "积分";
		final String CONSUME_CARD = "消费卡";
		final String FLASH_SALE = "秒杀";
		final String GROUP_BUY = "团购";
		
		// The constant goes first, so a null label is safe. Null or an unlisted label keeps the
		// initial 0, the same value as SystemConstant.SCORE_EXCHANGE.
		if(COMMON.equals(good_from)){
			from = SystemConstant.COMMON_GOOD;
		}else if (SCORE.equals(good_from)) {
			from = SystemConstant.SCORE_EXCHANGE;
		}else if (CONSUME_CARD.equals(good_from)) {
			from = SystemConstant.CONSUME_CARD;
		}else if (FLASH_SALE.equals(good_from)) {
			from = SystemConstant.FLASH_SALE;
		}else if (GROUP_BUY.equals(good_from)) {
			from = SystemConstant.GROUP_BUY;
		}
		return from;
	}
	/**
	 * 是否是只能通过积分支付
	 * @param goodFrom
	 * @return
	 */
	public static boolean isOnlyScorePay(int goodFrom) {
		// True only for codes 0 and 1.
		if(goodFrom == SystemConstant.SCORE_EXCHANGE || goodFrom == SystemConstant.CONSUME_CARD){
			return true;
		}
		return false;
	}
	/**
	 * 格式化显示价格
	 * @param price 
	 * @return
	 */
	public static String getPrice(double price) {
		// DecimalFormat follows the default locale, so the decimal separator may differ from a
		// period.
		DecimalFormat df =new DecimalFormat("0.00");
		String result = "";
		if(price > 0){
			// For example, 12.5 gives "¥12.50+". Zero or a negative price gives an empty string.
			result = "¥" + df.format(price) + "+";
		}
		return result;
	}
	/**
	 * 格式化显示积分 
	 * @param score
	 * @return
	 */
	public static String getScore(double score) {
		DecimalFormat df =new DecimalFormat("0.00");
		String result = "";
		if(score > 0){
			// For example, 30 gives "30.00积分".
			result =  df.format(score) + "积分";
		}
		return result;
	}
	/**
	 * 格式化显示价格和积分
	 * @param price
	 * @param score
	 * @return
	 */
	public static String getPriceAndScore(double price, double score) {
		DecimalFormat df =new DecimalFormat("0.00");
		String result = "";
		if(price > 0 && score > 0){
			// For example, (12.5, 30) gives "¥12.50+30.00积分". The "+" appears only when both
			// amounts are positive, and both ≤ 0 gives an empty string.
			result = "¥" + df.format(price) + "+" + df.format(score) + "积分";
		}else if(price > 0 && score <= 0){
			result = "¥" + df.format(price) ;
		}else if(price <= 0 && score > 0){
			result =  df.format(score) + "积分";
		}
		return result;
	}
}
