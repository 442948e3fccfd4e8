/*
 * Draws a lottery wheel of six coloured sectors over a background image, sized from the screen
 * width and the image's aspect ratio, and spins it with a ValueAnimator. The constructor computes
 * the centre, radius, sector bounds and the start-triangle path once. onMeasure reports full
 * screen width by twice the centre height, and onDraw paints the background, then each sector's
 * rim, fill and curved label starting at mStartAngle, then the triangle. The animator's update
 * callback is the only writer of mStartAngle and triggers each redraw. Callers configure the spin
 * through setAnimValue, setDuration, setCount and setInterpolator, call start(), and learn of the
 * finish through AnimListener.
 */
package com.tortevex.bagushangcheng.general.widget.LuckyPanView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.tortevex.bagushangcheng.R;

public class LuckyPanView2 extends View {
    private static final String TAG = "LuckyPanView2";
    /**
     * Both widths are used only as a ratio: the wheel's diameter is 244/375 of the screen width.
     */
    private static final int WIDTH_PX = 244;//控件宽度
    private static final int WIDTH_PIC_PX = 375;//背景图片宽度
    private static final int START_LENGHT = 208;
    private Thread t;
    private int mStartLenght;
    private Paint mArcPaint;//扇形画笔
    private Paint mOuterArcPaint;//外圈扇形画笔
    private Paint mTextPaint;//文字画笔
    private Paint mTrianglePaint;//“开始”三角形画笔

    private int mHCenter;//控件中心X坐标
    private int mVCenter;//控件中心Y坐标
    private int width;//屏幕宽度
    private int mRadiusPx;//园半径
    private int mRadiusDP;

    /**
     * getContext() works in a field initializer because initializers run after the View super
     * constructor has stored the context.
     */
    private Context mContext = getContext();

    private RectF mRange = new RectF();//扇形圆盘路径四边
    private RectF mOuterRange = new RectF();//扇形外盘路径四边
    private double scale;//缩放比例

    private Path mTrianglePath;//“开始”三角形路径

    /**
     * Degrees clockwise from the 3 o'clock position, as Canvas.drawArc measures them.
     */
    private volatile float mStartAngle = 0;//圆盘起始位置
    private boolean isRunning = false;//是否正在旋转

    /**
     * The four per-sector arrays are read by index 0..mItemCount-1 in onDraw, so each must hold at
     * least mItemCount entries.
     */
    private String[] mStrs = new String[]{"单反相机", "IPAD", "恭喜发财", "IPHONE", "妹子一只", "恭喜发财"};
    private int[] mColors = new int[]{0xFFE067D9, 0xFFFFFFFF, 0xFFE067D9, 0xFFFFFFFF, 0xFFE067D9, 0xFFFFFFFF};
    private int[] mOuterColors = new int[]{0xFFC95CC3, 0xFFE5E5E5, 0xFFC95CC3, 0xFFE5E5E5, 0xFFC95CC3, 0xFFE5E5E5};
    private int[] mTextColors = new int[]{0xFFD9170D, 0xFFFDF527, 0xFFD9170D, 0xFFFDF527, 0xFFD9170D, 0xFFFDF527};
    private int mTriangleColors = 0xFFFE8722;
    private int mItemCount = 6;
    private int mPadding;
    private Bitmap[] mImgsBitmap;

    public LuckyPanView2(Context context) {
        this(context, null);
    }

