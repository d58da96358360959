/*
 * Draws a task's progress in one of three forms. While 0 <= progress < max it draws a ringed disc
 * with a clockwise wedge cut out for the progress. At or past max it draws a success icon in the
 * top-right corner, and at any negative value except -1 it draws a failure icon there, while -1
 * draws nothing. Colours come from the RoundProgressBar styleable, and the setters are
 * synchronized and redraw through postInvalidate, so progress can be set from a background thread.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.util.ImageLoader;

/**
 * 圆形的进度view
 */
public class RoundProgressBar extends View {

    private int progress = 0;

    private int max = 100;

    private Paint paint;

    private int backgroundColor, progressColor, fillColor;

    private Bitmap successBitmap, failBitmap;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();

        // Attributes are read by their index in the styleable (background, progress, fill). Each
        // defaults to fully transparent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        backgroundColor = array.getColor(0, 0x00000000);
        progressColor = array.getColor(1, 0x00000000);
        fillColor = array.getColor(2, 0x00000000);
        array.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        if (max > progress && progress >= 0) {
            // The offscreen layer makes the XOR below combine only with this view's own pixels.
            int saveCount = canvas.saveLayer(0.0F, 0.0F, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(backgroundColor);

            /** 内圆半径 **/
            int inRadius = getWidth() / 8;
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, inRadius, paint);

            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);

            /** 内部矩形 **/
            RectF rectF = new RectF(centerX - inRadius + 2, centerY - inRadius + 2, centerX + inRadius - 2, centerY + inRadius - 2);
            canvas.drawArc(rectF, 0, 360, true, paint);

            paint.setColor(progressColor);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
            // Integer arithmetic gives whole degrees. Example: progress 25 with max 100 gives 90,
            // drawn clockwise from -90, which is 12 o'clock.
            int sweepAngle = progress * 360 / max;
            // Under XOR, where both the wedge and the pixels already in the layer are opaque, the
            // result is transparent. The swept sector is thus punched out of the disc and the
            // background colour.
            canvas.drawArc(rectF, -90, sweepAngle, true, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else if (progress != -1) {
            if (max <= progress) {
                paint.setAntiAlias(true);

                // Example: a 240 px wide view gives bitmapRadius 20, so the icon fills the square
                // from (180, 20) to (220, 60), 20 px in from the top-right corner.
                int bitmapRadius = getWidth() / 12;
                if (successBitmap == null) {
                    successBitmap = ImageLoader.decodeSampledBitmap(R.drawable.icon_ok, bitmapRadius * 2, bitmapRadius * 2);
                    // If decoding yields null, nothing is drawn this time and the decode is tried
                    // again on the next draw.
                    if (successBitmap == null) {
                        return;
                    }
                }
                RectF destRect = new RectF(getWidth() - bitmapRadius * 3, bitmapRadius, getWidth() - bitmapRadius, bitmapRadius * 3);
                canvas.drawBitmap(successBitmap, null, destRect, paint);
            } else {
                paint.setAntiAlias(true);

                int bitmapRadius = getWidth() / 12;
                // This failure branch is reached only when progress is below 0 and not -1, since
                // max <= progress is handled above.
                if (failBitmap == null) {
                    failBitmap = ImageLoader.decodeSampledBitmap(R.drawable.icon_fail, bitmapRadius * 2, bitmapRadius * 2);
                    if (failBitmap == null) {
                        return;
                    }
                }
                RectF destRect = new RectF(getWidth() - bitmapRadius * 3, bitmapRadius, getWidth() - bitmapRadius, bitmapRadius * 3);
                canvas.drawBitmap(failBitmap, null, destRect, paint);
            }
        }
    }

    public synchronized void setMax(int max) {
        this.max = max;
    }

    public synchronized int getMax() {
        return this.max;
    }

    public synchronized void setProgress(int progress) {
        // Values above max are clamped. Example: with max 100, setting 150 stores 100, which draws
        // the success icon. Negative values are stored unchanged.
        if (progress > this.max) {
            this.progress = this.max;
        } else {
            this.progress = progress;
        }
        // The content description carries the clamped number as text.
        this.setContentDescription("" + this.progress);
        this.postInvalidate();
    }

    public synchronized int getProgress() {
        return this.progress;
    }
}
