/*
 * Groups one merchant's cart line items with the merchant id, merchant and consultant names,
 * merchant type, warehouse, freight text and two view flags, one for the shop checkbox and one for
 * edit mode. The constructor fills the identity fields and the goods list; logiciansId, freight,
 * appModel and isEdit keep their defaults until written.
 */
package com.tortevex.bagushangcheng.cart.mode;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
public class CartShopInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public long logiciansId;    		//咨询师id
	public String freight;   			//快递费
	public List<CartGoodListInfo> cartGoodsList; 			//商品列表
	public boolean isChecked = false;	//商铺选中框默认没选中
	public long merchantId;   			//商家id
	public String merchantName;  		//商家名字
	public String nickname;       		//咨询师名字
	public String appModel;
	public String wareHouseNo;			//卖家所属仓库

	/**
	 * Edit-mode flag, false by default and not set by the constructor; reached through
	 * getEdit/setEdit.
	 */
	public boolean isEdit;

	//卖家类型 英文名 merchant_type_en_name
	public String englishName;

	//构造器传值
	public CartShopInfo(long merchantId, List<CartGoodListInfo> cartGoodsList,
						  String merchantName, boolean isChecked, String nickname, String merchantTypeEnName, String wareHouseNo){
		this.merchantId = merchantId;
		// Keeps the caller's list reference, so later changes to that list object are seen through
		// getCartGoodsList.
		this.cartGoodsList = cartGoodsList;
		this.isChecked = isChecked;
		this.merchantName = merchantName;
		this.nickname = nickname;
		// The merchantTypeEnName argument is stored under the field englishName.
		this.englishName = merchantTypeEnName;
		this.wareHouseNo = wareHouseNo;
	}

	public List<CartGoodListInfo> getCartGoodsList() {
		return cartGoodsList;
	}
	public void setCartGoodsList(List<CartGoodListInfo> cartGoodsList) {
		this.cartGoodsList = cartGoodsList;
	}

	public boolean getChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}


	public boolean getEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
	}

}
