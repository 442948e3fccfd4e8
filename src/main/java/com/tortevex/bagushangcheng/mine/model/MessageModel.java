/*
 * Holds only an int type next to whatever BaseEntity supplies, and it has no content field.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class MessageModel extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public int type; // 0系统通知,0-系统通知，1-消息系统通知，

}
