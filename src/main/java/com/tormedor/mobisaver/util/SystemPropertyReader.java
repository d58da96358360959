package com.tormedor.mobisaver.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The system build properties, read once from /system/build.prop.
 */
public class SystemPropertyReader {
    private static SystemPropertyReader instance;

    private final Properties properties = new Properties();

    private SystemPropertyReader() throws IOException {
        FileInputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            properties.load(in);
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    /**
     * Throws IOException when build.prop cannot be read (as on a plain JVM); a later call tries
     * again.
     */
    public static synchronized SystemPropertyReader getInstance() throws IOException {
        if (instance == null) {
            instance = new SystemPropertyReader();
        }
        return instance;
    }

    /**
     * The property's value, or null when it is not set.
     */
    public String getProperty(String key) {
        return properties.getProperty(key);
    }
}
