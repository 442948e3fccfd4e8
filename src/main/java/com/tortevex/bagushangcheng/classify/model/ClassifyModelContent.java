/*
 * One first-level category: its names, logo and ad picture paths, its second-level categories in
 * goodTypeTwoList, and a checked flag behind a getter and setter.
 */
package com.tortevex.bagushangcheng.classify.model;

import java.util.List;

public class ClassifyModelContent {
    public long id;
    public String name;
    public String englishName;
    public String brandLogo;
    public String brandAdPic;
    private boolean isChecked;
    public List<GoodTypeTwoInfo> goodTypeTwoList;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
