/*
 * Bundles tracking data for an order: KuaiDiDataInfo time and text entries, the
 * OrderModel.OrderInfo order and two company records.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class WuliuInfoModel extends BaseEntity {

	public WuliuInfoContent content;

	public class WuliuInfoContent {
		public List<KuaiDiDataInfo> kuaiDiDataList = new ArrayList<KuaiDiDataInfo>();
		public OrderModel.OrderInfo order;
		public WuliuCompany company;
		public WuliuCompany wuliuCompany;
	}

	public class KuaiDiDataInfo {
		public String time;
		public String context;
		public String ftime;
	}

	/**
	 * Separate from WuliuCompanyModel.WuliuCompany despite the same name and fields, and it lacks
	 * the checked flag, so the two types are not interchangeable.
	 */
	public class WuliuCompany {
		public String companyName;
		public String waybillName;
		public String companyCode;
		public String isDelete;
		public String isDefault;
		public long id;
	}
}
