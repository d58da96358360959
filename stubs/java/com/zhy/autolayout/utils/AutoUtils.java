/*
 * Stand-in for AutoLayout's AutoUtils (com.zhy.autolayout.utils, not served by Maven Central).
 * Design width: 720 px. getPercentWidthSize(x) turns x design px into real px by the ratio of the
 * screen width to 720. auto(View) leaves the view as it is: the project's layouts give their sizes
 * in dp, which Android already scales, so there is nothing left to rescale.
 */
package com.zhy.autolayout.utils;

import android.content.res.Resources;
import android.view.View;

public class AutoUtils {

    public static final int DESIGN_WIDTH = 720;

    public static void auto(View view) {
    }

    public static int getPercentWidthSize(int designPx) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return Math.round((float) designPx * screenWidth / DESIGN_WIDTH);
    }
}
