/*
 * Restores records by pulling an XML backup file tag by tag. The root tag's count attribute gives
 * the total, and each "item" tag is handed to the subclass's parseItem along with the content
 * resolver. After each item, progress is reported while it is below the total, and one final
 * onProgress(count, count) marks completion. A missing file, a cancel, or any exception ends with
 * onError.
 */
package com.tormedor.mobisaver.model.backup;

import android.content.ContentResolver;
import android.util.Xml;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public abstract class XmlRestoreTask extends BackupTask {
    @Override
    public void run() {

        File backupFile = new File(StoragePaths.getBackupDir(), getFileName());
        if (!backupFile.exists()) {
            // listener has to be set through setListener before run, because every outcome is
            // reported through it.
            listener.onError();
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        ContentResolver resolver = App.getInstance().getContentResolver();
        InputStream in = null;
        int success = 0;
        int count = 0;
        try {

            in = new FileInputStream(backupFile);

            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Cancellation is checked once per parser event, so at most one item is restored
                // after a cancel.
                if (isCancelled()) {
                    listener.onError();
                    return;
                }

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("item".equals(parser.getName())) {
                            parseItem(parser, resolver);
                            success++;
                            // Intermediate calls stay below count, so completion (curr == max)
                            // comes only from the final call: for count 3 the calls are (1,3),
                            // (2,3) and then (3,3).
                            if (success < count) {
                                listener.onProgress(success, count);
                            }
                        } else if (getRootTag().equals(parser.getName())) {
                            // A missing count attribute throws here, and the whole restore ends in
                            // onError.
                            count = Integer.parseInt(parser.getAttributeValue(null, "count"));
                        }
                        break;
                }
                eventType = parser.next();
            }
            // If the root tag had no items, count is 0 and listeners treat max 0 as done.
            listener.onProgress(count, count);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError();
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    public abstract String getFileName();

    public abstract void parseItem(XmlPullParser parser, ContentResolver resolver);

    public abstract String getRootTag();
}
