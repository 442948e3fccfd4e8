/*
 * One second-level category; ClassifyAdapter displays its brandAdPic and name, and the checked
 * flag sits behind a getter and setter.
 */
package com.tortevex.bagushangcheng.classify.model;

public class GoodTypeTwoInfo {
    public long id;
    public String name;
    public String englishName;
    public String brandLogo;
    public String brandAdPic;
    private boolean isChecked;
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
