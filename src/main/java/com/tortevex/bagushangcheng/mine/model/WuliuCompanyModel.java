/*
 * Holds a list of logistics companies, each with an id, names, a code and string flags, plus a
 * private checked flag.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class WuliuCompanyModel extends BaseEntity {

	public List<WuliuCompany> content;

	public class WuliuCompany implements Serializable {

		public long id;
		public String companyName;
		public String waybillName;
		public String companyCode;
		public String isDefault;
		public String isDelete;
		/**
		 * Private, so it changes only through setChecked, and it defaults to false.
		 */
		private boolean isChecked;

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
	}
}
