/*
 * Shows a two-pane category screen: a left list of first-level categories fetched over the
 * network, and a right grid of the chosen category's second-level entries. After the first
 * successful fetch, the list gets its adapter and a click on row 0 is simulated. That click fills
 * goodList from the row and sets firstId, and later row clicks do the same and move the highlight.
 * Grid clicks open SecondClassifyActivity with firstId, the chosen second-level id and its name,
 * and the header offers search, scan and a confirm dialog that dials a service number.
 */
package com.tortevex.bagushangcheng.classify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.adapter.ClassifyAdapter;
import com.tortevex.bagushangcheng.classify.adapter.ClassifyListViewAdapter;
import com.tortevex.bagushangcheng.classify.model.ClassifyModel;
import com.tortevex.bagushangcheng.classify.model.ClassifyModelContent;
import com.tortevex.bagushangcheng.classify.model.GoodTypeTwoInfo;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.home.PayByScan.ScanActivity;
import com.tortevex.bagushangcheng.home.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类信息
 *
 */

public class ClassifyFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = "ClassifyFragment";
    private View view;

    private List<ClassifyModelContent> modelContents; //listview的数据源
    private ClassifyListViewAdapter listViewAdapter;  //listadapter
    private ClassifyAdapter classifyAdapter;
    private List<GoodTypeTwoInfo> goodList; //gridview的数据源

    private NoScrollListView mClassifyListView; //左侧的listview
    private GridView mClassifyGridView;    //右侧的gridview

    private ClassifyApi classifyApi;  //网络请求Api

    private long firstId; // 一级fenlei 的id

    private LinearLayout mSearch;     //搜索按钮
    private ImageView mService;       //服务
    private ImageView mScan;           //扫一扫
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached in a field, so inflation, listener setup and the network fetch happen
        // only on the first onCreateView; later calls return the same view without fetching again.
        if (view == null){

            view = inflater.inflate(R.layout.fragment_classify, container, false);
            // initView must run first, because the fetch started in initData ends in
            // setListViewAdapter, which uses mClassifyListView.
            initView();
            initData();

        }
        return view;
    }



    /**
     * 初始化界面
     */
    private void initView() {

        mClassifyListView = (NoScrollListView) view.findViewById(R.id.lv_classify_classify);

        mClassifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The same goodList object is cleared and refilled rather than replaced, since it
                // is the list passed to ClassifyAdapter on creation and the one the grid click
                // handler reads.
                goodList.clear();
                goodList.addAll(modelContents.get(position).goodTypeTwoList);
                // Remembered so that a later grid click can send the first-level id with the
                // second-level one.
                firstId = modelContents.get(position).id;

                // The first row click creates the grid adapter; later clicks only call
                // notifyDataSetChanged.
                setGridViewAdapter();

                //listView 选中
                listViewAdapter.setSelectedItem(position);
                AppLog.blackLog(TAG,"position>> " + position + " id>> " + id);
            }
        });

        mClassifyGridView = (GridView) view.findViewById(R.id.gv_classify_right);
        mClassifyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // For example, tapping grid position 2 sends firstId, goodList.get(2).id as
                // secondId and goodList.get(2).name as title.
                Bundle bundle = new Bundle();
                bundle.putLong("firstId", firstId);
                bundle.putLong("secondId",goodList.get(position).id);
                bundle.putString("title",goodList.get(position).name);
                AppLog.blackLog(TAG,"firstId>>" + firstId +" secondId>>"+ goodList.get(position).id);
                CommonUtils.toIntent(getActivity(), SecondClassifyActivity.class,bundle,-1);
            }
        });
        mSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        mSearch.setOnClickListener(this);
        mService = (ImageView) view.findViewById(R.id.iv_home_services);
        mService.setOnClickListener(this);
        mScan = (ImageView) view.findViewById(R.id.iv_home_2d_barcode);
        mScan.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The lists are created before getNetData, so the click handlers never see null lists,
        // even before data arrives.
        classifyApi = new ClassifyApi();
        modelContents = new ArrayList<ClassifyModelContent>();
        goodList = new ArrayList<>();

        getNetData();

    }


    /**
     * 获取数据
     */
    public void getNetData()
    {
        classifyApi.getClassifyData(getActivity(), new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int status, String info, Object data) {

                // The cast matches the ClassifyModel.class that ClassifyApi passes to post.
                ClassifyModel model = (ClassifyModel) data;
                // Replaces the list reference with the parsed content rather than copying into the
                // existing list.
                modelContents = model.content;

                setListViewAdapter();
            }

            // Failures and network errors do nothing, so the screen stays empty and nothing here
            // retries.
            @Override
            public void onFailure(int status, String info, Object data) {

            }

            @Override
            public void onNetworkError() {

            }
        });


    }

    /**
     * 给左侧的listview设置adapter
     */
    private void setListViewAdapter()
    {
        // The first successful fetch creates the adapter and then simulates a click on row 0. That
        // click runs the row listener, which reads modelContents.get(0), so the content needs at
        // least one entry.
        if (listViewAdapter == null){

            listViewAdapter = new ClassifyListViewAdapter(getActivity(),modelContents,R.layout.item_classify_listview);
            mClassifyListView.setAdapter(listViewAdapter);

            // 默认选中左侧的第一个分类列表条目,加载右侧九宫格的数据
            mClassifyListView.performItemClick(mClassifyListView, 0, R.id.lv_classify_classify);

        }else {

            // Later fetches only refresh the existing adapter.
            listViewAdapter.notifyDataSetChanged();
        }

    }

    /**
     *
     **  给右侧GridView设置Adapter
     *
     */
    private void setGridViewAdapter()
    {
        // Created once, on the first row click, and bound to goodList; after that only refreshed.
        if (classifyAdapter == null){

            classifyAdapter = new ClassifyAdapter(getActivity(), goodList, R.layout.item_classify);
            mClassifyGridView.setAdapter(classifyAdapter);
        }else {
            classifyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Feeds the tel: URI in showServiceDialog; the dialog message spells the number out
     * separately, so both must be changed together.
     */
    private String phoneNo = "4001234567";

    @Override
    public void onClick(View view) {
        // Dispatches by view id to the three header actions; other ids are ignored.
        switch (view.getId()) {
            case R.id.iv_home_services:
                showServiceDialog();
                break;
            case R.id.ll_search:
                CommonUtils.toIntent(getActivity(),SearchActivity.class,-1);
                break;
            case R.id.iv_home_2d_barcode:
                //跳到扫描界面
                Intent intent = new Intent(getActivity(),ScanActivity.class);
                // Scan is opened with a plain Intent rather than through CommonUtils.toIntent.
                startActivity(intent);
                break;
            default:
                break;
        }


    }

    private void showServiceDialog() {
        final GeneralDialog serviceDialog = new GeneralDialog();
        serviceDialog.showDialog(getActivity(), "是否拨打4001234567");
        // Title hidden, so the dialog shows only the confirm message.
        serviceDialog.setTitleVisible(View.GONE);
        // The call starts only after the user confirms. android.intent.action.CALL dials directly
        // instead of opening the dialer, and Android allows it only when the app holds the
        // CALL_PHONE permission.
        serviceDialog.sure(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨打客服电话
                Intent PhoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + phoneNo));
                ClassifyFragment.this.startActivity(PhoneIntent);
                // The dialog is dismissed after the call activity has been started.
                serviceDialog.dismiss();
            }
        });
    }
}
