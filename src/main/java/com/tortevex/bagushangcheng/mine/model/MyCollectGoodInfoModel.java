/*
 * Describes a paged list of collected goods: content gives pageCount, pageNum and collectList.
 * Each CollectionGoodInfo carries ids for the sale, merchant-auction and platform-auction forms,
 * plus a name, price, picture and shelf status.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 我的收藏model
 */
public class MyCollectGoodInfoModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public class MyCollectionGoodContent {
		public int pageCount;
		public int pageNum;
		public List<CollectionGoodInfo> collectList;
	}

	public class CollectionGoodInfo {

		public long auctionGoodId; // 商家拍卖商品的ID
		public String charName;
		public double charPrice;
		public long goodId; // 商品ID
		public String goodMainPics; // 商品主图片
		public String goodName; // 商品名称
		public double goodPrice; // 商品价格
		public int goodShelfStatus; // 商品是否下架，0=上架,1=下架
		public int isDelete;
		public String merchantTypeEnName; // 商品类型英文
		public long saleGoodId; // 商家销售商品的ID
		public long systemAuctionGoodId; // 平台拍卖商品的ID

		/**
		 * Private and false at start, so it changes only through setSelected.
		 */
		private boolean isSelected = false;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}

	public MyCollectionGoodContent content;
}
