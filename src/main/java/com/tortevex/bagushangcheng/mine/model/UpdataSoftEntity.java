/*
 * Models the update-check response with a nested Content object, where code is a public field and
 * url is read through getUrl().
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

/**
 * 版本更新检查的返回：url为新版本下载地址（没有新版本时为空），code为1时强制更新
 */
public class UpdataSoftEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private Content content;

	public Content getContent() {
		return content;
	}

	public static class Content {
		public int code;

		private String url;

		public String getUrl() {
			return url;
		}
	}
}
