/*
 * Model for home-page categories: content is a list of Category entries, each with an id, a
 * businessMargin double and a rangeContent string.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.List;

/**
 * 功能描述：首页分类
 */

public class CategoryModel extends BaseEntity {
    private static final long serialVersionUID = 8248009160784672156L;

    public List<Category> content;

    public class Category {
        public long id;
        public double businessMargin;
        public String rangeContent;
    }
}
