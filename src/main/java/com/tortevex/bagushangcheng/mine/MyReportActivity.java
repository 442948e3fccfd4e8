/*
 * Lists the member's declaration records page by page in a pull-to-refresh list. Pulling down
 * resets pageNum to 1 and reloads, and pulling up increments it and fetches the next page. The
 * reply handler clears the shared list only for page 1 and otherwise appends. It then switches
 * between the list and an empty-state view and refreshes the adapter.
 */
package com.tortevex.bagushangcheng.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.adapter.MyReportAdapter;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报单记录显示
 */
public class MyReportActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private TitleLayout mTitleLayout;
    private PullToRefreshListView ptrlv;
    private CollectiAddMoreApi myCollectApi;
    private LinearLayout ll_empty;
    private List<ReportModel.ReportInfo> declarationList;
    private MyReportAdapter adapter;
    /**
     * A 1-based page index sent with each request. It is set before getNetData so the callback can
     * tell a reload from an append.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.my_report));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv_my_report);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        ptrlv.setOnRefreshListener(this);
        // BOTH enables pulling down to reload and pulling up to load more.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        declarationList = new ArrayList<>();
        myCollectApi = new CollectiAddMoreApi();
        getNetData();
    }

    private void getNetData() {
        myCollectApi.requestDeclarationList(this, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onNetworkError() {
                // Every callback ends the refresh animation so the list is released even when the
                // request fails.
                ptrlv.onRefreshComplete();
            }

            @Override
            public void onSuccess(int code, String msg, Object object) {
                ptrlv.onRefreshComplete();
                ReportModel model = (ReportModel) object;
                // For example, page 1 with 10 rows followed by page 2 with 4 rows leaves 14 items,
                // and the next pull-down clears back to a fresh page 1.
                if (pageNum == 1) {
                    declarationList.clear();
                }
                declarationList.addAll(model.content.declarationList);
                // The empty view appears only when the combined list is empty, not when a later
                // page comes back with no rows.
                if (declarationList.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    ptrlv.setVisibility(View.GONE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    ptrlv.setVisibility(View.VISIBLE);
                }
                setAdapter();
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ptrlv.onRefreshComplete();
            }
        });
    }

    private void setAdapter() {
        // The adapter is built once around declarationList itself, so later replies only change
        // that list and notify the adapter.
        if (adapter == null) {
            adapter = new MyReportAdapter(MyReportActivity.this, declarationList, R.layout.item_report);
            ptrlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up asks for the page after the last one requested, and its rows are appended
        // by the success callback.
        pageNum++;
        getNetData();
    }
}
