/*
 * Draws a check box with three states (0 off, 1 half, 2 on) as a bitmap stretched over the whole
 * view. onDraw picks the bitmap for checkedState, decodes it on first use through
 * decodeScaledBitmap at the view's current size, and caches it in its field. setChecked stores the
 * state and calls invalidate to trigger a redraw, and a disabled view is drawn faded.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.tormedor.mobisaver.R;

/**
 * 3个状态的CheckBox
 */
public class MultiCheckBox extends View {

    /**
     * Each bitmap is decoded once, at the view size of the first draw that needs it, and is reused
     * even if the view is later resized.
     */
    private Bitmap offBitmap, onBitmap, halfBitmap;

    private Paint paint;

    private int checkedState = 0;

    public MultiCheckBox(Context context) {
        this(context, null);
    }

    public MultiCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Alpha 75 of 255 draws the disabled box at roughly 30% opacity.
        paint.setAlpha(isEnabled() ? 255 : 75);
        Bitmap bitmap = null;
        switch (checkedState) {
            case 0:
                if (offBitmap == null) {
                    offBitmap = decodeScaledBitmap(R.drawable.checkbox_off, width, height);
                }
                bitmap = offBitmap;
                break;
            case 1:
                if (halfBitmap == null) {
                    halfBitmap = decodeScaledBitmap(R.drawable.checkbox_half, width, height);
                }
                bitmap = halfBitmap;
                break;
            case 2:
                if (onBitmap == null) {
                    onBitmap = decodeScaledBitmap(R.drawable.checkbox_on, width, height);
                }
                bitmap = onBitmap;
                break;
        }
        RectF destRectF = new RectF(0, 0, width, height);
        // A null source rectangle makes the whole bitmap scale into destRectF, so any aspect
        // difference stretches it.
        canvas.drawBitmap(bitmap, null, destRectF, paint);
    }

    public void setChecked(int checkedState) {
        this.checkedState = checkedState;
        invalidate();
    }

    public int getChecked() {
        return this.checkedState;
    }


    /**
     * Decodes in two passes: first only the bounds, to read the source size, then the real decode
     * with a sample size chosen from them.
     */
    public Bitmap decodeScaledBitmap(Integer drawableId, int showWidth, int showHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(getResources(), drawableId, options);
        int originWidth = options.outWidth;
        int originHeight = options.outHeight;

        // 不进行图片抖动处理
        options.inDither = false;
        // 设置图片颜色显示优化方式
        options.inPreferredConfig = null;
        // 设置缩放比例
        options.inSampleSize = 1;

        // The zero checks skip division when the view has no size yet, and the image then decodes
        // at full size.
        if (originHeight != 0 && originWidth != 0 && showWidth != 0 && showHeight != 0) {
            // The two scale ratios are averaged and truncated. Example: a 200x100 source shown at
            // 50x50 gives (int)(4 + 2) = 6, so inSampleSize is 3. BitmapFactory treats a result of
            // 0 or 1 as no subsampling.
            int ratioSum = (int) (originHeight * 1.0 / showHeight + originWidth * 1.0 / showWidth);
            options.inSampleSize = (int) (ratioSum / 2.0);
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(getResources(), drawableId, options);
    }
}
