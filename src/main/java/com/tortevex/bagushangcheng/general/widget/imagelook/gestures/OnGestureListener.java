package com.tortevex.bagushangcheng.general.widget.imagelook.gestures;

/**
 * Callbacks that a GestureDetector delivers once it has recognised touch input as a drag, a fling
 * or a scale.
 */
public interface OnGestureListener {
    /**
     * 拉长事件记录
     *
     * @param x
     * @param y
     */
    void onDrag(float x, float y);

    /**
     * 用于标识 x 和 y 轴上的移动
     *
     * @param startX    开始处的x坐标
     * @param startY    开始处的y坐标
     * @param velocityX x轴上的移动距离
     * @param velocityY y轴上的移动距离
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    /**
     * 缩放比例
     *
     * @param scaleFactor 比例因子
     * @param focusX      缩放中心点处x坐标
     * @param focusY      缩放中心点处y坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
