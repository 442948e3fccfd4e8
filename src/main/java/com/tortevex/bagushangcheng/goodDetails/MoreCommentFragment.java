/*
 * Loads one filtered list of a product's reviews, page by page, into a pull-to-refresh list, and
 * writes the review totals into count labels owned by the hosting activity. The activity calls
 * setType and setNum first; when the activity is created, initData binds the views and sends the
 * first request. Pulling down, pulling up and initView each set the page counter and call
 * getNetData. mAppraiseListCallBack then replaces or extends commentList depending on that counter
 * and rebuilds the adapter, so the counter is shared state between the request paths and the
 * callback.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.goodDetails.adapter.MoreCommentAdapter;
import com.tortevex.bagushangcheng.goodDetails.model.MoreCommentModel;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多评论列表页面
 */
public class MoreCommentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

    /**
     * Inflated once and kept, so later onCreateView calls return the same view.
     */
    private View view;
    private LinearLayout layout_empty;
    private MoreCommentAdapter adapter;
    private PullToRefreshListView ptrlv;

    private CollectiAddMoreApi collectiAddMoreApi;

    /**
     * Holds every loaded review across pages; the same list object is passed to each new adapter.
     */
    private List<MoreCommentModel.AppraiseInfo> commentList = new ArrayList<MoreCommentModel.AppraiseInfo>();

    /**
     * 1-based page number sent with each request; the callback compares it with 1 to decide
     * whether to clear commentList.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Filter values set by setType and passed unchanged to requestAppraiseList; both stay null if
     * setType is never called or gets a type outside 0 to 4.
     */
    private String isShare;
    private String score;
    private long goodId;
    private int type = 0;

    private TextView mAllNum;//全部评论数量
    private TextView mGoodNum;//好评数量
    private TextView mMediumNum;//中评数量
    private TextView mBadNum;//差评数量
    private TextView mShowNum;//秀图数量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more_comment, container, false);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        collectiAddMoreApi = new CollectiAddMoreApi();
        ptrlv = (PullToRefreshListView) view.findViewById(R.id.ptrlv_more_comment);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which requests the next
        // page.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        getNetData();
    }

    /**
     * 赋值type
     * @param type
     * @param goodId
     */
    public void setType(int type,long goodId){
        this.type = type;
        this.goodId = goodId;
        // For example type 3, which the activity gives to the medium tab's page, sends score "2"
        // with an empty isShare.
        switch (type){
            case 0:
                isShare = "0";
                score = "";
                break;
            case 1:
                isShare = "1";
                score = "";
                break;
            case 2:
                isShare = "";
                score = "3";
                break;
            case 3:
                isShare = "";
                score = "2";
                break;
            case 4:
                isShare = "";
                score = "1";
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getNetData(){
        // Uses the filters from setType and the current page; the response goes to
        // mAppraiseListCallBack.
        collectiAddMoreApi.requestAppraiseList(getActivity(),goodId,isShare,score,page,pageSize,mAppraiseListCallBack);
    }

    private BaseApi.RequestCallBack mAppraiseListCallBack = new BaseApi.RequestCallBack(){
        @Override
        public void onSuccess(int code, String msg, Object object) {
            // Called on every outcome, so the pull spinner always stops. On error or failure, page
            // goes back from any increment made by onPullUpToRefresh.
            ptrlv.onRefreshComplete();
            MoreCommentModel entity = (MoreCommentModel) object;

            AppLog.debug("","111111111111");

            MoreCommentModel.MoreCommentModelContent content = entity.content;
            // Page 1 replaces the list, as after a pull-down or initView; later pages append, so a
            // second page of 10 after a first page of 10 leaves 20 entries.
            if (page == 1) {
                commentList.clear();
            }
            commentList.addAll(content.appraiseList);
            // The empty view appears only when no reviews are held at all, not when a later page
            // returns none.
            if (commentList.size() == 0) {
                layout_empty.setVisibility(View.VISIBLE);
                ptrlv.setVisibility(View.GONE);
            } else {
                layout_empty.setVisibility(View.GONE);
                ptrlv.setVisibility(View.VISIBLE);
            }
            // The all total is summed here, not read from the response: with goodNum 5, midNum 2
            // and badNum 1 the label reads （8）, and showNum is not added.
            int num = content.goodNum + content.midNum + content.badNum;
            mAllNum.setText("（" + num + "）");
            mGoodNum.setText("（" + content.goodNum + "）");
            mMediumNum.setText("（" + content.midNum + "）");
            mBadNum.setText("（" + content.badNum + "）");
            mShowNum.setText("（" + content.showNum + "）");

            setAdapter();
        }

        @Override
        public void onNetworkError() {
            ptrlv.onRefreshComplete();
            if (page > 1) page--;
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            ptrlv.onRefreshComplete();
            if (page > 1) page--;
        }
    };

    /**
     * 加载评论列表数据
     */
    private void setAdapter() {
        AppLog.debug("","commentList" + commentList.size() + "type:" + type);
        // A new adapter over the same list is set after each successful response.
        adapter = new MoreCommentAdapter(getActivity(), commentList, R.layout.item_comment);
        ptrlv.setAdapter(adapter);
    }



    /**
     * 刷新数据
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getNetData();
    }

    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page += 1;
        getNetData();
    }

    /**
     * Called by the activity when this page is selected, and reloads the list from page 1.
     */
    public void initView(){
        page = 1;
        getNetData();
    }

    /**
     * 赋值控件
     * @param mAllNum
     * @param mGoodNum
     * @param mMediumNum
     * @param mBadNum
     * @param mShowNum
     */
    public void setNum(TextView mAllNum,TextView mGoodNum,TextView mMediumNum,TextView mBadNum,TextView mShowNum){
        // Keeps references to the activity's labels; they must be set before any response arrives,
        // since onSuccess writes to them without a null check.
        this.mAllNum = mAllNum;
        this.mGoodNum = mGoodNum;
        this.mMediumNum = mMediumNum;
        this.mBadNum = mBadNum;
        this.mShowNum = mShowNum;
    }
}
