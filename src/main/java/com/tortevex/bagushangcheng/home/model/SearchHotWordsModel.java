/*
 * Model for search hot words: content is a plain list of strings, starting as an empty ArrayList
 * rather than null.
 */
package com.tortevex.bagushangcheng.home.model;

import com.tortevex.bagushangcheng.general.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：搜索热点关键字
 */

public class SearchHotWordsModel extends BaseEntity {
    private static final long serialVersionUID = 1L;

    public List<String> content = new ArrayList<>();
}
