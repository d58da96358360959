/*
 * Reads strings, string arrays and the Resources object through the App instance, so callers need
 * no context of their own, but the application must already be created.
 */
package com.tormedor.mobisaver.util;

import android.content.res.Resources;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

import com.tormedor.mobisaver.App;

public class ResourceUtils {
    public static String getString(@StringRes int resId) {
        return App.getInstance().getResources().getString(resId);
    }

    public static String[] getStringArray(@ArrayRes int resId) {
        return App.getInstance().getResources().getStringArray(resId);
    }

    public static String getFormattedString(@StringRes int resId, Object... args) {
        // String.format uses the default locale; a "%d files" string with 3 gives "3 files".
        return String.format(App.getInstance().getResources().getString(resId), args);
    }

    public static Resources getResources() {
        return App.getInstance().getResources();
    }
}
