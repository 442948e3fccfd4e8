/*
 * Shows one announcement's details: initView finds the views and reads the id and noticeType
 * extras, then initData requests the details from MessageCenterApi. Only noticeType 0 leads to a
 * request, and its success callback fills the body text and the creation time formatted by
 * DateFormatUtils.
 */
package com.tortevex.bagushangcheng.mine.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.apiwrap.MessageCenterApi;
import com.tortevex.bagushangcheng.mine.model.NoticeDetailModel;

public class NewNoticeActivity extends BaseActivity {

    private TitleLayout mTitleLayout;
    private MessageCenterApi mMessageCenterApi;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_createdTime;

    private long id;
    private int noticeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notice);
        initView();
        // initView must run first, because getNetData reads the id and noticeType it stores.
        initData();
    }

    private void initView() {

        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getResources().getString(R.string.new_notice));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_contents);
        tv_createdTime = (TextView) findViewById(R.id.tv_createdTime);

        // Both extras default to 0 when missing, so an intent without them still takes the
        // announcement branch, with id 0.
        id = getIntent().getLongExtra("id", 0);
        noticeType = getIntent().getIntExtra("noticeType", 0);
    }

    private void initData() {
        mMessageCenterApi = new MessageCenterApi();
        getNetData();
    }

    private void getNetData() {
        // Any other noticeType makes no request, so the views keep whatever the layout gives them.
        if (noticeType == 0) {
            //公告详情
            mMessageCenterApi.requestAnnouncementDetail(this, id, new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object object) {
                    NoticeDetailModel model = (NoticeDetailModel) object;

                    // The detail sits in model.content; its content fills the body text and its
                    // createdTime goes through formatWithYMDHm.
                    NoticeDetailModel.NoticeDetailInfo info = model.content;
                    tv_content.setText(info.content + "");
                    tv_createdTime.setText(DateFormatUtils.formatWithYMDHm(info.createdTime));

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
}
