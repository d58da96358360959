/*
 * Reads a summary of the call log and SMS backup files on a pool thread. For each file it takes
 * the count and time attributes of the first root-named tag. Both results go together to the
 * callback on the main thread. A missing file or a failed parse leaves a default Usage instead of
 * reporting an error.
 */
package com.tormedor.mobisaver.model.backup;

import android.util.Xml;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.Usage;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.ThreadPools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class BackupInfoLoader {

    /**
     * The callback runs once per call on the main handler, only after both files are parsed in
     * turn.
     */
    public void load(final InfoCallback callback) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final Usage callLogUsage = loadCallLogInfo();
                final Usage smsUsage = loadSmsInfo();
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(callLogUsage, smsUsage);
                    }
                });
            }
        });
    }

    private Usage loadCallLogInfo() {
        return parseInfo("calllog.xml", "calllog");
    }

    private Usage loadSmsInfo() {
        return parseInfo("sms.xml", "sms");
    }

    // Reads the "count" and "time" attributes of the first tag with the given name.
    private Usage parseInfo(String fileName, String tag) {
        Usage usage = new Usage();
        File file = new File(StoragePaths.getBackupDir(), fileName);
        // No backup yet: the Usage is returned with its default field values.
        if (!file.exists()) {
            return usage;
        }
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;
        try {

            in = new FileInputStream(file);

            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals(parser.getName())) {
                            // For <calllog count="12" time="..."> this gives count 12. A missing
                            // attribute makes the parse throw, and the catch keeps any fields
                            // already set.
                            usage.count = Integer.parseInt(parser.getAttributeValue(null, "count"));
                            usage.time = Long.parseLong(parser.getAttributeValue(null, "time"));
                            return usage;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return from inside the loop.
            FileUtils.closeQuietly(in);
        }
        return usage;
    }

    public interface InfoCallback {
        void onLoaded(Usage callLogInfo, Usage smsInfo);
    }
}
