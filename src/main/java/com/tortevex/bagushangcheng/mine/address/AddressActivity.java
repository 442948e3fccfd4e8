/*
 * Shows the signed-in member's receiving addresses in a pull-to-refresh list, loading them page by
 * page through AddressApi, and lets the user pick one or add a new one. initData reads the
 * caller's "from" value and starts the first load. getNetData is the single load path, reused by
 * pull-down (page 1), pull-up (next page), the adapter's change callback and the result of the add
 * screen. pageNum, isDelete and addressList are state shared between these entry points and the
 * response callbacks. With from 0 a tapped address is returned to the caller; with from 3 it is
 * sent to the server as the receiving address of a prize record.
 */
package com.tortevex.bagushangcheng.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.adapter.AddressAdapter;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.AddressModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 我的地址

public class AddressActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Value sent as the "type" extra when the add button opens AddAddressActivity.
     */
    public static final String TYPE = "new";
    private TitleLayout mTitleLayout;
    private Button mAdd;
    private LinearLayout mLlEmpty;
    private PullToRefreshListView ptrlv;
    /**
     * Handed to the adapter by reference and cleared and refilled in place, so
     * notifyDataSetChanged alone shows new rows.
     */
    private List<AddressModel.AddressInfo> addressList = new ArrayList<>();
    private AddressAdapter adapter;
    private AddressApi mAddressApi;

    /**
     * Runs after the adapter reports a change such as a delete, and reloads from page 1. Setting
     * isDelete to 1 lets onFailure show the empty view when the list still holds the one row that
     * was just removed.
     */
    private AddressAdapter.AdapterCallBack adapterCallBack = new AddressAdapter.AdapterCallBack() {
        @Override
        public void AdapterCallBack() {
            isDelete = 1;
            pageNum = 1;
            getNetData();
        }
    };
    /**
     * 1-based page index sent with each list request; pageSize is fixed to 10 in initData.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Set to 1 by the adapter callback and back to 0 by either pull gesture; read only in
     * onFailure.
     */
    private int isDelete;
    /**
     * Caller's mode from the "from" extra, 1 when absent; 0 and 3 decide what a row tap does, and
     * the value is also passed to the adapter.
     */
    private int from;
    /**
     * Read from the intent only when from is 3, defaulting to 0.
     */
    private long prizeRecordId;
    /**
     * Created only in from-3 mode, the only mode whose tap handler uses it.
     */
    private CollectiAddMoreApi collectiAddMoreApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        initView();
        // initView must run first because the first request started in initData reports into ptrlv
        // and mLlEmpty.
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.my_address));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv_address);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh of this activity.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);

        mLlEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        mAdd = (Button) findViewById(R.id.btn_add_new_address);
        mAdd.setOnClickListener(this);

        ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // from 0 returns the tapped address as a Serializable "address" extra; position -
                // 1 indexes addressList, so the first address row counts as position 1.
                if (from == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("address", (Serializable) addressList.get(position - 1));
                    setResult(RESULT_OK, intent);//选择订单收货地址
                    finish();
                } else if (from == 3) {//中奖订单填写收货信息
                    // from 3 sends the tapped address id and prizeRecordId to the server, and the
                    // screen closes with RESULT_OK only from onSuccess.
                    collectiAddMoreApi.requestPrizeReceiveaddress(AddressActivity.this, addressList.get(position-1).id, prizeRecordId,
                            new BaseApi.RequestCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object object) {
                                setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onNetworkError() {

                        }

                        @Override
                        public void onFailure(int code, String msg, Object object) {

                        }
                    });
                }
            }
        });

    }

    private void initData() {
        Intent intent = getIntent();
        // With the default 1 neither tap branch matches, so tapping a row does nothing.
        from = intent.getIntExtra("from", 1);
        if (from==3){
            prizeRecordId = intent.getLongExtra("prizeRecordId",0);
            collectiAddMoreApi = new CollectiAddMoreApi();
        }
        pageNum = 1;
        pageSize = 10;
        mAddressApi = new AddressApi();
        getNetData();
    }

    //刷新数据设置适配器
    private void getNetData() {
        // Every call uses the current pageNum; a reload after a delete or a new address sets it
        // back to 1 first.
        mAddressApi.requestAddressList(this, pageNum, pageSize, AccountConfig.getAccountId(), new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Each callback ends the refresh indicator first, so the list can be pulled again
                // whatever the outcome.
                ptrlv.onRefreshComplete();
                // The cast matches the AddressModel class given to requestAddressList; a null
                // content leaves the list and both views unchanged.
                AddressModel model = (AddressModel) object;
                AddressModel.AddressModelContent content = model.content;
                if (content != null) {
                    // Page 1 replaces the list and later pages append to it.
                    if (pageNum == 1) {
                        addressList.clear();
                    }
                    addressList.addAll(content.addressList);
                    // Visibility follows the total rows held, not this page's size: an empty later
                    // page keeps earlier rows on screen.
                    if (addressList.size() == 0) {
                        ptrlv.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        ptrlv.setVisibility(View.VISIBLE);
                        mLlEmpty.setVisibility(View.GONE);
                    }
                    setAdapter();
                }
            }

            @Override
            public void onNetworkError() {
                ptrlv.onRefreshComplete();
                // Undoes the pull-up increment so the next pull-up asks for the same page again;
                // page 1 is never lowered.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ptrlv.onRefreshComplete();
                if (pageNum > 1) pageNum--;

                // Only code 2 can switch to the empty view. Example: after the last address is
                // deleted, the list still holds that one row and isDelete is 1, so the empty view
                // appears; with rows shown and isDelete 0 the list stays visible.
                if (code == 2) {
                    if (addressList.size() == 0 || (addressList.size() == 1 && isDelete == 1)) {
                        ptrlv.setVisibility(View.GONE);
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    /**
     * The first call builds the adapter over addressList and gives it the change callback and the
     * mode; later calls only notify it, since it already holds the same list object.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new AddressAdapter(this, addressList, R.layout.item_address);
            ptrlv.setAdapter(adapter);
            adapter.setCallBack(adapterCallBack);
            adapter.setFrom(from);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_new_address:
                Bundle bundle = new Bundle();
                bundle.putString("type", TYPE);
                // Opens the add screen with REQUEST_COMMON; onActivityResult reloads page 1 when
                // it answers RESULT_COMMON.
                CommonUtils.toIntent(this, AddAddressActivity.class, bundle, SystemConstant.REQUEST_COMMON);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        isDelete = 0;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum is raised before the request and lowered again when the request fails.
        pageNum++;
        isDelete = 0;
        getNetData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as leaving the add screen without saving, keeps
        // the current list.
        if (requestCode == SystemConstant.REQUEST_COMMON && resultCode == SystemConstant.RESULT_COMMON) {
            pageNum = 1;
            getNetData();
        }
    }

}
