/*
 * Shows the user's notices in a pull-to-refresh list that loads pages of ten from
 * MessageCenterApi. Pulling down reloads page 1 and pulling up asks for the next page; the shared
 * callback then replaces or appends the results in mData, switches between the list and the empty
 * view, and refreshes the adapter. Tapping an announcement opens NewNoticeActivity and tapping an
 * order notice opens OrderDetailsActivity. pageNum ties these together: the pull handlers set it
 * before each request, and the callback reads it or rolls it back.
 */
package com.tortevex.bagushangcheng.mine.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.adapter.MessageAdapter;
import com.tortevex.bagushangcheng.mine.apiwrap.MessageCenterApi;
import com.tortevex.bagushangcheng.mine.model.MyNoticeModel;
import com.tortevex.bagushangcheng.mine.order.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private TitleLayout mTitleLayout;
    private PullToRefreshListView ptrflv;
    private LinearLayout layout_empty;
    private MessageAdapter adapter;

    /**
     * pageNum starts at 1, which the callback treats as a full reload rather than an append.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private MessageCenterApi mMessageCenterApi;
    private List<MyNoticeModel.MessageNotify> mData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initView();
        initData();
    }

    private void initView() {

        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.my_message));
        mTitleLayout.getRightView().setVisibility(View.GONE);


        ptrflv = (PullToRefreshListView) findViewById(R.id.ptrlv_my_message);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        ptrflv.setOnRefreshListener(this);
        // Mode BOTH enables both pull directions, which route to onPullDownToRefresh and
        // onPullUpToRefresh.
        ptrflv.setMode(PullToRefreshBase.Mode.BOTH);
        //条目点击事件
        ptrflv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mData indexes, so position 1 reads mData.get(0).
                // noticeType 0 opens the notice detail, 2 opens the order, and any other type does
                // nothing.
                if (mData.get(position - 1).noticeType == 0) {
                    Intent intent = new Intent(MyMessageActivity.this, NewNoticeActivity.class);
                    // Passes the type and id that NewNoticeActivity reads back as its noticeType
                    // and id extras.
                    intent.putExtra("noticeType", mData.get(position - 1).noticeType);
                    intent.putExtra("id", mData.get(position - 1).id);
                    startActivity(intent);
                } else if (mData.get(position - 1).noticeType == 2) {
                    Intent intent = new Intent(MyMessageActivity.this, OrderDetailsActivity.class);
                    // noticeId goes out as a String extra under the key orderNo.
                    intent.putExtra("orderNo", mData.get(position - 1).noticeId + "");
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        mMessageCenterApi = new MessageCenterApi();
        getNetData();
    }

    private void getNetData() {
        mMessageCenterApi.requestNoticeList(this, pageNum, pageSize, mNotifyListCallBack);

    }

    private BaseApi.RequestCallBack mNotifyListCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            // The refresh indicator is stopped first in every outcome, so a pull never stays
            // spinning.
            ptrflv.onRefreshComplete();
            MyNoticeModel model = (MyNoticeModel) object;
            MyNoticeModel.NoticeModel noticeModel = model.content;
            // Page 1 replaces the list and later pages append; for example, after pages 1 and 2
            // have loaded 20 items, a pull-down leaves only the first page's items.
            if (pageNum==1) {
                mData.clear();
            }
            mData.addAll(noticeModel.noticeList);
            // The empty view replaces the list only when no items have been loaded at all.
            if (mData.size() == 0) {
                layout_empty.setVisibility(View.VISIBLE);
                ptrflv.setVisibility(View.GONE);
            } else {
                layout_empty.setVisibility(View.GONE);
                ptrflv.setVisibility(View.VISIBLE);
            }
            setAdapter();
        }

        @Override
        public void onNetworkError() {
            ptrflv.onRefreshComplete();
            // For example, a failed request for page 3 leaves pageNum at 2, while a failed page 1
            // leaves it at 1.
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            ptrflv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }
    };

    private void setAdapter() {
        // The adapter is built once, on the first success, with mData; later successes only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new MessageAdapter(this, mData, R.layout.item_my_message);
            ptrflv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the callback clear mData before adding the new page.
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum is incremented before the request and rolled back on failure, so the next
        // pull-up asks for the same page again.
        pageNum++;
        getNetData();
    }


}
