/*
 * Stand-in for the analytics SDK the code calls as com.b.a.b_2 (set up in App, session start/end in
 * BaseActivity.onResume/onPause, kill on exit in ExitHelper, events from util.Analytics). An ad/analytics service is not
 * rebuilt: every method records and sends nothing, so the bodies are empty on purpose.
 */
package com.b.a;

import android.content.Context;

public class b_2 {

    /** Set-up with the app key and channel. */
    public static void a(b_3 config) {
    }

    /** A screen comes to the front. */
    public static void b(Context context) {
    }

    /** A screen leaves the front. */
    public static void a(Context context) {
    }

    /** A named event (Analytics.logEvent). */
    public static void onEvent(Context context, String eventId) {
    }

    /** The app is about to exit. */
    public static void c(Context context) {
    }

    /** Set-up values: context, app key, channel, scenario, crash reporting on/off. */
    public static class b_3 {
        public b_3(Context context, String appKey, String channel, a_2 scenario, boolean catchCrashes) {
        }
    }

    /** Scenario type. */
    public enum a_2 {
        E_UM_NORMAL
    }
}
