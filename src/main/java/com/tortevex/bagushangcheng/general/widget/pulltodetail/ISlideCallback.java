package com.tortevex.bagushangcheng.general.widget.pulltodetail;

/**
 * 下拉进入详细信息的回调
 */
public interface ISlideCallback {

    /**
     * 打开详细信息
     *
     * @param animation 是否需要显示动画
     */
    void openDetails(boolean animation);

    /**
     * 关闭详细信息
     *
     * @param animation 是否关闭的时候显示动画
     */
    void closeDetails(boolean animation);
}
