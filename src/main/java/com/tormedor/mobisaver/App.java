/*
 * Application subclass that, on process start, stores itself and a main-thread Handler in static
 * fields for app-wide access, then sets up crash handling, shared components and Umeng analytics.
 */
package com.tormedor.mobisaver;

import android.app.Application;
import android.os.Handler;

import com.tormedor.mobisaver.util.ComponentInitializer;
import com.umeng.analytics.MobclickAgent;

public class App extends Application {

    private static Handler mainHandler;

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics stay null until onCreate runs; they are assigned before the initializers
        // below.
        instance = this;
        // The no-argument Handler binds to the looper of the calling thread, which for onCreate is
        // the main thread.
        mainHandler = new Handler();
        CrashHandler.getInstance().init(this);
        ComponentInitializer.getInstance().init(this);
        initAnalytics();
    }

    private void initAnalytics() {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_ANALYTICS_APP_KEY", "googleplay", MobclickAgent.EScenarioType.E_UM_NORMAL, false));
    }

    public static App getInstance() {
        return instance;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
