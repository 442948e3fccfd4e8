/*
 * Carries one member profile, with content kept private behind getContent and setContent. Member
 * holds the id, contact data, region, birthday and several point balances. All the points are
 * stored as strings, so callers must parse them before doing arithmetic.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MemberModel extends BaseEntity {

	/**
	 * Fixed version id; changing it makes previously serialized MemberModel instances fail to read
	 * back.
	 */
	private static final long serialVersionUID = 425621163412413305L;
	
	@Expose
	private Member content;
	
	public Member getContent() {
		return content;
	}
	
	public void setContent(Member content) {
		this.content = content;
	}
	
	public class Member implements Serializable { 
		
		private static final long serialVersionUID = -3974378868597531084L;
		
		public long id;

		/**
		 * 用户呢称
		 */
		public String nickName;

		/**
		 * 手机号
		 */
		public String phoneNo;

		/**
		 * 积分数
		 */
		public String points;

		/**
		 * 0正常，1锁定
		 */
		public int state;

		/**
		 * 是否删除
		 */
		public String isDelete;

		/**
		 * 用户头像
		 */
		public String avatarUrl;

		/**
		 * 性别 0:女 ;1:男;2:保密
		 */
		public int gender;

		/**
		 * 省
		 */
		public String province;

		/**
		 * 市
		 */
		public String city;

		/**
		 * 区
		 */
		public String area;

		/**
		 * 支付密码
		 */
		public String paymentPassword;

		/**
		 * 地址
		 */
		public String address;

		/**
		 * 真是姓名
		 */
		public String realName;

		/**
		 * 生日：yyyy--mm--dd
		 */
		public String birthday;

		/**
		 * 隐藏积分
		 */
		public String hiddenPoints;
		/**
		 * 总积分
		 */
		public String totalPoints;

		/**
		 * 累计积分
		 */
		public String countPoints;

		/**
		 * 二维码
		 */
		public String twoCode;

		/**
		 * 推荐码
		 */
		public String recommendNumber;

		public String consumerCardPoints;

		public String scanCodePoints;

		public String integralPoints;
		public String moneyPoints;

	}

}
