/*
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy.autolayout, not served by Maven Central).
 * A plain RelativeLayout: the project inflates it, extends it (CheckAndStatusView) and clicks it.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
