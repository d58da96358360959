/*
 * Stand-in for AutoLayout's AutoLinearLayout (com.zhy.autolayout, not served by Maven Central).
 * A plain LinearLayout: the project only inflates it, binds it and shows/hides it or clicks it.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
