/*
 * Binds a simple list of cart goods that shows only each good's name and the first non-empty
 * picture in its comma-separated picture list. There is no price, quantity control or checkbox, so
 * the rows take no input.
 */
package com.tortevex.bagushangcheng.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;

import java.util.List;

public class CartInvalidAdapter extends CommonAdapter<CartGoodListInfo> {

	public CartInvalidAdapter(Context context, List<CartGoodListInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}
	
	@Override
	public void convert(ViewHolder helper, CartGoodListInfo item, int position) {
		// 商品名
		helper.setText(R.id.tv_cart_name, item.goodName);
		// 商品图片的URL
		String[] urls = item.goodMainPics.split(",");
		// Loads only the first non-empty entry, e.g. ",x.jpg" loads x.jpg; if every entry is
		// empty, no image is requested.
		for (int i = 0; i < urls.length; i++) {
			if (!TextUtils.isEmpty(urls[i])) {
				AsyncImageLoader.setAsynDownloadImages((ImageView) helper.getView(R.id.iv_cart_listview),
						ApiConfig.getImageUrlUnitDp(mContext, urls[i], 80, 80));
				break;
			}
		}
	}
}
