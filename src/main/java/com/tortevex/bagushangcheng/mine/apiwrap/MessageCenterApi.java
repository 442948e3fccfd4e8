/*
 * Two message-centre requests: a paged notice list for the current account and the details of one
 * notice by id. Both post through BaseApi and parse replies into their own models. The list call
 * reads the member id from AccountConfig, while the detail call sends only the notice id.
 */
package com.tortevex.bagushangcheng.mine.apiwrap;

import android.content.Context;

import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.model.MyNoticeModel;
import com.tortevex.bagushangcheng.mine.model.NoticeDetailModel;
import com.loopj.android.http.RequestParams;

public class MessageCenterApi extends BaseApi {

    public void requestNoticeList(Context context, int pageNum, int pageSize, RequestCallBack callBack) {
        // pageNum and pageSize are sent unchanged, with the current account id as a string.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("memberId", "" + AccountConfig.getAccountId());
        post(context, "/mobile/buyer/after/notice/notice-list", params, 1, callBack, MyNoticeModel.class);
    }

    /**
     * 查询公告详情
     * @param context
     * @param noticeId  number 公告ID
     * @param callBack
     */
    public void requestAnnouncementDetail(Context context,long noticeId, RequestCallBack callBack) {

        RequestParams params = new RequestParams();
        // The notice id is the only field sent for the detail request.
        params.put("noticeId", noticeId);

        post(context, "/mobile/buyer/after/notice/notice-info", params, 1, callBack, NoticeDetailModel.class);

    }
}
