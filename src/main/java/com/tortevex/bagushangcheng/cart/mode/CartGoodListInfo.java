/*
 * Carries one cart line item: goods identity, spec name, count, per-spec prices, stock and
 * discount figures, shelf and validity flags, and the cart row id used for database edits. The
 * constructor fills the core fields; the rest are filled through the setters or by writing the
 * public fields directly. The getters return each field as stored, with no conversion or checks.
 * The item checkbox and the lost-item removal flag sit beside the server data as view state,
 * reached through getChecked/setChecked and getLoseRemove/setLoseRemove.
 */
package com.tortevex.bagushangcheng.cart.mode;

import java.io.Serializable;

/**
 * 商品列表信息
 */
public class CartGoodListInfo implements Serializable{


	/**
	 * Boxed Double, so it can be null; reading it into a primitive double when null throws
	 * NullPointerException, and the same holds for every other Double price or discount field
	 * here.
	 */
	public Double goodPrice0;     		//第一个260规格商品价格
	public String cartSpec;				//260规格
	public Double price1;				//第二422规格的商品的价格
	public Double price;				//126规格的商品的价格
	public int goodShelfStatus;			//商品状态
	public Double charDiscount0;		//260的商品9集分宝抵扣比例
	public long goodCharId;			//特定的规格商品idgoodCharId  如果id <0说明该规则id在商家编码库不存在,说明是失效商品
	public int isSpecification;			//是否为多规格商品 0是无规格只有一个  1是多规格商品
	public int cartGoodNum;				//126规格商品的数量
	public String goodMainPics; 		//购物车商品主图（一张主图，其他图都在详情里面）
	public String specGoodPic;			//如果是多规格 图片加载这里面的图
	public String goodName; 			//商品名字
	public String charName;				//422规格商品的商品的name
	public int store0;					//260规格的存储
	public Long systemAuctionGoodId; 	//物流运费商品标识
	public int store1;					//422规格
	public int store;
	public Double charPrice0;			//260规格
	/**
	 * Starts false, but the constructor always overwrites it with the passed isChecked.
	 */
	public boolean isChecked = false;	//商品选中框默认没选中
	public long goodId; 				//商品id
	public int isLose;					//0为正常商品  1为失效商品
	public long saleGoodId;				//商品id关联商品属性表
	public Long auctionGoodId;			//积分宝id
	public int isDelete;   				//商品是否已经失效,商品失效 is_delete = 1
	public int isSolitary;              //是否支持单独购买  0:否 1:是
	public Double charPrice1;			//422规格的商品的价格
	public String merchantTypeEnName;	//卖家类型 英文名 merchant_type_en_name
	public Double charDiscount1;		//422的商品9集分宝抵扣比例


	public long cartId; 				//购物车商品表id（用来操作数据库的删改，所以必须穿上）
	/**
	 * The only private field, so it is reachable only through getLoseRemove and setLoseRemove; it
	 * starts false.
	 */
	private boolean isLoseRemove; 		//是否删除状态失效商品


	//构造器传值
	public CartGoodListInfo(String cartSpec, int cartGoodNum, long goodId,
						  boolean isChecked, long cartId, String goodName,
						  double price, String goodMainPics ,
						  int store0){
		// Sets nine fields; every field not assigned here keeps its Java default (0, false or
		// null) until a setter or direct write changes it.
		this.goodId = goodId;
		this.cartGoodNum = cartGoodNum;
		this.cartSpec = cartSpec;
		this.isChecked = isChecked;
		this.cartId = cartId;
		this.goodName = goodName;
		// The price argument is stored in goodPrice0 (autoboxed from double); the separate price
		// field, read by getPrice, stays null until setPrice is called.
		this.goodPrice0 = price;
		this.goodMainPics = goodMainPics;
		// Only store0 gets a stock value here; store and store1 stay 0 until set.
		this.store0 = store0;
	}



	public String getCharName() {
		return charName;
	}

	public void setCharName(String charName) {
		this.charName = charName;
	}


	public int getIsSpecification() {
		return isSpecification;
	}

