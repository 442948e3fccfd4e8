/*
 * Holds one name/value description row, with orderNum kept as a String rather than a number.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

/**
 * Description: 商品详情
 */
public class DescriptionEntity extends BaseEntity {

    public String name;
    public String value;
    public String orderNum;

}
