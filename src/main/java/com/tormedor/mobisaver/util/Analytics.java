package com.tormedor.mobisaver.util;

import android.content.Context;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.JFileNode;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Event logging through the analytics SDK. Events are fire-and-forget.
 */
public class Analytics {

    public static void logEvent(Context context, String eventId) {
        com.umeng.analytics.MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Logs one event per file extension among the files handed to recovery, e.g.
     * "recover_photo_jpg" or, for an SD card scan, "recover_sdcard_video_mp4".
     */
    public static void logRecoveredFiles(boolean sdcard, List<JFileNode> photos, List<JFileNode> videos) {
        String prefix = sdcard ? "recover_sdcard_" : "recover_";
        logExtensions(prefix + "photo_", photos);
        logExtensions(prefix + "video_", videos);
    }

    private static void logExtensions(String prefix, List<JFileNode> nodes) {
        if (nodes == null) {
            return;
        }
        Set<String> extensions = new LinkedHashSet<>();
        for (JFileNode node : nodes) {
            String extension = node.extension;
            if (EmptyUtils.isEmpty(extension)) {
                extension = FileUtils.getFileExtension(node.name);
            }
            extensions.add(EmptyUtils.isEmpty(extension) ? "unknown" : extension.toLowerCase(Locale.US));
        }
        for (String extension : extensions) {
            logEvent(App.getInstance(), prefix + extension);
        }
    }
}
