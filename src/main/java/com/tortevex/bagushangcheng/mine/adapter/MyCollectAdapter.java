/*
 * Lists the user's favourite goods, with a per-row checkbox shown only in edit mode. Each checkbox
 * writes its state into the row's model and reports it to the OnChildCheckedListener given to the
 * constructor. setIsEdit toggles edit mode and redraws every row. Each row also picks a main
 * image, name, price and a label and colours that depend on shelf status and charName.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.ImageSizeUtils;
import com.tortevex.bagushangcheng.general.utils.StrToArray;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.mine.model.MyCollectGoodInfoModel;

import java.util.List;

/**
 * 我的收藏Adapter
 */
public class MyCollectAdapter extends CommonAdapter<MyCollectGoodInfoModel.CollectionGoodInfo> {

	// 是否处于编辑状态
	private boolean isEdit = false;
	/**
	 * This may be null; the checkbox handler checks for that before calling it.
	 */
	private OnChildCheckedListener listener;
	private boolean isAll = false;
	private Context context;

	public MyCollectAdapter(Context context, List<MyCollectGoodInfoModel.CollectionGoodInfo> mDatas, int layoutId,
			OnChildCheckedListener listener) {
		super(context, mDatas, layoutId);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void convert(final ViewHolder helper, final MyCollectGoodInfoModel.CollectionGoodInfo item, int position) {
		// 是否显示选择框
		if (isEdit) {
			helper.setVisible(R.id.cb_item_collect, true);
		} else {
			helper.setVisible(R.id.cb_item_collect, false);
		}
		// 是否有选中
		CheckBox cb_item_collect = (CheckBox) helper.getView(R.id.cb_item_collect);
		// The old listener is removed first so that restoring a recycled checkbox's state does not
		// fire the previous item's handler.
		cb_item_collect.setOnCheckedChangeListener(null);
		cb_item_collect.setChecked(item.isSelected());
		cb_item_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 改变bean中的状态
				item.setSelected(isChecked);
				// The row model is updated before the redraw, so rebinding reads the new selection
				// from item.isSelected(), and the listener hears about the change after that.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onCheckedChanged(isChecked);
				}
			}
		});
		// 商品图片
		ImageView iv_Img = (ImageView) helper.getView(R.id.iv_Img);
		// 商品名字
		TextView tv_Name = (TextView) helper.getView(R.id.tv_Name);
		// 价格
		TextView tv_Price = (TextView) helper.getView(R.id.tv_Price);

		// goodMainPics is split into an array; the first entry is used, or the second if the first
		// is empty. The 200×200 size suffix is then appended to the URL.
		if (!TextUtils.isEmpty(item.goodMainPics)) {
			// 商品图片
			String[] bannerImgStr = StrToArray.convertStrToArray(item.goodMainPics);
			String str = bannerImgStr[0];
			if (TextUtils.isEmpty(bannerImgStr[0])) {
				str = bannerImgStr[1];
			}
			AsyncImageLoader.setYulanImages(iv_Img, ApiConfig.getImageUrl(str)
					+ ImageSizeUtils.setIamgeString(200, 200));

		} else {
			AsyncImageLoader.setYulanImages(iv_Img, ApiConfig.getImageUrl(""));
		}

		// 商品名字
		tv_Name.setText(item.goodName + "");
		// 商品价格
		tv_Price.setText("¥" + StringUtils.save2(item.goodPrice));
		// 商品状态
		if (item.goodShelfStatus == 0) {
			// With shelf status 0 the tv_Type label is hidden and the name and price use their
			// normal gray and red colours. Any other status shows the label and grays both texts
			// out.
			helper.setVisible(R.id.tv_Type, View.GONE);
			tv_Name.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			tv_Price.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			helper.setVisible(R.id.tv_Type, View.VISIBLE);
			tv_Name.setTextColor(mContext.getResources().getColor(R.color.grgray));
			tv_Price.setTextColor(mContext.getResources().getColor(R.color.grgray));
		}
		// 商品标识
		if (!"普通".equals(item.charName)) {
			// Any charName other than "普通" shows the label and grays the text out even when shelf
			// status is 0, overriding the branch above.
			helper.setVisible(R.id.tv_Type, View.VISIBLE);
			tv_Name.setTextColor(mContext.getResources().getColor(R.color.grgray));
			tv_Price.setTextColor(mContext.getResources().getColor(R.color.grgray));
		}
	}

	/**
	 * 设置编辑状态
	 * 
	 * @param isEdit
	 */
	public void setIsEdit(boolean isEdit) {
		// The rows are redrawn so that every checkbox is shown or hidden at once.
		this.isEdit = isEdit;
		AppLog.debug("", "isEdit" + isEdit);
		notifyDataSetChanged();
	}

	public boolean getIsEdit() {
		return isEdit;

	}

	public interface OnChildCheckedListener {
		public void onCheckedChanged(boolean isChecked);
	}

}
