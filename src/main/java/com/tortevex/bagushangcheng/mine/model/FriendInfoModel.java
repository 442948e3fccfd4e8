/*
 * Holds friend members in content.memberList, each with a created time, a phone number and an
 * avatar URL.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class FriendInfoModel extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	public class FriendInfoContent{
		/**
		 * Starts as an empty list, not null, until something reassigns the field.
		 */
		public List<FriendInfo> memberList = new ArrayList<FriendInfo>();
	}
	
	public class FriendInfo{
		public long created_time;
		public String phone_no;
		public String avatar_url;
	}
	
	public FriendInfoContent content;
}
