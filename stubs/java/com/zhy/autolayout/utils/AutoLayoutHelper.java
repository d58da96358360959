/*
 * Stand-in for AutoLayout's AutoLayoutHelper (com.zhy.autolayout.utils, not served by Maven
 * Central). A ViewGroup keeps one and calls adjustChildren() before measuring; each child whose
 * LayoutParams implement AutoLayoutParams gets its px sizes rescaled (see AutoLayoutInfo).
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;

/**
 * Rescales each child whose LayoutParams carry an AutoLayoutInfo, but reads only layout_width and
 * layout_height given in px (any other unit gives -1), unlike the library's helper, which also
 * reads margins, paddings and text size.
 */
public class AutoLayoutHelper {

    /** Sorted ascending, as obtainStyledAttributes requires. */
    private static final int[] SIZE_ATTRS = {android.R.attr.layout_width, android.R.attr.layout_height};

    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren() {
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
                if (info != null) {
                    info.fillAttrs(child);
                }
            }
        }
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, SIZE_ATTRS);
        try {
            return new AutoLayoutInfo(designPx(array, 0), designPx(array, 1));
        } finally {
            array.recycle();
        }
    }

    private static int designPx(TypedArray array, int index) {
        TypedValue value = array.peekValue(index);
        if (value == null || value.type != TypedValue.TYPE_DIMENSION
                || value.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
            return -1;
        }
        return (int) TypedValue.complexToFloat(value.data);
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }
}
