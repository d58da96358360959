/*
 * Reports an EMUI system when at least one of three build properties can be read through
 * SystemPropertyReader; each property is checked in its own call, so any single hit is enough.
 */
package com.tormedor.mobisaver.util;

import java.io.IOException;

/**
 * 描述：EMUI检测工具类，用于判断设备是否运行华为EMUI系统
 * <p>
 * 功能特性：
 * 1. 通过检测系统属性判断是否为华为EMUI系统
 * 2. 安全的异常处理机制
 * </p>
 * <p>
 * 使用效果：
 * 判断设备是否运行华为EMUI系统
 * </p>
 */
public class EmuiChecker {

    /**
     * 检查系统是否包含指定的系统属性。
     *
     * @param keys 要检查的属性名数组
     * @return 如果系统包含所有指定属性返回true，否则返回false
     */
    private static boolean hasSystemProperties(String... keys) {
        // Every given key must be present; a null value for any key, or an IOException from the
        // reader, gives false, and an empty key list gives true.
        try {
            SystemPropertyReader reader = SystemPropertyReader.getInstance();
            for (String key : keys) {
                if (reader.getProperty(key) == null) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断设备是否运行华为EMUI系统.
     */
    public static boolean isEmui() {
        return hasSystemProperties("ro.build.version.emui")
                || hasSystemProperties("ro.build.hw_emui_api_level")
                || hasSystemProperties("ro.config.hw_systemversion");
    }
}
