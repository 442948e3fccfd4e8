/*
 * Gson target for the cart response; content wraps the list of shops, each with its goods.
 */
package com.tortevex.bagushangcheng.cart.mode;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 购物车列表
 */
public class CartModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public CartModelContent content;

	public class CartModelContent {
		public List<CartShopInfo> shoppingCartList;	//商家及其商品列表
	}
}
