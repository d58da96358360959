/*
 * Stand-in for AutoLayout's AutoLayoutInfo (com.zhy.autolayout, not served by Maven Central).
 * Holds a child's layout_width / layout_height when they were given in px, i.e. in pixels of the
 * design screen (AutoUtils.DESIGN_WIDTH wide). fillAttrs sets the child's size to those values
 * scaled to the real screen width. Sizes in dp, match_parent or wrap_content are left alone.
 */
package com.zhy.autolayout;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.utils.AutoUtils;

public class AutoLayoutInfo {
    /** Design px, or -1 when the attribute was not given in px. */
    private final int widthPx;
    private final int heightPx;

    public AutoLayoutInfo(int widthPx, int heightPx) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public void fillAttrs(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // Both sides follow the width ratio, so a scaled view keeps its design proportions.
        if (widthPx >= 0) {
            params.width = AutoUtils.getPercentWidthSize(widthPx);
        }
        if (heightPx >= 0) {
            params.height = AutoUtils.getPercentWidthSize(heightPx);
        }
    }
}
