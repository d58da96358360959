/*
 * A TextView that draws exactly as TextView does and exposes an integer counter.
 */
package com.tormedor.mobisaver.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This suppresses the lint warning for extending the platform TextView rather than its AppCompat
 * version.
 */
@SuppressLint("AppCompatCustomView")
public class NumberTextView extends TextView {

    /**
     * Starts at 0. In this class it is only read, by getCurrentCount.
     */
    private int currentCount = 0;

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This only delegates, so the text renders the same as a plain TextView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public int getCurrentCount() {
        return currentCount;
    }
}
