/*
 * Lists prize records in content.prizeRecordList, and each PrizeInfo pairs the prize type names
 * and status with the receiver's name, phone and delivery address, a photo and a time.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class PrizeInfoModel extends BaseEntity {
	
	private static final long serialVersionUID = 1L;

	public class PrizeInfoContent{
		public List<PrizeInfo> prizeRecordList;
	}
	
	public class PrizeInfo{
		public String detailAddr;
		public String photo;
		public long memberId;
		public String content;
		public String prizeTypeName;
		public long prizeRecordId;
		public String receiveName;
		public String phoneNo;
		public long time;
		public String prizeTypeNamePt;
		private int prizeTypeStatus; 
		public int status;
	}
	
	public PrizeInfoContent content;
}
