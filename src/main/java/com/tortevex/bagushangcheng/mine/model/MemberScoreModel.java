/*
 * Holds just a member's point balances, the same eight string point fields that MemberModel.Member
 * carries, without the profile data.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class MemberScoreModel extends BaseEntity
{

	private static final long serialVersionUID = 1L;
	
	public class MemberScoreContent {
		public String points;
		public String hiddenPoints;
		public String totalPoints;
		public String countPoints;
		public String consumerCardPoints;
		public String scanCodePoints;
		public String integralPoints;
		public String moneyPoints;
	}
	
	public MemberScoreContent content;

}
