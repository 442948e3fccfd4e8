/*
 * Wraps a single OnlineOrderDetailModel.OrderInfo in content, reusing that order type instead of
 * declaring its own.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;

public class CommentModel extends BaseEntity{

	public OnlineOrderDetailModel.OrderInfo content;
}
