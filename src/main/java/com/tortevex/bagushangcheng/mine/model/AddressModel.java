/*
 * Describes a paged list of shipping addresses: content holds pageCount, pageNum and addressList,
 * and each AddressInfo carries region names with their ids, the detail address, the receiver, a
 * phone number and a default marker.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 地址model类
 */
public class AddressModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public class AddressModelContent {
		public int pageCount;
		public int pageNum;
		public List<AddressInfo> addressList;
	}

	public class AddressInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String city;
		public String cityId;
		public String country;
		public String countryId;
		public String detailAddr;
		public int id;
		public int isDefault;
		public String memberId;
		public String phoneNo;
		public String postcode;
		public String province;
		public String provinceId;
		public String receiveName;
		/**
		 * Writes the public isDefault field that getIsDefault returns, so the setter, the getter
		 * and direct field access all share one value.
		 */
		public void setIsDefaultId(int isDefault){
			this.isDefault = isDefault;
		}
		public int getIsDefault(){
			return isDefault;
		}
	}

	public AddressModelContent content;
}
