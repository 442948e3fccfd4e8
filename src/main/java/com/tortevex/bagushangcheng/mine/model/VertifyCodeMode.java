/*
 * Carries a single string in content, with no nested types.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class VertifyCodeMode extends BaseEntity {

	private static final long serialVersionUID = 1L;
	
	public String content;
}