    public LuckyPanView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("TAG", "LuckyPanView>>> ");
        //初始化扇形画笔
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);//抗锯齿
        mArcPaint.setDither(true);//防抖动

        //初始化外圈扇形画笔
        mOuterArcPaint = new Paint();
        mOuterArcPaint.setAntiAlias(true);
        mOuterArcPaint.setDither(true);//防抖动

        //初始化文字画笔
        mTextPaint = new Paint();
        mTextPaint.setTextSize(mTextSize);

        //初始化完成“开始”画笔
        mTrianglePaint = new Paint();
        mTrianglePaint.setColor(mTriangleColors);
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setDither(true);

        width = context.getResources().getDisplayMetrics().widthPixels;
        mHCenter = width / 2;//控件中心X坐标
        // Half the height of the background scaled to screen width; multiplying before dividing
        // keeps integer precision, e.g. a 750x600 image on a 1080px screen gives 600*1080/750/2 =
        // 432.
        mVCenter = mBgBitmap.getHeight() * width / mBgBitmap.getWidth() / 2;//控件中心Y坐标
        Log.i("TAG", "mHCenter>>> " + mHCenter);
        Log.i("TAG", "mVCenter>>> " + mVCenter);

        // E.g. width 1080: 1080*244 = 263520, /375 = 702, /2 = 351 px; the inner sector rectangle
        // below uses 7/8 of this.
        mRadiusPx = width * WIDTH_PX / WIDTH_PIC_PX / 2;//园半径
        mRadiusDP = convertPxToDip(mRadiusPx);
        Log.i("TAG", "mRadiusPx>>> " + mRadiusPx + " mRadiusDP>>> " + mRadiusDP);

        //获取外圆园盘路径四边
        mOuterRange = new RectF(mHCenter - mRadiusPx, mVCenter - mRadiusPx, mHCenter + mRadiusPx, mVCenter + mRadiusPx);

        //获取圆盘路径四边
        mRange = new RectF(mHCenter - mRadiusPx * 7f / 8, mVCenter - mRadiusPx * 7f / 8,
                mHCenter + mRadiusPx * 7f / 8, mVCenter + mRadiusPx * 7f / 8);//使内外圆盘路径四边成一定比例


        //设置开始三角形长度
        mStartLenght = convertPxToDip(START_LENGHT);

        //初始化“开始”三角形路径
        mTrianglePath = new Path();
        // The base spans START_LENGHT pixels centred on the wheel centre and the apex rises
        // mRadiusPx/9*5 above it; integer division runs first, so radius 351 gives 39*5 = 195 px.
        mTrianglePath.moveTo(mHCenter - START_LENGHT / 2, mVCenter);
        mTrianglePath.lineTo(mHCenter + START_LENGHT / 2, mVCenter);
        mTrianglePath.lineTo(mHCenter, mVCenter - mRadiusPx / 9 * 5);
        mTrianglePath.close();
        // Called once here, so each listener is registered a single time.
        initAnimator();
    }

    /**
     * 16sp in pixels for this display; like mBgBitmap below, this initializer runs before the
     * constructor body despite its position, so the constructor can use it.
     */
    private float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

    // 动画相关
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    private int duration = 500;
    private int count = 4;
    private boolean isFirst = true;

    /**
     * Defaults: one linear 0→360 turn per 500 ms, with repeat count -1 (ValueAnimator.INFINITE),
     * so it keeps spinning until end() or a finite setCount.
     */
    private void initAnimator() {
        animator.setDuration(duration);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Values past 360 from setAnimValue are fine because drawArc wraps angles.
                mStartAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when a finite run completes or when end() is called, and passes the
                // configured repeat count on.
                isRunning = false;
                listener.AnimatorEnd(animator.getRepeatCount());
                isFirst = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Its width and height fix mVCenter and hence the view height.
     */
    private Bitmap mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_choujiang_bg);//背景图片

    private int widthDp = convertPxToDip(WIDTH_PX);//控件宽度(dp)

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mPadding = getPaddingLeft();
        scale = width / mBgBitmap.getWidth();
        // The view always takes the full screen width and twice mVCenter, whatever the measure
        // specs allow.
        setMeasuredDimension(width, mVCenter * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景图片
        drawBg(canvas);

        // Read once so every sector in a frame uses the same angle.
        float tmpAngle = mStartAngle;
        // Integer division: 360 / 6 = 60 degrees per sector.
        float sweepAngle = 360 / mItemCount;

        //绘制外扇形圆盘、扇形及文字
        for (int i = 0; i < mItemCount; i++) {
            mOuterArcPaint.setColor(mOuterColors[i]);
            // The outer sector is drawn first at full radius and the inner one at 7/8 radius on
            // top, so only a rim of the outer colour shows; useCenter=true closes each slice to
            // the centre.
            canvas.drawArc(mOuterRange, tmpAngle, sweepAngle, true, mOuterArcPaint);
            mArcPaint.setColor(mColors[i]);
            canvas.drawArc(mRange, tmpAngle, sweepAngle, true, mArcPaint);
            drawText(tmpAngle, sweepAngle, mStrs[i], mTextColors[i], canvas);
            tmpAngle += sweepAngle;
        }

        //绘制“开始”三角形
        canvas.drawPath(mTrianglePath, mTrianglePaint);
    }


    public void start() {
        // Guarded so a repeated call while spinning does not restart from 0.
        if (!animator.isRunning()) {
            animator.start();
            isRunning = true;
        }
    }

    public void end() {
        if (animator.isRunning()) {
            // end() jumps to the final value and runs onAnimationEnd synchronously, so the
            // listener is notified before this line.
            animator.end();
            isRunning = false;
        }
    }

    /**
     * 绘制背景
     */
    private void drawBg(Canvas mCanvas) {
        mCanvas.drawColor(Color.TRANSPARENT);
        // Stretches the whole bitmap to the measured bounds; the height was derived from the
        // bitmap's aspect ratio, so it scales evenly.
        mCanvas.drawBitmap(mBgBitmap, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
    }

    /**
     * 绘制图片
     */
    private void drawIcon(float startAngle, int i, Canvas canvas) {
        int imgWidth = mRadiusPx / 8;//选项图片大小
        float angle = (float) ((30 + startAngle) * (Math.PI / 180));//计算旋转角度
        int x = (int) (mHCenter + mRadiusPx / 2 / 2 * Math.cos(angle));//图片中心x坐标
        int y = (int) (mHCenter + mRadiusPx / 2 / 2 * Math.sin(angle));//图片中心y坐标

        Rect rect = new Rect(x - imgWidth / 2, y - imgWidth / 2, x + imgWidth / 2, y + imgWidth / 2);//图片绘制范围

        canvas.drawBitmap(mImgsBitmap[i], null, rect, null);
    }

    /**
     * 绘制文字
     */
    private void drawText(float startAngle, float sweepAngle, String string, int textColor, Canvas canvas) {

        Path path = new Path();
        // Labels follow the inner arc of this sector in the same clockwise direction.
        path.addArc(mRange, startAngle, sweepAngle);

        mTextPaint.setColor(textColor);
        float textWidth = mTextPaint.measureText(string);
        // mRadiusPx*PI/mItemCount is half a sector's arc length (2πr/count/2); subtracting half
        // the text width centres the label, then 10dp more shifts it back, e.g. r = 351 gives
        // 351π/6 ≈ 183.8 px.
        float hOffset = (float) (mRadiusPx * Math.PI / mItemCount - textWidth / 2 - convertDpToPx(10));//绘制文字起始位置
        // A positive vOffset moves the text off the path toward the centre, here by a quarter of
        // the radius.
        float vOffset = mRadiusPx / 4;//绘制文字垂直方向偏移位置
        canvas.drawTextOnPath(string, path, hOffset, vOffset, mTextPaint);

    }

    /**
     * dp转换为px
     */
    private int convertDpToPx(float dPValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds half away from zero, e.g. 10dp at density 3 gives 30.5 → 30.
        return (int) (dPValue * scale + 0.5f * (dPValue >= 0 ? 1 : -1));

    }

    /**
     * sp转换为px
     */
    private int convertSpToPx(float sPValue) {
        float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sPValue * scale + 0.5f);
    }


    /**
     * px转换为dp
     */
    private int convertPxToDip(int pxValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // E.g. 244 px at density 3: 81.33 + 0.5 → 81 dp.
        return (int) (pxValue / scale + 0.5f * (pxValue >= 0 ? 1 : -1));
    }

    /**
     * 暴露接口
     */
    public interface AnimListener {
        /**
         * Receives the animator's repeat count at the moment it ended.
         */
        void AnimatorEnd(int ratpeatCount);
    }

    private AnimListener listener;

    public void setListener(AnimListener listener) {
        this.listener = listener;
    }

    /**
     * Length of one 0→end pass in milliseconds.
     */
    public void setDuration(int duration) {
        this.animator.setDuration(duration);
    }

    public void setCount(int count) {
        // Passes after the first: 0 makes a single pass that ends and notifies the listener, -1
        // spins forever.
        this.animator.setRepeatCount(count);
    }

    public void setInterpolator(int type) {
        // Only 0 (linear) and 1 (decelerate) are recognised; other values keep the current
        // interpolator.
        switch (type) {
            case 0:
                animator.setInterpolator(new LinearInterpolator());
                break;
            case 1:
                animator.setInterpolator(new DecelerateInterpolator());
                break;
        }

    }

    public void setAnimValue(int index, float angleY) {
        // Sets the end angle of a spin from 0; indices 0..4 step down by 60 degrees, one sector's
        // sweep, and 1350 for index 5 is 60 above index 0; angleY adds straight to the end angle,
        // index 6 restores one plain turn, and other indices change nothing.
        switch (index) {
            case 0:
                // E.g. 1290 = 3*360 + 210, so with angleY 0 the first sector finishes starting at
                // 210 degrees.
                this.animator.setFloatValues(0, 1290 + angleY);
                break;
            case 1:
                this.animator.setFloatValues(0, 1230 + angleY);
                break;

            case 2:
                this.animator.setFloatValues(0, 1170 + angleY);
                break;
            case 3:
                this.animator.setFloatValues(0, 1110 + angleY);
                break;
            case 4:
                this.animator.setFloatValues(0, 1050 + angleY);
                break;
            case 5:
                this.animator.setFloatValues(0, 1350 + angleY);
                break;
            case 6:
                this.animator.setFloatValues(0, 360);


        }

    }

    /**
     * Set by start(), cleared by end() or onAnimationEnd.
     */
    public boolean isRunning() {
        return isRunning;
    }

    public void setmStrs(String[] mStrs) {
        // The array is kept by reference, so later changes show on the next redraw; it must keep
        // at least mItemCount entries.
        this.mStrs = mStrs;
        invalidate();
    }

    public void setmColors(int[] mColors) {
        this.mColors = mColors;
        invalidate();
    }
}
