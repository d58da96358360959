/*
 * Declares permission entry points whose bodies are empty, so calling them changes nothing.
 */
package com.tormedor.mobisaver.util;

import android.content.Context;

public class PermissionHelper {
    public interface PermissionCallback {
    }

    public static void prepare() {
    }

    public static void requestPermission(Context context, PermissionCallback callback) {
    }
}
