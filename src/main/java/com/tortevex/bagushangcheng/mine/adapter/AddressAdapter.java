/*
 * Binds each saved shipping address to a list row showing the receiver's name, phone and full
 * address, with a default-address checkbox and delete and edit actions. Changing the checkbox or
 * confirming a deletion sends a request through one shared AddressApi, passing the current account
 * id. On success the server's tip text is toasted and the AdapterCallBack registered through
 * setCallBack is invoked, so the owning screen can reload the list. Edit opens AddAddressActivity
 * with the row's model in a bundle.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.address.AddAddressActivity;
import com.tortevex.bagushangcheng.mine.address.AddressApi;
import com.tortevex.bagushangcheng.mine.model.AddressModel;

import java.util.List;

/**
 * 收货地址Adapter
 */
public class AddressAdapter extends CommonAdapter<AddressModel.AddressInfo> {

	/**
	 * One AddressApi instance serves both the delete and the set-default requests for every row.
	 */
	private AddressApi mAddressApi = new AddressApi();
	private int from;
	/**
	 * deleteAddress and setDefault both invoke this after a successful response, so it has to be
	 * set before the user can act on a row.
	 */
	private AdapterCallBack mCallBack;

	public interface AdapterCallBack {
		public void AdapterCallBack();
	}

	public void setCallBack(AdapterCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public AddressAdapter(Context context, List<AddressModel.AddressInfo> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
	}

	public void setFrom(int from) {
		this.from = from;
	}

	@Override
	public void convert(ViewHolder helper, final AddressModel.AddressInfo item, int position) {
		// 收货人姓名
		helper.setText(R.id.tv_address_buyer_name, item.receiveName);
		// 收货人电话号码
		helper.setText(R.id.tv_address_phone, item.phoneNo);
		// 地址
		StringBuffer sBuffer = new StringBuffer();
		// The four address parts are appended in order with no separator between them.
		helper.setText(R.id.tv_address_address, sBuffer.append(item.province).append(item.city).append(item.country)
				.append(item.detailAddr).toString());
		// 复用的视图上先移除旧监听,避免设置选中状态时触发上一条数据的回调
		((CheckBox) helper.getView(R.id.cb_address)).setOnCheckedChangeListener(null);
		// 是否设置为默认地址
		if (item.isDefault == 1) {
			// A row is shown as the default only when isDefault equals 1; any other value leaves
			// the box unchecked.
			helper.setChecked(R.id.cb_address, true);
		} else {
			helper.setChecked(R.id.cb_address, false);
		}
		// 点击设置默认地址
		((CheckBox) helper.getView(R.id.cb_address)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This runs on any change, whether the box was checked or cleared, and in both
				// cases asks the server to make this row's address the default.
				setDefault(item.id);
			}
		});

		// 点击删除
		helper.getView(R.id.tv_address_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final GeneralDialog generalDialog = new GeneralDialog();
				generalDialog.showDialog(mContext, "是否删除该地址");
				// The dialog shows only the question text, with its title hidden.
				generalDialog.setTitleVisible(View.GONE);
				generalDialog.sure(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog closes before the request is sent; the list itself changes
						// only through the AdapterCallBack after a successful response.
						generalDialog.dismiss();
						deleteAddress(item.id);
					}
				});
			}
		});
		// 点击编辑
		helper.getView(R.id.tv_address_edit).setOnClickListener((new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "edit");
				// The whole AddressInfo is passed as a Serializable under key "edit", with "type"
				// also set to "edit", so AddAddressActivity receives the row being edited.
				bundle.putSerializable("edit", item);
				// REQUEST_COMMON is passed as the request code for the started activity.
				CommonUtils.toIntent(mContext, AddAddressActivity.class, bundle, SystemConstant.REQUEST_COMMON);
			}
		}));
	}

	/**
	 * 删除地址
	 */
	protected void deleteAddress(int id) {
		// The server's tip text is toasted on both success and failure, and only success triggers
		// the refresh callback.
		mAddressApi.requestDeleteAddress(mContext, id, AccountConfig.getAccountId(), new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int responseCode, String tips, Object result) {
				ToastUtil.toastShow(mContext, tips);
				mCallBack.AdapterCallBack();
			}

			// A network error produces neither a toast nor a callback.
			@Override
			public void onNetworkError() {
			}

			@Override
			public void onFailure(int responseCode, String tips, Object result) {
				ToastUtil.toastShow(mContext, tips);
			}
		});
	}

	/**
	 * 设置默认地址
	 */
	protected void setDefault(int id) {
		// Mirrors deleteAddress, but asks the server to make the given address id the default one.
		mAddressApi.requestSetDefaultAddress(mContext, id, AccountConfig.getAccountId(), new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int responseCode, String tips, Object result) {
				ToastUtil.toastShow(mContext, tips);
				mCallBack.AdapterCallBack();
			}

			@Override
			public void onNetworkError() {
			}

			@Override
			public void onFailure(int responseCode, String tips, Object result) {
				ToastUtil.toastShow(mContext, tips);
			}
		});
	}
}
