/*
 * Screen for adding a shipping address or, when started with type "edit", changing one. initView
 * wires the views, then initData fills them and the stored names and ids from the serialized
 * AddressInfo extra. The area dialog overwrites the province, city and county names and ids.
 * Saving validates the inputs in order and sends them all through AddressApi; on success the
 * screen sets a result and finishes.
 */
package com.tortevex.bagushangcheng.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.SelectAreaDialog;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.model.AddressModel;

import java.util.List;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private static final int PROVINCE = 0;
    private TitleLayout mTitleLayout;
    private EditText mName, mPhoneNum, mAddress;
    private CheckBox mDefault;
    private Button mSave;
    private LinearLayout mLlArea;
    private TextView mArea;
    private AddressApi mAddressApi;

    /**
     * The names and ids sent on save; they come from the edited address or from the area dialog,
     * and county stays empty when only two levels are picked.
     */
    private String province;
    private String city;
    private String country;
    private String provinceId;
    private String cityId;
    private String countyId;
    /**
     * Stays 0 unless an address was loaded for editing, and is sent as is with the save request.
     */
    private int addressId;
    private AddressModel.AddressInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        initView();
        // initData writes into the views, so it must run after initView.
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.add_address));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        mName = (EditText) findViewById(R.id.et_add_address_name);
        mPhoneNum = (EditText) findViewById(R.id.et_add_address_phone);
        mAddress = (EditText) findViewById(R.id.et_add_address_detail);
        mDefault = (CheckBox) findViewById(R.id.cb_add_address);
        mSave = (Button) findViewById(R.id.btn_add_address_save);
        mSave.setOnClickListener(this);
        mLlArea = (LinearLayout) findViewById(R.id.ll_add_address);
        mLlArea.setOnClickListener(this);
        mArea = (TextView) findViewById(R.id.tv_add_address_address);
    }

    private void initData() {
        mAddressApi = new AddressApi();
        Intent intent = getIntent();
        // Calling equals on the literal means a missing type extra yields false, which keeps the
        // screen in add mode.
        if ("edit".equals(intent.getStringExtra("type"))) {
            mTitleLayout.setTitle("修改收货地址");
            // In edit mode the "edit" extra must be an AddressInfo.
            model = (AddressModel.AddressInfo) intent.getSerializableExtra("edit");
            mName.setText(model.receiveName);
            mPhoneNum.setText(model.phoneNo);
            StringBuffer sBuffer = new StringBuffer();
            // Shows province, city and county joined with no separator, the same way the area
            // dialog does.
            mArea.setText(sBuffer.append(model.province).append(model.city).append(model.country));
            mAddress.setText(model.detailAddr);
            province = model.province;
            city = model.city;
            provinceId = model.provinceId;
            country = model.country;
            cityId = model.cityId;
            countyId = model.countryId;
            addressId = model.id;
            // isDefault 1 checks the box; any other value leaves it unchecked.
            mDefault.setChecked(model.isDefault == 1 ? true : false);
        }
    }

    /**
     * Checks the name, then the phone number through StringUtils.isPhone, then the area text, then
     * the detail address. The first failure shows a toast and stops, and the request is sent only
     * when all four pass.
     */
    private void getNetData() {
        String detailAddress = mAddress.getText().toString();
        String receiveName = mName.getText().toString();
        int isDefault = mDefault.isChecked() ? 1 : 0;
        String phoneNum = mPhoneNum.getText().toString();
        String area = mArea.getText().toString();
        if (TextUtils.isEmpty(receiveName)) {
            ToastUtil.toastShow(this, R.string.input_real_name);
        } else if (!StringUtils.isPhone(phoneNum)) {
            ToastUtil.toastShow(this, R.string.input_right_tel);
        } else if (TextUtils.isEmpty(area)) {
            ToastUtil.toastShow(this, R.string.input_select_region);
        } else if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.toastShow(this, R.string.input_detel_address);
        } else {
            mAddressApi.requestAddNewAddress(this, addressId, province, provinceId, city, cityId, country, countyId, detailAddress, phoneNum,
                    receiveName, isDefault, "", AccountConfig.getAccountId(), new BaseApi.RequestCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object object) {
                            ToastUtil.toastShow(AddAddressActivity.this, msg);
                            // The result is set before finish, so the calling screen receives
                            // SystemConstant.RESULT_COMMON.
                            setResult(SystemConstant.RESULT_COMMON);
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg, Object object) {
                            ToastUtil.toastShow(AddAddressActivity.this, msg);
                        }

                        @Override
                        public void onNetworkError() {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_address:
                showSelectDialog();
                break;
            case R.id.btn_add_address_save:
                getNetData();
                break;
        }
    }

    private void showSelectDialog() {
        SelectAreaDialog selectAreaDialog = new SelectAreaDialog(this, PROVINCE, 0);
        selectAreaDialog.setCallBack(new SelectAreaDialog.selectDialogCallBack() {
            @Override
            public void selectCallBack(List<String> strList, List<String> list) {
                StringBuffer stringBuffer = new StringBuffer();
                // strList holds names and list holds ids at the same indexes. Two entries give,
                // for example, ["A","B"] and area "AB", and clear the county. Three entries also
                // set the county from index 2.
                if (strList.size() == 2) {
                    mArea.setText(stringBuffer.append(strList.get(0)).append(strList.get(1)).toString());
                    country = "";
                    countyId = "";
                } else if (strList.size() == 3) {
                    mArea.setText(stringBuffer.append(strList.get(0)).append(strList.get(1)).append(strList.get(2)).toString());
                    country = strList.get(2);
                    countyId = list.get(2);
                }
                // For either size, province and city come from indexes 0 and 1 of both lists.
                province = strList.get(0);
                city = strList.get(1);
                provinceId = list.get(0);
                cityId = list.get(1);
            }
        });

        selectAreaDialog.show();
    }
}
