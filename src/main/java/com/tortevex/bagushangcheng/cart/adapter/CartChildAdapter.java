/*
 * Binds one cart good per row: name, price, spec, the first non-empty picture, count and checkbox.
 * The row's NumberView sends each quantity change to the server through one shared CartApi. Only
 * after the server accepts does the row update its count text and model and tell the parent
 * through CartNumberChangeListener. A failure redraws the rows from the unchanged data. A checkbox
 * click reports the requested state to CartChildAdapterListener and leaves the model unchanged.
 * The flag and isEdit values are set by the parent before binding and decide whether the quantity
 * control is shown and whether inner views can take focus.
 */
package com.tortevex.bagushangcheng.cart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.cart.CartApi;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NumberView;

import java.util.List;

public class CartChildAdapter extends CommonAdapter<CartGoodListInfo> {
	private static final String TAG = "CartChildAdapter";
	private CheckBox checkBox;
	private boolean flag;
	private RelativeLayout rlNcl;
	private Button increase, decrease;
	private CartChildAdapterListener listener;
	private CartNumberChangeListener numberChangeListener;
	private EditText mNumber;
	private CartApi mCartApi;
	private boolean isEdit = false;
	
	public interface CartChildAdapterListener {
		/**
		 * isChecked is the state the user asked for, the opposite of the item's stored isChecked.
		 */
		void cartChildAdapterListener(int childPsition, boolean isChecked);
	}
	
	public void setCartChildAdapterlistener(CartChildAdapterListener listener) {
		this.listener = listener;
	}
	
	public interface CartNumberChangeListener {
		/**
		 * This adapter always passes -1 as parentPosition; the enclosing adapter fills in its own
		 * position.
		 */
		void numberChangeListener(int itemPosition, int parentPosition, String number);
	}
	
	public void setCartNumberChangeListener(CartNumberChangeListener numberChangeListener) {
		this.numberChangeListener = numberChangeListener;
	}
	
	public CartChildAdapter(Context context, List<CartGoodListInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}
	
