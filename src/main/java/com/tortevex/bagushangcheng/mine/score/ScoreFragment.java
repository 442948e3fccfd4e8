/*
 * Fetches one page of point records per request and shows them in a pull-to-refresh list,
 * switching to an empty-state layout when nothing has been returned. The arguments fix the
 * category (pointsType) and filter (type) for every request. Pull-down and updateData reset
 * pageNum to 1, so the next success replaces the list; pull-up advances pageNum, so the next
 * success appends. The inflated view is kept, so setup and the first load happen once per fragment
 * instance.
 */
package com.tortevex.bagushangcheng.mine.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.adapter.ScoreAdapter;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.ScoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分Fragment
 *
 */
public class ScoreFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Kept across onCreateView calls, so returning to the tab reuses the inflated list and does
     * not refetch.
     */
    private View view;
    private ScoreAdapter adapter;
    private PullToRefreshListView ptflv;
    private LinearLayout layout_empty;
    /**
     * Passed to ScoreAdapter on the first setAdapter call; later pages are cleared or appended in
     * this list, and the adapter is only told to refresh.
     */
    private List<ScoreModel.ScoreInfo> scoreList = new ArrayList<>();
    private int pointsType;
    private int type;
    CollectiAddMoreApi collectiAddMoreApi;
    /**
     * 1-based page index sent with each request, with pageSize rows per page.
     */
    private int pageNum = 1;
    private int pageSize = 10;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_score, container, false);
            initView();
            initData();
        }
        return view;
    }

    private void initView() {
        ptflv = (PullToRefreshListView) view.findViewById(R.id.ptrlv_score);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        ptflv.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which route to the two callbacks at the end of the
        // class.
        ptflv.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        collectiAddMoreApi = new CollectiAddMoreApi();
        Bundle bundle = getArguments();
        // getArguments must not be null; getInt returns 0 for a missing key.
        pointsType = bundle.getInt("pointsType");
        type = bundle.getInt("type");
        getNetData();
    }

    public void updateData() {
        pageNum = 1;
        getNetData();
    }

    private void getNetData() {
        collectiAddMoreApi.requestScoreList(getContext(), pointsType, type, pageNum, pageSize, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                ptflv.onRefreshComplete();
                ScoreModel reponse = (ScoreModel) object;
                // Example: pages 1 and 2 hold 20 rows; a pull-down sets pageNum to 1, so the list
                // is cleared and refilled with 10 rows instead of growing to 30.
                if (pageNum == 1) {
                    scoreList.clear();
                }
                scoreList.addAll(reponse.content.pointsList);
                // The check is on the whole list, so an empty later page keeps the earlier rows
                // visible.
                if (scoreList.size() == 0) {
                    ptflv.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.VISIBLE);
                } else {
                    ptflv.setVisibility(View.VISIBLE);
                    layout_empty.setVisibility(View.GONE);
                }
                setAdapter();

            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                // On failure, pageNum steps back, so after a failed pull-up the next pull-up asks
                // for the same page again.
                ptflv.onRefreshComplete();
                if (pageNum > 1) pageNum--;

            }

            @Override
            public void onNetworkError() {
                ptflv.onRefreshComplete();
                if (pageNum > 1) pageNum--;

            }
        });

    }

    private void setAdapter() {

        if (adapter == null) {
            adapter = new ScoreAdapter(getActivity(), scoreList, R.layout.item_score);
            ptflv.setAdapter(adapter);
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
        // Incremented before the request is sent; if the request fails, the callbacks undo it.
        pageNum++;
        getNetData();
    }

}
