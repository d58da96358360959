package com.tormedor.mobisaver.util;

import android.text.TextUtils;
import android.util.Log;

import com.tormedor.mobisaver.BuildConfig;

/**
 * 描述：日志工具类，用于统一管理项目中的日志输出
 * <p>
 * 功能特性：
 * 1. 提供不同日志级别的输出方法（Info、Debug、Error）
 * 2. 支持开关控制，可选择是否在Release版本中输出日志
 * 3. 自动添加项目标识前缀，便于日志过滤
 * 4. 支持自定义Tag标签，便于分类查看日志
 * </p>
 * <p>
 * 使用效果：
 * 1. 统一的日志输出格式，便于开发调试
 * 2. 在Release版本中可完全关闭日志输出
 * 3. 所有日志都带有"LLL"前缀，便于在Logcat中过滤
 * 4. 可根据功能模块自定义Tag，便于精确定位日志来源
 * </p>
 */
public class LogUtils {

    /**
     * 日志开关，控制是否输出日志。
     * Release版本为false，其他版本为true
     */
    public static boolean DEBUG = !"release".equalsIgnoreCase(BuildConfig.BUILD_TYPE);

    /**
     * 输出信息级别日志。
     *
     * @param tag 日志标签，将添加"LLL"前缀
     * @param msg 日志消息
     */
    public static void logInfo(String tag, String msg) {
        // Null or empty messages are logged as an empty string.
        if (TextUtils.isEmpty(msg))
            msg = "";
        // DEBUG starts false, because the build type is release. Nothing is
        // logged until code sets it to true; it is public and not final.
        if (LogUtils.DEBUG)
            Log.i(buildTag(tag), msg);
    }

    /**
     * 输出信息级别日志（不指定Tag）。
     *
     * @param msg 日志消息
     */
    public static void logInfo(String msg) {
        logInfo(null, msg);
    }

    /**
     * 输出调试级别日志。
     *
     * @param tag 日志标签，将添加"LLL"前缀
     * @param msg 日志消息
     */
    public static void logDebug(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            msg = "";
        if (LogUtils.DEBUG)
            Log.d(buildTag(tag), msg);
    }

    /**
     * 输出错误级别日志。
     *
     * @param tag 日志标签，将添加"LLL"前缀
     * @param msg 日志消息
     */
    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(msg))
            msg = "";
        if (LogUtils.DEBUG)
            Log.e(buildTag(tag), msg);
    }

    /**
     * 输出错误级别日志（不指定Tag）。
     *
     * @param msg 日志消息
     */
    public static void logError(String msg) {
        logError(null, msg);
    }

    /**
     * 构建完整的日志标签。
     * 将"LLL"作为前缀标签
     *
     * @param tag 原始标签
     * @return 构建后的标签
     */
    public static String buildTag(String tag) {
        // A null or empty tag gives "LLL", and "Scan" gives "LLLScan".
        if (tag != null && !tag.isEmpty()) {
            return "LLL" + tag;
        } else {
            return "LLL";
        }
    }
}
