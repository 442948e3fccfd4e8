/*
 * Models an upload response whose payload sits in a nested Content object. Callers read the
 * address through getContent().getAddress(), and both getters return null when nothing was set.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

/**
 * 图片上传的返回：address为图片地址
 */
public class PictureEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private Content content;

	public Content getContent() {
		return content;
	}

	public static class Content {
		private String address;

		public String getAddress() {
			return address;
		}
	}
}
