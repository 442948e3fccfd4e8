/*
 * An ImageView that fits its drawable centred inside the view and lets the user pinch to zoom
 * between 1x and 3x and drag while zoomed. The drawn matrix is mBaseMatrix, the fit to the view
 * rebuilt whenever the drawable or size changes, followed by mSuppMatrix, the user's zoom and pan,
 * cleared at each rebuild. Gestures change only mSuppMatrix, and each change goes through
 * applyMatrix, which shifts the result so the image stays centred or edge to edge before it is
 * drawn.
 */
package com.tortevex.bagushangcheng.general.widget.imagelook.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tortevex.bagushangcheng.general.widget.imagelook.gestures.GestureDetector;
import com.tortevex.bagushangcheng.general.widget.imagelook.gestures.OnGestureListener;
import com.tortevex.bagushangcheng.general.widget.imagelook.gestures.ScaleDragDetector;
import com.tortevex.bagushangcheng.general.widget.imagelook.log.Logger;
import com.tortevex.bagushangcheng.general.widget.imagelook.log.LoggerDefault;

/**
 * 可双指缩放（1到3倍）、放大后可拖动的图片，图片居中完整显示
 */
public class ZoomImageView extends ImageView implements OnGestureListener {

    private static final String TAG = "ZoomImageView";
    private static final float MAX_SCALE = 3.0f;

    private final Logger mLogger = new LoggerDefault();
    private final GestureDetector mDetector;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Holds only a uniform scale and translations, so its X scale is the current zoom.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final float[] mValues = new float[9];

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mDetector = new ScaleDragDetector(context);
        mDetector.setOnGestureListener(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 放大后自己处理拖动，不让ViewPager翻页
        if (getParent() != null) {
            // While zoomed or mid-pinch the parent pager is asked not to take the gesture; at 1x a
            // horizontal swipe still reaches it and turns the page.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.0f || mDetector.isScaling());
        }
        return mDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float x, float y) {
        // Dragging is ignored at 1x, where the image already fits and applyMatrix would centre it
        // again anyway.
        if (getScale() > 1.0f) {
            mSuppMatrix.postTranslate(x, y);
            applyMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        mLogger.d(TAG, "onFling: " + velocityX + ", " + velocityY);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the resulting zoom, then applies only the ratio: at zoom 2.5 with factor 1.5,
        // 3.75 is clamped to 3 and the matrix is scaled by 3/2.5 = 1.2 around the focus point.
        float target = Math.max(1.0f, Math.min(scale * scaleFactor, MAX_SCALE));
        mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        if (mSuppMatrix == null) {
            // ImageView的构造方法设置android:src时，本类的字段还没有初始化
            return;
        }
        Drawable drawable = getDrawable();
        // Any zoom or pan is dropped, so a new image or a resize starts at 1x.
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        // Before layout the width and height are 0; the base matrix then stays identity until
        // onSizeChanged calls this again.
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 让图片不离开边缘：比View小的方向居中，比View大的方向不露出空白
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Maps the drawable's bounds through the base and user matrices to get where it would
            // land on screen, which offset needs.
            mDrawMatrix.mapRect(rect);
            // The correction is folded into mSuppMatrix so later drags and pinches start from the
            // corrected position.
            mSuppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        // Rebuilt after the correction so the drawn matrix includes it.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float offset(float start, float end, int viewSize) {
        // On a 1080-wide view, an image spanning 100..700 is 600 wide and fits, so it moves by
        // (1080-600)/2-100 = 140 to span 240..840; one spanning -500..900 is wider but leaves a
        // gap on the right, so it moves by 1080-900 = 180.
        if (end - start <= viewSize) {
            return (viewSize - (end - start)) / 2 - start;
        }
        // A wider image whose left edge has come inside the view is pulled back so that edge sits
        // at 0.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
