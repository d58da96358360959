package com.tormedor.mobisaver.util;

/**
 * First-run bookkeeping in the app's prefs. setup() runs on the very first open (SplashActivity)
 * and marks the first run as pending; complete() runs when the home screen gets root and closes
 * it.
 */
public class FirstRunSetup {
    private static final String KEY_PENDING = "first_run_pending";

    public static void setup() {
        SharedPrefs.putPref(KEY_PENDING, true);
    }

    public static void complete() {
        if ((Boolean) SharedPrefs.getPref(KEY_PENDING, false)) {
            SharedPrefs.putPref(KEY_PENDING, false);
        }
    }
}
