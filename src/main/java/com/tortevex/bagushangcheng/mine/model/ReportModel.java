/*
 * Lists declarations in content.declarationList; every amount in ReportInfo, including cash,
 * online pay, score and total, is a string, while commitTime is a long.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class ReportModel extends BaseEntity {
	
	public class ReportContent{
		public List<ReportInfo> declarationList;
	}
	
	public class ReportInfo{
		public String declarationrNo;
		public String goodInfo;
		public String merchantName;
		public String cashPay;
		public String onlinePay;
		public String score;
		public String totalAmount;
		public long commitTime;
	}

	private static final long serialVersionUID = -6566803817786179264L;
	public ReportContent content;
}
