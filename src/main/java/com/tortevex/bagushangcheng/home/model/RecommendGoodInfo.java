/*
 * Plain recommended-good entry, used by IndexModel's goodIsRecommend list.
 */
package com.tortevex.bagushangcheng.home.model;

public class RecommendGoodInfo {
    public long goodId;
    public int picture;
    public String goodName;
    public String goodMainPics;
    public double goodPrice;
}
