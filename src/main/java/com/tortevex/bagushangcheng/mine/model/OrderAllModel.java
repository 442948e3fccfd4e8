/*
 * Holds five int fields in content, one per order stage named by the field, from topay through
 * aftersale.
 */
package com.tortevex.bagushangcheng.mine.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class OrderAllModel extends BaseEntity {

    public class OrderAllContent {
        public int toAppraise;
        public int toreceive;
        public int topay;
        public int toDispatch;
        public int aftersale;
    }

    public OrderAllContent content;
}
