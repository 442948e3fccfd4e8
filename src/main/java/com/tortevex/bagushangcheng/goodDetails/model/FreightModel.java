/*
 * Carries a freight result whose content is a single String rather than a nested object.
 */
package com.tortevex.bagushangcheng.goodDetails.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

/**
 * Description: 运费
 */
public class FreightModel extends BaseEntity {

    private static final long serialVersionUID = 3566596643792649257L;

    public String content;
}
