/*
 * Nests the identity record one level deeper than IdentityInfoModel, under content.authentication,
 * and adds an error reason plus four point balances kept as strings.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.io.Serializable;

public class IdentityModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public class IdentityContent {
		public IdentityInfo authentication;
	}

	/**
	 * Serializable but non-static, so Java serialization of an IdentityInfo also writes its
	 * enclosing IdentityModel.
	 */
	public class IdentityInfo implements Serializable {

		private static final long serialVersionUID = 1L;
		public String headUrlNe;
		public String headUrlPo;
		public String realName;
		public String idNum;
		public int state;
		public String errorReason;
		public String moneyPoints;
		public String integralPoints;
		public String scanCodePoints;
		public String consumerCardPoints;
	}

	public IdentityContent content;
}
