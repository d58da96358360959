/*
 * Draws a circular progress indicator. It paints a background disc, then a pie wedge sweeping
 * clockwise from twelve o'clock in proportion to progress. An inner disc covers the middle of the
 * wedge so only a ring shows, and the percentage is drawn centred. onMeasure and onSizeChanged fix
 * the size and radius. setCurrentProgress clamps the value, notifies the listener and requests a
 * redraw.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.util.LogUtils;

public class CircleProgressView extends View {

    protected int backgroundColor;

    protected int innerColor;

    protected int progressColor;

    protected int accentColor;

    protected int textColor;

    protected int maxProgress;

    protected int radius;

    protected int ringWidth;

    protected int progress = 0;

    protected Paint paint = new Paint();
    protected int textSize;
    protected ProgressListener listener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index, so these positions must match the entry order of the
        // CircleProgressView styleable. A colour default of -1 is opaque white. ringWidth and
        // textSize are plain integers that are later scaled as dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        backgroundColor = typedArray.getColor(0, -1);
        innerColor = typedArray.getColor(1, -1);
        progressColor = typedArray.getColor(2, 0xFF0000FF);
        accentColor = typedArray.getColor(3, 0xFF0000FF);
        textColor = typedArray.getColor(4, 0xFF0000FF);
        maxProgress = typedArray.getInteger(5, 100);
        ringWidth = typedArray.getInteger(6, 5);
        textSize = typedArray.getInteger(7, 50);

        typedArray.recycle();

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int hightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Wrap-content on both sides gives a fixed 200x200 pixels. Wrap on one side copies the
        // other side's size to make a square; for example, width AT_MOST and height EXACTLY 300
        // gives 300x300. In every other case the measurement from super stands.
        if (widthMode == MeasureSpec.AT_MOST && hightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(200, 200);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        } else if (hightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius is half the shorter side so the circle fits inside the view; 300x200 gives a
        // radius of 100.
        if (w > h) {
            radius = h / 2;
        } else {
            radius = w / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

        paint.setColor(progressColor);
        // The sweep is progress/maxProgress times 360 degrees, using float division; 25 of 100
        // gives 90 degrees. Passing true for useCenter fills a wedge rather than stroking an arc.
        canvas.drawArc(new RectF(getWidth() / 2 - radius, getHeight() / 2 - radius, getWidth() / 2 + radius, getHeight() / 2 + radius), -90, (float) progress / maxProgress * 360, true, paint);


        paint.setColor(innerColor);
        // The inner radius is the outer radius minus ringWidth converted from dp to pixels, so the
        // visible ring has that thickness.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ringWidth, getResources().getDisplayMetrics()), paint);

        paint.setColor(textColor);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics()));
        String text = progress + "%";

        try {
            Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            paint.setTypeface(typeface);
        } catch (Exception e) {
            LogUtils.logInfo("没有字体");
            e.printStackTrace();
        }
        // The text is centred horizontally by its measured width. The baseline sits below the
        // centre by half the measured width of "%".
        canvas.drawText(text, getWidth() / 2 - paint.measureText(text) / 2, getHeight() / 2 + paint.measureText("%") / 2, paint);
    }

    /**
     * Values at or below 0 become 0 and fire onReset. Values at or above maxProgress become
     * maxProgress and fire onComplete. onProgress then fires with the clamped value in every case;
     * for example, 150 with a max of 100 stores 100 and calls onComplete, then onProgress(100).
     */
    public void setCurrentProgress(int currentProgress) {
        if(currentProgress <= 0) {
            currentProgress = 0;
            if(listener != null)
                listener.onReset();
        }

        if(currentProgress >= maxProgress) {
            currentProgress = maxProgress;
            if(listener != null) {
                listener.onComplete();
            }
        }

        this.progress = currentProgress;
        if(listener != null)
            listener.onProgress(currentProgress);

        invalidate();
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        public void onReset();
        public void onComplete();
        public void onProgress(int currentProgress);
    }
}