	public void setIsSpecification(int isSpecification) {
		this.isSpecification = isSpecification;
	}

	public String getGoodMainPics() {
		return goodMainPics;
	}

	public void setGoodMainPics(String goodMainPics) {
		this.goodMainPics = goodMainPics;
	}

	public String getSpecGoodPic() {
		return specGoodPic;
	}

	public void setSpecGoodPic(String specGoodPic) {
		this.specGoodPic = specGoodPic;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	/**
	 * Returns the price field, not goodPrice0, so after construction alone this is null.
	 */
	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getCartSpec() {
		return cartSpec;
	}

	public void setCartSpec(String cartSpec) {
		this.cartSpec = cartSpec;
	}

	public int getCartGoodNum() {
		return cartGoodNum;
	}

	public void setCartGoodNum(int cartGoodNum) {
		this.cartGoodNum = cartGoodNum;
	}

	public Double getPrice1() {
		return price1;
	}

	public void setPrice1(Double price1) {
		this.price1 = price1;
	}

	public Double getGoodPrice0() {
		return goodPrice0;
	}

	public void setGoodPrice0(Double goodPrice0) {
		this.goodPrice0 = goodPrice0;
	}

	public int getStore1() {
		return store1;
	}

	public void setStore1(int store1) {
		this.store1 = store1;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public long getCartId() {
		return cartId;
	}

	public void setCartId(long cartId) {
		this.cartId = cartId;
	}

	public long getSaleGoodId() {
		return saleGoodId;
	}

	public void setSaleGoodId(long saleGoodId) {
		this.saleGoodId = saleGoodId;
	}

	public long getGoodCharId() {
		return goodCharId;
	}

	public void setGoodCharId(long goodCharId) {
		this.goodCharId = goodCharId;
	}

	public long getGoodId() {
		return goodId;
	}

	public void setGoodId(long goodId) {
		this.goodId = goodId;
	}

	/**
	 * Stock field with no spec suffix; the constructor never sets it.
	 */
	public int getStore() { return store; }

	public void setStore(int store) { this.store = store; }

	public int getIsSolitary() {
		return isSolitary;
	}

	public void setIsSolitary(int isSolitary) {
		this.isSolitary = isSolitary;
	}

	public int getGoodShelfStatus() {
		return goodShelfStatus;
	}

	public void setGoodShelfStatus(int goodShelfStatus) {
		this.goodShelfStatus = goodShelfStatus;
	}

	public Double getCharDiscount1() {
		return charDiscount1;
	}

	public void setCharDiscount1(Double charDiscount1) {
		this.charDiscount1 = charDiscount1;
	}

	public Double getCharDiscount0() {
		return charDiscount0;
	}

	public void setCharDiscount0(Double charDiscount0) {
		this.charDiscount0 = charDiscount0;
	}

	public String getMerchantTypeEnName() {
		return merchantTypeEnName;
	}

	public void setMerchantTypeEnName(String merchantTypeEnName) {
		this.merchantTypeEnName = merchantTypeEnName;
	}

	public Double getCharPrice1() {
		return charPrice1;
	}

	public void setCharPrice1(Double charPrice1) {
		this.charPrice1 = charPrice1;
	}

	public Double getCharPrice0() {
		return charPrice0;
	}

	public void setCharPrice0(Double charPrice0) {
		this.charPrice0 = charPrice0;
	}

	public int getIsLose() {
		return isLose;
	}

	public void setIsLose(int isLose) {
		this.isLose = isLose;
	}

	public int getStore0() {
		return store0;
	}

	public void setStore0(int store0) {
		this.store0 = store0;
	}

	/**
	 * Bean-style name for the private isLoseRemove flag.
	 */
	public boolean getLoseRemove() {
		return isLoseRemove;
	}

	public void setLoseRemove(boolean loseRemove) {
		isLoseRemove = loseRemove;
	}

	/**
	 * Named getChecked rather than isChecked, because the public field already uses the isChecked
	 * name.
	 */
	public boolean getChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
