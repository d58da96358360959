/*
 * Tells whether a package is installed and gives this app's package name, both through the
 * application instance.
 */
package com.tormedor.mobisaver.util;

import android.content.pm.PackageManager;

import com.tormedor.mobisaver.App;

/**
 * Package look-ups through the PackageManager.
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags of 0 request no extra details; only whether this lookup throws matters.
            App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This app's own package name.
     */
    public static String getAppPackageName() {
        return App.getInstance().getPackageName();
    }
}