	@Override
	public void convert(final ViewHolder helper, final CartGoodListInfo item, final int position) {
		// 商品名
		helper.setText(R.id.tv_cart_name, item.goodName);
		// 商品价格
		helper.setText(R.id.tv_cart_price, "¥" + StringUtils.save2(item.goodPrice0));
		// 商品规格
		helper.setText(R.id.tv_cart_standard, "规格：" + item.cartSpec);
		// 商品图片的URL
		String[] urls = item.goodMainPics.split(",");
		// Uses the first non-empty entry of the comma list, e.g. ",a.jpg,b.jpg" splits to "",
		// "a.jpg", "b.jpg" and loads a.jpg; if every entry is empty, no image request is made.
		for (int i = 0; i < urls.length; i++) {
			if (!TextUtils.isEmpty(urls[i])) {
				AsyncImageLoader.setAsynDownloadImages((ImageView) helper.getView(R.id.iv_cart_listview),
						ApiConfig.getImageUrlUnitDp(mContext, urls[i], 80, 80));
				break;
			}
		}
		AppLog.redLog(TAG, TAG + ">>convert>>isEdit>>" + isEdit);
		// Outside edit mode, inner views cannot take focus, so a tap on the row reaches the list's
		// item click.
		if(isEdit){
			((RelativeLayout)helper.getView(R.id.rl_cart_listview)).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		}else{
			((RelativeLayout)helper.getView(R.id.rl_cart_listview)).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}
		// 商品数量
		AppLog.redLog(TAG, TAG + ">>item.cartGoodNum>>" + item.cartGoodNum);
		// The count text is set from the model on every bind, so a redraw after a failed change
		// shows the stored number again.
		helper.setText(R.id.tv_cart_num, "×" + item.cartGoodNum);

		// 选中商品
		checkBox = (CheckBox) helper.getView(R.id.cb_cart_listview);
		AppLog.redLog("2222", "CartChildAdapter>>convert>>position>>" + position);

		NumberView numberView = (NumberView) helper.getView(R.id.numberview);
		//去掉监听，防止setNumber方法触发OnNumberChangeListener监听
		numberView.setOnNumberChangeListener(null);
		//设置number值和最大值maxNum
		numberView.setMaxNum(item.store0);
		numberView.setNumber(item.cartGoodNum);
		// INVISIBLE keeps the control's space in the layout, so rows do not change height when
		// edit mode toggles.
		if (flag) {
			numberView.setVisibility(View.VISIBLE);
		} else {
			numberView.setVisibility(View.INVISIBLE);
		}

		numberView.setOnNumberChangeListener(new NumberView.onNumberChangeListener() {
			@Override
			public void onNumberChanged(final int num) {
				// Created on the first change in any row and then reused by every row of this
				// adapter.
				if(mCartApi == null){
					mCartApi = new CartApi();
				}
				//请求服务器修改商品数量
				mCartApi.requestCartGoodNumChanged(mContext, item.getCartId(), num, new BaseApi.RequestCallBack() {
					@Override
					public void onSuccess(int status, String msg, Object data0) {
						// The displayed count and the model change only after the server accepts
						// the new number; on failure or network error both keep the old value and
						// the rows are redrawn, so the quantity control shows it again.
						helper.setText(R.id.tv_cart_num, "×"+num);
						item.setCartGoodNum(num);
						// Sends the new count as a string, e.g. 4 becomes "4";
						// numberChangeListener must be set by then.
						numberChangeListener.numberChangeListener(position, -1, num + "");
					}
					
					@Override
					public void onNetworkError() {
						// A redraw resets the NumberView to item.cartGoodNum, which still holds
						// the old value.
						notifyDataSetChanged();
					}
					
					@Override
					public void onFailure(int status, String msg, Object data) {
						ToastUtil.toastShow(mContext, msg);
						notifyDataSetChanged();
					}
				});
				
			}
		});

		// The click listener is set after this line, and setChecked does not fire click listeners,
		// so binding never reports a toggle.
		checkBox.setChecked(item.isChecked);

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is read and not written here; the new state takes effect only if the
				// listener changes the data and the rows are rebound.
				if (item.isChecked) {
					listener.cartChildAdapterListener(position, false);
				} else {
					listener.cartChildAdapterListener(position, true);
				}
			}
		});
		
	}

	/**
	 * 用加减按钮修改商品数量（当前未使用）
	 */
	private void changeGoodNumber(final ViewHolder helper, final CartGoodListInfo item, final int position) {
		// Shows or hides the plus/minus panel with GONE, which unlike the NumberView frees its
		// space in the layout.
		rlNcl = (RelativeLayout) helper.getView(R.id.ll_change_good_num);
		increase = (Button) helper.getView(R.id.btnAdd);
		decrease = (Button) helper.getView(R.id.btnSub);
		mNumber = (EditText) helper.getView(R.id.etNum);
		mNumber.setText(item.cartGoodNum + "");
		if (flag) {
			rlNcl.setVisibility(View.VISIBLE);
		} else {
			rlNcl.setVisibility(View.GONE);
		}

		decrease.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads from mNumber, the EditText stored by the latest call of this method.
				int i = CartChildAdapter.this.getNumber();
				// The count never goes below 1, e.g. 3 sends "2", while 1 sends nothing.
				if (i != 1) {
					AppLog.redLog(TAG, "decrease>>i" + --i);
					if (numberChangeListener != null) {
						AppLog.redLog(TAG, "decrease");
						numberChangeListener.numberChangeListener(position, -1, i + "");
					}
				}
			}
		});

		increase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no upper limit here; e.g. 5 sends "6".
				int i = CartChildAdapter.this.getNumber();
				AppLog.redLog(TAG, "increase>>i" + ++i);
				if (numberChangeListener != null) {
					AppLog.redLog(TAG, "increase");
					numberChangeListener.numberChangeListener(position, -1, i + "");
				}
			}
		});
	}

	protected int getNumber() {
		AppLog.redLog(TAG,"mNumber数量>>" + mNumber.getText().toString().trim());
		// Throws NumberFormatException if the field is empty or not a whole number.
		return Integer.parseInt(mNumber.getText().toString().trim());
	}

	public void setIsNCLVisible(boolean flag) {
		this.flag = flag;
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
}
