/*
 * Holds one identity record in content: a real name, an id number, two head image URLs and an int
 * state.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class IdentityInfoModel extends BaseEntity{
	

	private static final long serialVersionUID = 1L;

	public class IdentityInfoContent{
		public String headUrlPo;
		public String headUrlNe;
		public String realName;
		public String idNum;
		public int state;
	}
	
	public IdentityInfoContent content;
}
