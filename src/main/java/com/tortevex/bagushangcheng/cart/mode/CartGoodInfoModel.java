/*
 * Holds one warehouse group of cart goods: a warehouse number, a group check flag that starts
 * unchecked, and a list of child items, each with its own name, picture, size, color, count,
 * price, existence flag and check flag.
 */
package com.tortevex.bagushangcheng.cart.mode;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 商品信息
 */
public class CartGoodInfoModel extends BaseEntity{

	private static final long serialVersionUID = 1L;
	public String warehourseNum;  //仓库编号
	public boolean isChecked = false;	//商品选中框默认没选中
	public List<CartChildGoodInfo> childGoodInfos;
	/**
	 * Non-static inner class, so each child item can only be created through an existing
	 * CartGoodInfoModel instance.
	 */
	public class CartChildGoodInfo {
		public String goodName;
		public int goodPicture;
		public String goodSize;
		public String goodColor;
		public int goodNum;
		public double goodPrice;
		public boolean isExist;
		public boolean isChecked = false;
	}
}
