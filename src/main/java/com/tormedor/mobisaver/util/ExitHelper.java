/*
 * Implements press-back-twice-to-exit: a first press shows a tip and records the time, and a
 * second press within 2000 ms reports the process end to the analytics agent and exits through
 * AppManager.
 */
package com.tormedor.mobisaver.util;

import android.content.Context;

import com.tormedor.mobisaver.R;

/**
 * 退出应用辅助类
 */
public class ExitHelper {

    /**
     * Shared by all callers; starting at 0 makes the very first press always show the tip.
     */
    private static long lastBackPressTime = 0;

    /**
     * 处理返回键双击退出逻辑.
     */
    public static void handleBackPress(Context context) {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(ResourceUtils.getString(R.string.activity_main_exit_app_tip));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            try {
                com.umeng.analytics.MobclickAgent.onKillProcess(context);
                AppManager.getInstance().exitApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
