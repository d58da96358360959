/*
 * A lazy ViewPager whose touch handling can be switched off, and is off by default. Both touch
 * callbacks return false without calling the superclass while paging is disabled.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不支持滑动的ViewPager
 */
public class NoScrollAndLazyViewPager extends LazyViewPager {

    /**
     * Is scrolling allow
     */
    private boolean pagingEnabled = false;

    public NoScrollAndLazyViewPager(Context context) {
        super(context);
    }

    public NoScrollAndLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // When disabled, the && short-circuits, so the pager never sees the gesture and the
        // unconsumed event goes back to the parent.
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the page's child views, so they still get clicks
        // while swiping is disabled.
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
