/*
 * Holds one notice's title, content, noticeId and created time, as the detail counterpart of a
 * MyNoticeModel entry.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class NoticeDetailModel extends BaseEntity {

	public class NoticeDetailInfo {
		public long createdTime;
		public long noticeId;
		public String title;
		public String content;
	}
	private static final long serialVersionUID = 1L;

	public NoticeDetailInfo content;

}
