/*
 * Draws a circular progress ring: a full track circle, a gradient arc whose length is the fraction
 * progress / maxProgress, and the progress value followed by "%" in the centre. onSizeChanged sets
 * the radius from the smaller side before drawing. setCurrentProgress clamps the value, notifies
 * an optional ProgressListener and redraws. Colours, maximum, stroke width and text size come from
 * the CircleProgressView styleable.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.util.LogUtils;

/**
 * 圆环进度条
 */
public class SweepCircleProgressView extends View {

    /**
     * Starts at 50 until setCurrentProgress is called.
     */
    private int progress = 50;

    private Paint paint;

    /**
     * 最外面的轨迹颜色
     */
    private int trackColor;

    /**
     * 内部颜色
     */
    private int innerColor;

    /**
     * 最外面扫过的渐变的颜色的开始颜色
     */
    private int gradientStartColor;

    /**
     * 最外面扫过的渐变的颜色的结束颜色
     */
    private int gradientEndColor;

    /**
     * 中间文字的颜色
     */
    private int textColor;

    private int maxProgress;
    /*
     * 画笔默认的线宽
	 */
    private final float defaultStrokeWidth;

    /**
     * 轨道的宽度
     */
    private int strokeWidth;
    /**
     * 最外面圆环半径
     */
    private int radius;

    /*
     * 文字大小
	 */
    private int textSize;

    public SweepCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their index in the styleable, in the order track, inner, gradient
        // start, gradient end and text colour, then maximum, stroke width and text size.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        trackColor = arr.getColor(0, Color.WHITE);
        innerColor = arr.getColor(1, Color.WHITE);
        gradientStartColor = arr.getColor(2, Color.BLUE);
        gradientEndColor = arr.getColor(3, Color.BLUE);
        textColor = arr.getColor(4, Color.BLUE);
        maxProgress = arr.getInteger(5, 100);
        strokeWidth = arr.getInteger(6, 5);
        textSize = arr.getInteger(7, 50);
        arr.recycle();
		/*
		 * 设置画笔
		 */
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);
        // The paint's initial stroke width is kept so that onDraw can restore it after drawing the
        // ring and the arc, before the text is drawn.
        defaultStrokeWidth = paint.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both sides are AT_MOST the view is a fixed 200x200 px. When only one is, the view
        // becomes a square using the other side's size. When neither is, the size from
        // super.onMeasure stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 200);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the smaller side, so the ring fits a non-square view.
        if (w > h) {
            radius = h / 2;
        } else {
            radius = w / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);// 默认为Paint.Cap.BUTT(无),还有圆形：Paint.Cap.ROUND和正方形：Paint.Cap.SQUARE
        paint.setColor(trackColor);

        // 画外面的轨迹
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - strokeWidth / 2, paint);

        canvas.save();
        // 把画布原点移到左下角
        canvas.translate(0, getHeight());
        // 画布逆时针旋转90度，那么0度就从x轴移到y轴了
        canvas.rotate(-90);

        paint.setColor(gradientStartColor);
        // 扫过的渐变阴影
        SweepGradient sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, gradientStartColor, gradientEndColor);

        paint.setShader(sweepGradient);

        // 画扫过的圆弧
        RectF rectF = new RectF(strokeWidth / 2 + 0, strokeWidth / 2 + 0, getHeight() - strokeWidth / 2, getWidth() - strokeWidth / 2);

        // The arc starts 4 degrees past 12 o'clock. Example: progress 50 of 100 gives a 180 degree
        // sweep.
        canvas.drawArc(rectF, 4, (float) progress / maxProgress * 360, false, paint);
        // 把画笔阴影改回来
        paint.setShader(null);

        // 让画布回到原始状态
        canvas.restore();

        paint.setColor(innerColor);
        paint.setStrokeWidth(defaultStrokeWidth);

        // 画中间的文字
        String text = progress + "%";
        paint.setColor(textColor);
        // textSize is taken as dp and converted to pixels for the current screen density.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
        try {
            Typeface font = Typeface.create("sans-serif-light", Typeface.NORMAL);
            paint.setTypeface(font);
        } catch (Exception e) {
            LogUtils.logInfo("没有字体");
            e.printStackTrace();
        }
        // The text is centred horizontally by its measured width. Half the width of "%" is added
        // to the baseline to bring the text to roughly the vertical centre.
        canvas.drawText(text, getWidth() / 2 - paint.measureText(text) / 2, getHeight() / 2 + paint.measureText("%") / 2, paint);
    }

    public void setCurrentProgress(int progress) {
        // Values at or below 0 become 0 and fire onReset, and values at or above maxProgress
        // become maxProgress and fire onComplete. If maxProgress is 0 or below, an input of 0
        // fires both.
        if (progress <= 0) {
            progress = 0;
            if (listener != null) {
                listener.onReset();
            }
        }
        if (progress >= maxProgress) {
            progress = maxProgress;
            if (listener != null) {
                listener.onComplete();
            }
        }

        this.progress = progress;

        // onProgressChanged fires on every call, even when the value has not changed, and after
        // any onReset or onComplete.
        if (listener != null) {
            listener.onProgressChanged(this.progress);
        }

        invalidate();
    }

    private ProgressListener listener;

    public interface ProgressListener {
        void onComplete();

        void onProgressChanged(int progress);

        void onReset();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
