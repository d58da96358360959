package com.tormedor.mobisaver.model.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;

import com.tormedor.mobisaver.bean.Labels;
import com.tormedor.mobisaver.model.backup.XmlRestoreTask;

import org.xmlpull.v1.XmlPullParser;

/**
 * Restores the items CallLogExporter writes, using the same attribute names and Labels field
 * mapping.
 */
public class CallLogImporter extends XmlRestoreTask {

    @Override
    public String getFileName() {
        return "calllog.xml";
    }

    @Override
    public String getRootTag() {
        // Same string as the root tag CallLogExporter writes.
        return "calllog";
    }

    @Override
    public void parseItem(XmlPullParser parser, ContentResolver cr) {
        Labels labels = parseCallLog(parser);
        insertCallLogIfAbsent(cr, labels);
    }

    private Labels parseCallLog(XmlPullParser parser) {
        Labels labels = new Labels();
        labels.title = parser.getAttributeValue(null, "type");
        labels.subtitle = parser.getAttributeValue(null, "duration");
        labels.path = parser.getAttributeValue(null, "date");
        labels.label = parser.getAttributeValue(null, "number");
        labels.summary = parser.getAttributeValue(null, "is_read");
        return labels;
    }

    /**
     * A call counts as present when a row has the same date and number, and no other field is
     * compared. Restoring the same file twice therefore inserts nothing the second time.
     */
    private void insertCallLogIfAbsent(ContentResolver cr, Labels labels) {
        Cursor cursor = null;
        try {
            cursor = cr.query(CallLog.Calls.CONTENT_URI,
                    new String[] { CallLog.Calls.DATE, CallLog.Calls.NUMBER }, // projection
                    CallLog.Calls.DATE + "=? and " + CallLog.Calls.NUMBER + "=?", // where
                    new String[] {
                            labels.path, labels.label
                    }, // args
                    null);
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.TYPE, labels.title);
                values.put(CallLog.Calls.DURATION, labels.subtitle);
                values.put(CallLog.Calls.DATE, labels.path);
                values.put(CallLog.Calls.NUMBER, labels.label);
                values.put(CallLog.Calls.IS_READ, labels.summary);
                cr.insert(CallLog.Calls.CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
