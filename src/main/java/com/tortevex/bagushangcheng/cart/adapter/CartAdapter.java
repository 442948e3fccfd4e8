/*
 * Binds each warehouse group in the cart: the row shows its warehouse number and one checkbox, and
 * holds a NoScrollListView filled by a fresh CartChildAdapter built from that group's goods. The
 * edit mode and quantity-visibility flag set on this adapter are passed down to each child adapter
 * when the row binds. Child checkbox and quantity events come back up through the child's
 * listeners, gain this row's position, and go out through CartAdapterListener and
 * CartNumberChangeListener. Both outer listeners are called without a null check, so they must be
 * set before the user can touch a row.
 */
package com.tortevex.bagushangcheng.cart.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MyAppUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;

import java.util.List;

public class CartAdapter extends CommonAdapter<CartShopInfo> {
	private static final String TAG = "CartAdapter";
	private CartAdapterListener listener;
	private CartChildAdapter.CartNumberChangeListener numberChangeListener;
	private List<CartShopInfo> mDatas;
	private NoScrollListView noScrollListView;
	private CartChildAdapter adapter;
	private CheckBox checkBox;
	/**
	 * Both default to false; they are read only inside convert, so a change takes effect the next
	 * time rows are bound.
	 */
	private boolean flag, isEdit = false;
	
	
	public CartAdapter(Context context, List<CartShopInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		// Logs the size of the constructor argument, so a null list throws here.
		AppLog.blackLog(TAG, "mDatas>>"+mDatas.size());
	}
	
	public void setCartAdapterListener(CartAdapterListener listener) {
		this.listener = listener;
	}
	
	public interface CartAdapterListener {
		/**
		 * childPosition is -1 when the group's own checkbox changed, otherwise the index of the
		 * good inside the group at parentPosition.
		 */
		void CartAdapterListener(int childPosition, int parentPosition, boolean isChecked);
	}
	
	public void setNumberChangeListener(CartChildAdapter.CartNumberChangeListener listener) {
		this.numberChangeListener = listener;
	}
	
	
	@Override
	public void convert(ViewHolder helper, final CartShopInfo item, final int position) {
		// 仓库编号
		noScrollListView = (NoScrollListView) helper.getView(R.id.nslv_cart);
		helper.setText(R.id.tv_warehourse_num, "仓库编号：" + item.wareHouseNo);
		// A new child adapter is built on every bind, so edit mode and listeners always match the
		// current field values.
		adapter = new CartChildAdapter(mContext, item.cartGoodsList, R.layout.item_cart_listview);
		adapter.setIsEdit(isEdit);
		adapter.setCartNumberChangeListener(new CartChildAdapter.CartNumberChangeListener() {
			@Override
			public void numberChangeListener(int itemPosition, int parentPosition, String number) {
				// The child always sends -1 as parentPosition; it is replaced with this row's
				// position, e.g. good 2 in group 1 changed to 3 arrives as (2, 1, "3").
				numberChangeListener.numberChangeListener(itemPosition, position, number);
			}
		});
		noScrollListView.setAdapter(adapter);
		AppLog.redLog("2222", TAG+">>convert>>position>>"+position);
		// 编辑状态下子控件可获取焦点，否则屏蔽子控件焦点
		AppLog.redLog(TAG, TAG+">>convert>>isEdit>>"+isEdit);
		// Blocking descendant focus outside edit mode keeps the inner controls from taking focus
		// away from the list's item clicks.
		if(isEdit){
			((LinearLayout)helper.getView(R.id.ll_cart)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		}else{
			((LinearLayout)helper.getView(R.id.ll_cart)).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}
		// listView子条目点击，非编辑状态下跳转商品详情
		noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int listViewPosition, long id) {
				Bundle bundle = new Bundle();
				bundle.putInt("from", MyAppUtil.goodFrom(item.cartGoodsList.get(listViewPosition).charName));
				bundle.putLong("goodId", item.cartGoodsList.get(listViewPosition).goodId);
				AppLog.redLog(TAG, TAG+">>isEdit>>"+isEdit);
				// The bundle is built on every click but used only outside edit mode; in edit mode
				// a click does nothing.
				if (!isEdit) {
					CommonUtils.toIntent(mContext, GoodDetailsActivity.class, bundle, -1);
				}
			}
		});
		
		checkBox = (CheckBox) helper.getView(R.id.cb_cart);
		// The listener is attached before setChecked, so binding a recycled row calls it too; only a
		// change away from item.isChecked is a user toggle and is passed on.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked != item.isChecked) {
					// -1 as childPosition marks a whole-group toggle.
					listener.CartAdapterListener(-1, position, isChecked);
				}
			}
		});
		//加载CartChildAdapter后再设置EditView的可见状态
		adapter.setIsNCLVisible(flag);
		checkBox.setChecked(item.isChecked);
		adapter.setCartChildAdapterlistener(new CartChildAdapter.CartChildAdapterListener() {
			@Override
			public void cartChildAdapterListener(int childPsition, boolean isChecked) {
				AppLog.blackLog(TAG, TAG+">>cartChildAdapterListener>>position>>"+position+" childPsition>>"+childPsition);
				// Forwards a child toggle with this row's position added as parentPosition.
				listener.CartAdapterListener(childPsition, position, isChecked);
			}
		});

	}
	
	
	/**
	 * Shows or hides the quantity control in every child row on the next bind.
	 */
	public void setIsNCLVisible(boolean flag) {
		this.flag = flag;
	}
	
	public void setIsEdit(boolean isEdit){
		this.isEdit = isEdit;
	}
	
}
