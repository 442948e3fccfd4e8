/*
 * Lists the account's collected goods in a pull-to-refresh list, ten per page, and lets the user
 * tick goods in edit mode and remove them from the collection. getNetData fetches the page named
 * by pageNum. Page 1 replaces collectList and later pages append to it; setAdapter then builds the
 * adapter once and afterwards only refreshes it. Selection lives on each CollectionGoodInfo, and
 * both the adapter's child callback and the select-all checkbox rebuild deleteIds, the
 * comma-joined goodIds that deleteCollection sends. After a delete succeeds, isdelete is set and
 * the list reloads from page 1.
 */
package com.tortevex.bagushangcheng.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.mine.adapter.MyCollectAdapter;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.MyCollectGoodInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private TitleLayout mTitleLayout;
    private PullToRefreshListView ptrflv;
    private LinearLayout ll_my_collect_empty;
    private Button btn_stroll;
    private TextView mEdit;
    private TextView mDelete;
    private CheckBox allSelect;
    private RelativeLayout mBottom;
    private MyCollectAdapter adapter;

    private CollectiAddMoreApi myCollectApi;

    /**
     * Backing list handed to the adapter and read by index in the item click, the select-all
     * listener and the child callback.
     */
    private List<MyCollectGoodInfoModel.CollectionGoodInfo> collectList=new ArrayList<>();

    private int pageNum=1;
    private int pageSize=10;

    /**
     * True while the edit bar is shown; setAdapter and changeView pass it to the adapter.
     */
    private boolean isEdit=false;

    /**
     * boxoutclickstate holds the last boxState passed by the adapter callback, and boxoutstate is
     * false only while that callback is unchecking select-all itself. When both are false,
     * unchecking select-all keeps each row's selection instead of clearing it.
     */
    private boolean boxoutclickstate=true;
    private boolean boxoutstate=true;

    /**
     * Comma-joined goodIds of the selected goods, e.g. "5,9"; empty or null means there is nothing
     * to delete.
     */
    private String deleteIds;

    private boolean isdelete=false;
    private int count;
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        initView();
        initData();
    }


    private void initView(){
        mTitleLayout= (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.my_collect));
        mEdit=mTitleLayout.getRightView();
        mEdit.setOnClickListener(this);
        ptrflv= (PullToRefreshListView) findViewById(R.id.ptrlv_my_collect);
        ptrflv.setOnRefreshListener(this);
        ptrflv.setMode(PullToRefreshBase.Mode.BOTH);
        mBottom= (RelativeLayout) findViewById(R.id.ll_collect_delete);
        ll_my_collect_empty= (LinearLayout) findViewById(R.id.ll_my_collect_empty);
        allSelect= (CheckBox) findViewById(R.id.cb_collect);
        mDelete= (TextView) findViewById(R.id.tv_collect_delete);
        btn_stroll= (Button) findViewById(R.id.btn_stroll);


        mDelete.setOnClickListener(this);
        btn_stroll.setOnClickListener(this);

    }

    private void initData(){
        myCollectApi=new CollectiAddMoreApi();


        setAdapter();
        ptrflv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports positions one higher than collectList indices, so position 1 is
                // the first good. Only goods whose charName is "普通" open the detail page; a tap on
                // any other good does nothing.
                if ("普通".equals(collectList.get(position-1).charName)) {
                    intentToGoodDetail(position - 1);
                }
            }
        });
        getNetData();

        initCheckBox();
    }


    /**
     * Expects an index into collectList, already shifted down from the list position.
     */
    protected void intentToGoodDetail(int position) {
        Bundle bundle = new Bundle();
        // "from" tells GoodDetailsActivity the kind of good; only plain goods ("普通") open it.
        bundle.putInt("from", SystemConstant.COMMON_GOOD); // 我的收藏
        bundle.putLong("goodId", collectList.get(position).goodId);
        CommonUtils.toIntent(this, GoodDetailsActivity.class, bundle, -1);
    }


    private void getNetData(){
        myCollectApi.requestCollecGoodtList(MyCollectActivity.this, AccountConfig.getAccountId(), 0, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                ptrflv.onRefreshComplete();
                MyCollectGoodInfoModel entity= (MyCollectGoodInfoModel) object;
                // A response with no content or no collectList changes nothing, including the
                // empty view.
                if(entity.content!=null){
                    List<MyCollectGoodInfoModel.CollectionGoodInfo> collectList_temp=entity.content.collectList;
                    if(collectList_temp!=null){
                        // Page 1 replaces the list, so a pull-down or post-delete reload drops
                        // stale rows; later pages append.
                        if(pageNum==1){
                            collectList.clear();
                        }
                        collectList.addAll(collectList_temp);
                        // The empty view and the list are swapped by the combined size, so a later
                        // page with no rows keeps the list visible.
                        if (collectList.size()==0){
                            ll_my_collect_empty.setVisibility(View.VISIBLE);
                            ptrflv.setVisibility(View.GONE);
                        }else{
                            ll_my_collect_empty.setVisibility(View.GONE);
                            ptrflv.setVisibility(View.VISIBLE);
                        }
                        setAdapter();
                    }
                }
            }

            @Override
            public void onNetworkError() {
                ptrflv.onRefreshComplete();
                // Keeps pageNum at the last loaded page: a failed request for page 3 leaves it at
                // 2, so the next pull-up asks for 3 again, and page 1 never drops to 0.
                if (pageNum > 1) pageNum--;
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ptrflv.onRefreshComplete();
                if (pageNum > 1) pageNum--;
                // The server reports an empty page as code 2 with "无数据"; a non-empty list keeps
                // showing unless a delete left no goods (its reload asks for page 1).
                if (code==2&&"无数据".equals(msg)){
                    if (collectList.size()==0){
                        ptrflv.setVisibility(View.GONE);
                        ll_my_collect_empty.setVisibility(View.VISIBLE);
                    }else if(isdelete){
                        collectList.clear();
                        setAdapter();
                        ptrflv.setVisibility(View.GONE);
                        ll_my_collect_empty.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    private void setAdapter(){
        // The adapter is created on the first call only; later calls reuse it, pass isEdit again
        // and refresh the rows.
        if (adapter == null) {
            adapter=new MyCollectAdapter(this,collectList,R.layout.item_my_collect,new MyCollectAdapter.OnChildCheckedListener(){

                @Override
                public void onCheckedChanged(boolean boxState) {
                    boxoutclickstate = boxState;
                    // Recounts from scratch on every row change: count is the list size,
                    // selectedCount the ticked rows, and deleteIds their goodIds.
                    count = 0;
                    selectedCount = 0;
                    for (MyCollectGoodInfoModel.CollectionGoodInfo info : collectList){
                        count++;
                    }
                    deleteIds="";
                    for (MyCollectGoodInfoModel.CollectionGoodInfo goodInfo : collectList){
                        if (goodInfo.isSelected()){
                            selectedCount++;
                            deleteIds+=goodInfo.goodId+",";
                        }
                    }

                    // Drops the trailing comma, e.g. goods 5 and 9 give "5,9," and then "5,9".
                    if (deleteIds.length() > 0) {
                        deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
                    }
                    AppLog.debug("zjw1",""+deleteIds);

                    // setChecked fires the select-all listener when the state changes. Example:
                    // with three goods all ticked and one then unticked, count is 3 and
                    // selectedCount is 2. boxoutstate goes false before the uncheck, so the
                    // listener keeps the other two ticked when boxState was also false. It is set
                    // back to true afterwards, so a later direct tap on select-all clears every
                    // row.
                    if(count == selectedCount){
                        allSelect.setChecked(true);
                    }else{
                        boxoutstate = false;
                        allSelect.setChecked(false);
                    }
                    boxoutstate = true ;
                    AppLog.debug("boxoutstate","state:"+boxoutstate);
                }
            });
            adapter.setIsEdit(isEdit);
            ptrflv.setAdapter(adapter);
        }else{
            adapter.setIsEdit(isEdit);
            adapter.notifyDataSetChanged();
        }
    }


    private void initCheckBox(){
        allSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // deleteIds is cleared first, so checking rebuilds it from every good, and
                // unchecking through the first branch leaves it empty.
                deleteIds="";
                if(isChecked){
                    for (MyCollectGoodInfoModel.CollectionGoodInfo goodInfo : collectList){
                        deleteIds+=goodInfo.goodId+",";
                        goodInfo.setSelected(isChecked);
                    }
                    if (!deleteIds.isEmpty()){
                        deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
                    }

                    adapter.notifyDataSetChanged();
                }else{
                    Log.e("","boxoutstate"+boxoutstate);
                    Log.e("","boxoutclickstate"+boxoutclickstate);
                    //减选
                    if(boxoutstate || boxoutclickstate){
                        for (MyCollectGoodInfoModel.CollectionGoodInfo goodInfo : collectList){
                            goodInfo.setSelected(isChecked);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // Reached only when the child callback unchecks select-all with boxState
                        // false. The flags are reset and deleteIds is rebuilt from the rows that
                        // stay ticked.
                        boxoutstate = true ;
                        boxoutclickstate = true ;
                        deleteIds="";
                        for (MyCollectGoodInfoModel.CollectionGoodInfo goodInfo : collectList){
                            if (goodInfo.isSelected()){
                                selectedCount++;
                                deleteIds+=goodInfo.goodId+",";
                            }
                        }

                        if (deleteIds.length() > 0) {
                            deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
                        }
                    }



                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Toggles edit mode, then changeView updates the title label and the bottom bar.
            case R.id.tv_cart_edit:
                if(isEdit){
                    isEdit=false;
                }else{
                    isEdit=true;
                }
                changeView();
                break;
            case R.id.tv_collect_delete:
                deleteCollection();
                break;
            case R.id.btn_stroll:
                CommonUtils.toIntent(this, MainActivity.class, -1);
            default:
                break;
        }

    }

    /**
     * Edit mode shows the bottom bar and labels the title button "完成"; leaving edit mode hides the
     * bar and restores "编辑".
     */
    private void changeView(){
        if (isEdit) {
            adapter.setIsEdit(isEdit);
            mEdit.setText("完成");
            mBottom.setVisibility(View.VISIBLE);
        }else{
            adapter.setIsEdit(isEdit);
            mEdit.setText("编辑");
            mBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads from page 1 and clears isdelete so onFailure's empty-after-delete
        // rule only applies just after a delete.
        pageNum=1;
        isdelete=false;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum is advanced before the request and stepped back if it fails.
        pageNum++;
        isdelete=false;
        getNetData();
    }

    public void deleteCollection() {
        // With nothing selected, only a prompt toast is shown and no request is made.
        if (TextUtils.isEmpty(deleteIds)) {
            ToastUtil.toastShow(this, "请选择要取消收藏的商品");
        } else {
            // Sends the account id, 0 and the comma-joined deleteIds in one request.
            myCollectApi.requestCollectDeleteIds(MyCollectActivity.this, AccountConfig.getAccountId(), 0, deleteIds, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    ToastUtil.toastShow(MyCollectActivity.this, msg);
                    isdelete=true;
                    // Reloads from page 1; isdelete lets onFailure show the empty view when the
                    // deleted goods were the last ones.
                    pageNum=1;
                    getNetData();
                }

                @Override
                public void onNetworkError() {

                }

                @Override
                public void onFailure(int code, String msg, Object object) {
                    ToastUtil.toastShow(MyCollectActivity.this, msg);
                }
            });
        }
    }
}
