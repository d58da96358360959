package com.tormedor.mobisaver.model.sms;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.SmsBean;
import com.tormedor.mobisaver.helper.FastXmlSerializer;
import com.tormedor.mobisaver.model.backup.BackupTask;
import com.tormedor.mobisaver.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class SmsExporter extends BackupTask {

    @Override
    public void run() {
        Cursor cursor = null;
        FileOutputStream out = null;
        try {
            // Rows are sorted by _id ascending, so the items in the file follow the provider's id
            // order.
            Uri smsUri = Uri.parse("content://sms/");
            cursor = App.getInstance().getContentResolver().query(smsUri,
                            new String[] {
                                    "address", "person", "date", "protocol", "read", "status", "type",
                                    "reply_path_present", "body", "locked", "error_code", "seen", "service_center",
                                    "date_sent"
                            }, null, null, "_id asc");
            // The total is taken before writing and goes into the count attribute and every
            // progress report.
            int total = cursor.getCount();
            out = new FileOutputStream(file);
            XmlSerializer serializer = new FastXmlSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "sms");
            serializer.attribute(null, "count", total + "");
            serializer.attribute(null, "time", System.currentTimeMillis() + "");
            int progress = 0;

            if (cursor.moveToFirst()) {
                do {
                    if (isCancelled()) {
                        listener.onCancel();
                        // cancelled: the document is left unfinished
                        return;
                    }
                    SmsBean sms = new SmsBean();
                    readSmsFields(cursor, sms);
                    writeSmsItem(serializer, sms);
                    // The last row is not reported here. The matching (total, total) report
                    // follows the flush, for example (5,5) after five messages.
                    if (++progress < total) {
                        listener.onProgress(progress, total);
                    }
                } while (cursor.moveToNext());
            }
            serializer.endTag(null, "sms");
            serializer.endDocument();
            out.flush();
            listener.onProgress(total, total);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onCancel();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            FileUtils.closeQuietly(out);
        }
    }

    /**
     * Each field is filled from the column of the same name. These names are also the XML
     * attribute names in writeSmsItem and the keys SmsImporter reads, so all three must stay in
     * step.
     */
    private void readSmsFields(Cursor cursor, SmsBean sms) {
        sms.address = getStringColumn(cursor, "address");
        sms.person = getStringColumn(cursor, "person");
        sms.date = getStringColumn(cursor, "date");
        sms.protocol = getStringColumn(cursor, "protocol");
        sms.read = getStringColumn(cursor, "read");
        sms.status = getStringColumn(cursor, "status");
        sms.type = getStringColumn(cursor, "type");
        sms.replyPathPresent = getStringColumn(cursor, "reply_path_present");
        sms.body = getStringColumn(cursor, "body");
        sms.locked = getStringColumn(cursor, "locked");
        sms.errorCode = getStringColumn(cursor, "error_code");
        sms.seen = getStringColumn(cursor, "seen");
        sms.serviceCenter = getStringColumn(cursor, "service_center");
        sms.dateSent = getStringColumn(cursor, "date_sent");
    }

    private void writeSmsItem(XmlSerializer serializer, SmsBean sms) throws IOException {
        serializer.startTag(null, "item");
        serializer.attribute(null, "address", sms.address);
        serializer.attribute(null, "person", sms.person);
        serializer.attribute(null, "date", sms.date);
        serializer.attribute(null, "protocol", sms.protocol);
        serializer.attribute(null, "read", sms.read);
        serializer.attribute(null, "status", sms.status);
        serializer.attribute(null, "type", sms.type);
        serializer.attribute(null, "reply_path_present", sms.replyPathPresent);
        // Only the body attribute is guarded. If the serializer throws on one message's text, the
        // error is logged and the remaining attributes of that item are still written, instead of
        // the whole export being cancelled.
        try {
            serializer.attribute(null, "body", sms.body);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("serializer body", "serializer body error");
        }
        serializer.attribute(null, "locked", sms.locked);
        serializer.attribute(null, "error_code", sms.errorCode);
        serializer.attribute(null, "seen", sms.seen);
        serializer.attribute(null, "service_center", sms.serviceCenter);
        serializer.attribute(null, "date_sent", sms.dateSent);
        serializer.endTag(null, "item");
    }
}
