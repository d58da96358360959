package com.tormedor.mobisaver.model.calllog;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.Labels;
import com.tormedor.mobisaver.helper.FastXmlSerializer;
import com.tormedor.mobisaver.model.backup.BackupTask;
import com.tormedor.mobisaver.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the device call log to file as one "calllog" element with one "item" child per call, in
 * the provider's default sort order.
 */
public class CallLogExporter extends BackupTask {

    @Override
    public void run() {
        Cursor cursor = null;
        FileOutputStream out = null;
        try {
            ContentResolver contentResolver = App.getInstance().getContentResolver();
            String[] projection = new String[] {
                    CallLog.Calls.DURATION,
                    CallLog.Calls.TYPE,
                    CallLog.Calls.DATE,
                    CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.IS_READ
            };

            cursor = contentResolver.query(CallLog.Calls.CONTENT_URI,
                    projection,
                    null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            // The count attribute takes this row count and is written before any row is read.
            int total = cursor.getCount();
            out = new FileOutputStream(file);
            XmlSerializer serializer = new FastXmlSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "calllog");
            serializer.attribute(null, "count", total + "");
            serializer.attribute(null, "time", System.currentTimeMillis() + "");
            int progress = 0;
            // Progress is reported for every row but the last, and the final report waits until
            // the document is closed and flushed. With 3 rows the listener sees 1/3, then 2/3,
            // then 3/3 after the flush.
            if (cursor.moveToFirst()) {
                do {
                    if (isCancelled()) {
                        // The finally block still closes the cursor and the stream.
                        listener.onCancel();
                        // cancelled: the document is left unfinished
                        return;
                    }
                    Labels labels = new Labels();
                    readCallLogFields(cursor, labels);
                    writeCallLogItem(serializer, labels);
                    if (++progress < total) {
                        listener.onProgress(progress, total);
                    }
                } while (cursor.moveToNext());
            }
            serializer.endTag(null, "calllog");
            serializer.endDocument();
            out.flush();
            listener.onProgress(total, total);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure goes through the same onCancel callback as a user cancel.
            listener.onCancel();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * CallLogImporter reads the fields back under the same attribute names, so the two must change
     * together.
     */
    private void readCallLogFields(Cursor cursor, Labels labels) {
        labels.type = getStringColumn(cursor, CallLog.Calls.TYPE);
        labels.duration = getStringColumn(cursor, CallLog.Calls.DURATION);
        labels.date = getStringColumn(cursor, CallLog.Calls.DATE);
        labels.number = getStringColumn(cursor, CallLog.Calls.NUMBER);
        labels.isRead = getStringColumn(cursor, CallLog.Calls.IS_READ);
    }

    private void writeCallLogItem(XmlSerializer serializer, Labels labels) throws IOException {
        serializer.startTag(null, "item");
        serializer.attribute(null, "type", labels.type);
        serializer.attribute(null, "duration", labels.duration);
        serializer.attribute(null, "date", labels.date);
        serializer.attribute(null, "number", labels.number);
        serializer.attribute(null, "is_read", labels.isRead);
        serializer.endTag(null, "item");
    }
}
