/*
 * Shows a paged, pull-to-refresh list of alliance merchants, narrowed by an area and category
 * filter dialog and by a merchant name returned from SearchMerchantActivity. A pull-down, a
 * confirmed filter or a returned search sets pageNum to 1 and calls getNetData, while a pull-up
 * advances pageNum first. getNetData sends the current criteria to HomeApi.requestMerchantList,
 * and its success callback replaces or extends goodInfoList, the one list the adapter is built
 * over, switches the empty layout and refreshes the adapter. Tapping a row opens that merchant's
 * details by id.
 */
package com.tortevex.bagushangcheng.home.alliance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.AllianceFilterDialog;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.adapter.AllianceMerchantAdapter;
import com.tortevex.bagushangcheng.home.model.AllianceMerchantModel;

import java.util.ArrayList;
import java.util.List;

/***
 *  联盟商户：列表
 */
public class AllianceMerchantActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private ImageView mBack;
    private TextView mFilter;
    private PullToRefreshListView ptrlv;
    private AllianceMerchantAdapter adapter;
    public AllianceFilterDialog filterDialog;
    private HomeApi homeApi;
    private LinearLayout layout_empty;
    private TextView mSearch;
    private ImageView mClear;
    private TextView mTvSearch;
    private EditText mEtSearch;

    /**
     * These are request criteria; they stay null until the filter dialog or a search result sets
     * them, and the filter writes empty strings, not null, for the levels it clears.
     */
    private String province,provinceId,city,cityId,country,countryId,merchantName;
    /**
     * This is the category picked in the filter dialog; it is 0 until the first confirm.
     */
    private long merchatRangeId;
    /**
     * The adapter is built over this same list, so its rows follow every clear and addAll once
     * notifyDataSetChanged runs.
     */
    private List<AllianceMerchantModel.AllianceMerchantInfo> goodInfoList = new ArrayList<>();
    /**
     * The page index is 1-based: page 1 replaces the list, and higher pages append to it, pageSize
     * rows at a time.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alliance_merchant);
        // initView must run first because the request started by initData touches ptrlv and
        // layout_empty in its callbacks.
        initView();
        initData();
    }

    private void initView() {
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv_alliance_merchant);
        ptrlv.setOnRefreshListener(this);
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnItemClickListener(this);

        mFilter=(TextView)findViewById(R.id.tv_search_filter);
        mFilter.setVisibility(View.VISIBLE);
        mFilter.setOnClickListener(this);
        mSearch = (TextView)findViewById(R.id.tv_search_search);
        mSearch.setVisibility(View.GONE);
        mBack=(ImageView)findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);
        mClear=(ImageView)findViewById(R.id.iv_search_clear);
        mClear.setOnClickListener(this);
        mTvSearch=(TextView)findViewById(R.id.tv_search_content);
        mTvSearch.setOnClickListener(this);

        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
    }

    private void initData() {
        homeApi=new HomeApi();
        getNetData();
    }

    private void getNetData() {
        homeApi.requestMerchantList(this, pageNum, pageSize, province, city, country, merchantName, merchatRangeId, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Every callback stops the refresh indicator first, whatever the outcome.
                ptrlv.onRefreshComplete();
                AllianceMerchantModel model = (AllianceMerchantModel) object;
                // Clearing only on page 1 makes a reload replace the rows. For example, after
                // pages 1 and 2 (20 rows), a pull-down leaves just the new 10, while a pull-up to
                // page 3 grows the list to 30.
                if (pageNum == 1) {
                    goodInfoList.clear();
                }
                goodInfoList.addAll(model.content.merchantList);
                // The empty layout depends on the whole accumulated list, so an empty later page
                // leaves the rows already loaded in view.
                if (goodInfoList.size() == 0) {
                    layout_empty.setVisibility(View.VISIBLE);
                    ptrlv.setVisibility(View.GONE);
                } else {
                    layout_empty.setVisibility(View.GONE);
                    ptrlv.setVisibility(View.VISIBLE);
                }
                setAdapter();
            }

            @Override
            public void onNetworkError() {
                ptrlv.onRefreshComplete();
                // A failed pull-up must not skip its page on the next pull.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ptrlv.onRefreshComplete();
                if (pageNum > 1) pageNum--;
            }
        });
    }

    private void setAdapter() {
        // The adapter is created and attached once, on the first success; later successes only
        // notify it, since it already holds goodInfoList.
        if (adapter == null) {
            adapter = new AllianceMerchantAdapter(AllianceMerchantActivity.this, goodInfoList, R.layout.item_alliance_merchant);
            ptrlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_search_filter:
                Filter();
                break;
            case R.id.tv_search_content:
                Intent intent=new Intent(this,SearchMerchantActivity.class);
                AllianceMerchantActivity.this.startActivityForResult(intent,100);
                break;
        }
    }

    private void Filter() {
        // The dialog is created on first use and reused afterwards, and each opening sets a new
        // listener on it.
        if(filterDialog==null){
            filterDialog=new AllianceFilterDialog(this);
        }
        filterDialog.showDialog();
        filterDialog.setListener(new AllianceFilterDialog.AllianceFilterListener() {
            @Override
            public void areaSelectedlistener(List<String> strList, List<Integer> intlist, long categoryId) {
                // Each confirm replaces the whole area: levels the selection lacks (all of them when
                // it is empty, as after Clear) are cleared, and the category is applied.
                province = provinceId = city = cityId = country = countryId = "";
                if (!strList.isEmpty()) {
                    province = strList.get(0);
                    provinceId = intlist.get(0).toString();
                    // strList holds names and intlist the matching ids, read by depth: one entry
                    // sets only the province, two add the city, and three add country as well.
                    if(strList.size()==2){
                        city = strList.get(1);
                        cityId = intlist.get(1).toString();
                    }
                    if (strList.size() == 3) {
                        city = strList.get(1);
                        cityId = intlist.get(1).toString();
                        country = strList.get(2);
                        countryId = intlist.get(2).toString();
                    }else{
                        country="";
                        countryId="";
                    }
                }
                // The category is applied even when no area level was chosen.
                merchatRangeId=categoryId;
                // A new filter reloads from the first page, replacing the list.
                pageNum = 1;
                getNetData();
            }
        });
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts at page 1, so its response replaces the list.
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // For example, with pages 1 and 2 shown, a pull-up requests page 3, and a failure steps
        // pageNum back to 2.
        pageNum++;
        getNetData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Bundle bundle = new Bundle();
        // The code treats row positions as one ahead of goodInfoList indexes, so the row at
        // position 1 maps to element 0.
        bundle.putLong("merchantId", goodInfoList.get(pos - 1).id);
        CommonUtils.toIntent(this, AllianceMerchantDetailsActivity.class, bundle,-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data, whatever the request or result code, replaces the merchant name and
        // reloads the list from the first page.
        if (data!=null){
            // getStringExtra returns null when the extra is absent, which leaves merchantName
            // null, as it is before any search.
            merchantName=data.getStringExtra("merchantName");
            AppLog.debug("","merchantName:"+merchantName);
            pageNum = 1;
            getNetData();
        }

    }
}
