/*
 * Lists notices in content.noticeList, and each MessageNotify has an id and a noticeId, a title
 * and content, a created time, an int noticeType and an int isRead flag.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MyNoticeModel extends BaseEntity {

	public class NoticeModel {
		public List<MessageNotify> noticeList;
	}

	public class MessageNotify implements Serializable {
		public long createdTime;
		public String title;
		public long id;
		public String content;
		public int noticeType;// 0-商家通知 1-已购商品续费通知 2-活动通知
		public int isRead;
		public long noticeId;
	}

	public NoticeModel content;

}
