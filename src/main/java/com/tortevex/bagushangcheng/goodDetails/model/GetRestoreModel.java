/*
 * Holds one spec variant's picture, spec text, stock and plain and discounted prices under
 * content. isChar is a String, while most is- fields in these models are int.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

public class GetRestoreModel extends BaseEntity {

    public GetRestoreContent content;

    public class GetRestoreContent {
        public long goodId;
        public String specGoodPic;
        public String specs;
        public int store;
        public double charDiscount;
        public double charPrice;
        public double price;
        public String isChar;
        public long id;
    }
}
