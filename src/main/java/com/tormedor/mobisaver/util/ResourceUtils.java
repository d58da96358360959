package com.tormedor.mobisaver.util;

import android.content.res.Resources;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

import com.tormedor.mobisaver.App;

/**
 * Every lookup goes through the App instance's resources, not an Activity's.
 */
public class ResourceUtils {
    public static String getString2(@StringRes int i) {
        return App.getInstance().getResources().getString(i);
    }

    public static String[] getStringArray2(@ArrayRes int i) {
        return App.getInstance().getResources().getStringArray(i);
    }

    public static String getFormattedString(@StringRes int i, Object... args) {
        // String.format uses the default locale, and args must match the placeholders in the
        // resource string.
        return String.format(App.getInstance().getResources().getString(i), args);
    }

    public static Resources getResources2() {
        return App.getInstance().getResources();
    }
}
