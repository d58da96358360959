package com.tormedor.mobisaver.model.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tormedor.mobisaver.bean.SmsBean;
import com.tormedor.mobisaver.model.backup.XmlRestoreTask;

import org.xmlpull.v1.XmlPullParser;

public class SmsImporter extends XmlRestoreTask {

    @Override
    public String getFileName() {
        return "sms.xml";
    }

    @Override
    public String getRootTag() {
        return "sms";
    }

    @Override
    public void parseItem(XmlPullParser parser, ContentResolver cr) {
        SmsBean info = parseSms(parser);
        insertSmsIfAbsent(cr, info);
    }

    /**
     * Attributes are looked up by name, so their order here can differ from the order the exporter
     * writes them. An absent attribute leaves its field null.
     */
    private SmsBean parseSms(XmlPullParser parser) {
        SmsBean smsInfo = new SmsBean();
        smsInfo.serviceCenter = parser.getAttributeValue(null, "service_center");
        smsInfo.address = parser.getAttributeValue(null, "address");
        smsInfo.person = parser.getAttributeValue(null, "person");
        smsInfo.date = parser.getAttributeValue(null, "date");
        smsInfo.protocol = parser.getAttributeValue(null, "protocol");
        smsInfo.read = parser.getAttributeValue(null, "read");
        smsInfo.status = parser.getAttributeValue(null, "status");
        smsInfo.type = parser.getAttributeValue(null, "type");
        smsInfo.replyPathPresent = parser.getAttributeValue(null, "reply_path_present");
        smsInfo.body = parser.getAttributeValue(null, "body");
        smsInfo.locked = parser.getAttributeValue(null, "locked");
        smsInfo.errorCode = parser.getAttributeValue(null, "error_code");
        smsInfo.seen = parser.getAttributeValue(null, "seen");
        smsInfo.dateSent = parser.getAttributeValue(null, "date_sent");
        return smsInfo;
    }

    private void insertSmsIfAbsent(ContentResolver cr, SmsBean smsInfo) {
        Cursor cursor = null;
        try {
            // The sent or received date plus the address identify a message. A second restore of
            // the same file finds each one and skips it.
            Uri smsUri = Uri.parse("content://sms/");
            cursor = cr.query(smsUri,
                    new String[] { "date", "address" }, "date=? and address=?", new String[] {
                            smsInfo.date, smsInfo.address
                    },
                    null);
            // Insert only when no stored message matches. Null fields go into the ContentValues as
            // nulls rather than being dropped.
            if (cursor.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("service_center", smsInfo.serviceCenter);
                values.put("address", smsInfo.address);
                values.put("person", smsInfo.person);
                values.put("date", smsInfo.date);
                values.put("protocol", smsInfo.protocol);
                values.put("read", smsInfo.read);
                values.put("status", smsInfo.status);
                values.put("type", smsInfo.type);
                values.put("reply_path_present", smsInfo.replyPathPresent);
                values.put("body", smsInfo.body);
                values.put("locked", smsInfo.locked);
                values.put("error_code", smsInfo.errorCode);
                values.put("seen", smsInfo.seen);
                values.put("date_sent", smsInfo.dateSent);
                cr.insert(smsUri, values);
            }
        } finally {
            // Closed in finally so the lookup cursor is released even if the insert throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
