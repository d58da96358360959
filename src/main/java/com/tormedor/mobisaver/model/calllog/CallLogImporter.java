/*
 * Restores call log rows from the calllog.xml file that CallLogExporter writes. getFileName and
 * getRootTag name the file and root element that XmlRestoreTask works with. parseItem turns the
 * current element's attributes into a Labels and inserts a call log row unless one with the same
 * date and number already exists.
 */
package com.tormedor.mobisaver.model.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;

import com.tormedor.mobisaver.bean.Labels;
import com.tormedor.mobisaver.model.backup.XmlRestoreTask;

import org.xmlpull.v1.XmlPullParser;

public class CallLogImporter extends XmlRestoreTask {

    @Override
    public String getFileName() {
        return "calllog.xml";
    }

    @Override
    public String getRootTag() {
        return "calllog";
    }

    @Override
    public void parseItem(XmlPullParser parser, ContentResolver cr) {
        Labels labels = parseCallLog(parser);
        insertCallLogIfAbsent(cr, labels);
    }

    /**
     * getAttributeValue returns null for a missing attribute, so an item lacking a field yields a
     * null in that Labels field rather than an error.
     */
    private Labels parseCallLog(XmlPullParser parser) {
        Labels labels = new Labels();
        labels.type = parser.getAttributeValue(null, "type");
        labels.duration = parser.getAttributeValue(null, "duration");
        labels.date = parser.getAttributeValue(null, "date");
        labels.number = parser.getAttributeValue(null, "number");
        labels.isRead = parser.getAttributeValue(null, "is_read");
        return labels;
    }

    private void insertCallLogIfAbsent(ContentResolver cr, Labels labels) {
        Cursor cursor = null;
        try {
            // Date plus number serves as the duplicate key. Restoring the same file twice finds
            // each entry already present and inserts nothing the second time.
            cursor = cr.query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER }, // projection
                    CallLog.Calls.DATE + "=? and " + CallLog.Calls.NUMBER + "=?", // where
                    new String[] {
                            labels.date, labels.number
                    }, // args
                    null);
            // Only a zero match count inserts. One or more existing rows with that date and number
            // leave the provider unchanged.
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.TYPE, labels.type);
                values.put(CallLog.Calls.DURATION, labels.duration);
                values.put(CallLog.Calls.DATE, labels.date);
                values.put(CallLog.Calls.NUMBER, labels.number);
                values.put(CallLog.Calls.IS_READ, labels.isRead);
                cr.insert(CallLog.Calls.CONTENT_URI, values);
            }
        } finally {
            // Closed in finally so that a failing insert still releases the lookup cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
