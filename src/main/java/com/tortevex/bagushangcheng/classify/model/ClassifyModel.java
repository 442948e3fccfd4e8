/*
 * Response entity for the category screen, carrying the first-level categories in content on top
 * of the BaseEntity fields.
 */
package com.tortevex.bagushangcheng.classify.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

public class ClassifyModel extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public List<ClassifyModelContent> content;
}
