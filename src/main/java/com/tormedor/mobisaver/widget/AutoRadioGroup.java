/*
 * Child params created from XML carry auto-layout info read from their attributes, and the shared
 * helper applies it to the children before every measurement.
 */
package com.tormedor.mobisaver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.utils.AutoLayoutHelper;

/**
 * 支持AutoLayout的RadioGroup
 */
public class AutoRadioGroup extends RadioGroup {

    private final AutoLayoutHelper layoutHelper = new AutoLayoutHelper(this);

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The narrowed return type keeps every XML child on RadioLayoutParams, which the helper can
     * query through AutoLayoutParams.
     */
    @Override public RadioLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skipped in edit mode. It must come before super.onMeasure so the radio buttons are
        // measured with adjusted values.
        if (!isInEditMode()) {
            layoutHelper.adjustChildren();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reads auto-layout info once from the child's XML attributes at construction and returns that
     * same object to the helper on each query.
     */
    public static class RadioLayoutParams extends RadioGroup.LayoutParams implements AutoLayoutHelper.AutoLayoutParams {
        private AutoLayoutInfo autoLayoutInfo;

        public RadioLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            autoLayoutInfo = AutoLayoutHelper.getAutoLayoutInfo(context, attrs);
        }

        @Override public AutoLayoutInfo getAutoLayoutInfo() {
            return autoLayoutInfo;
        }

    }
}
