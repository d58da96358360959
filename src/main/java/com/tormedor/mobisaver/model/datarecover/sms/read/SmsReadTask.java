package com.tormedor.mobisaver.model.datarecover.sms.read;

import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;
import com.tormedor.mobisaver.model.datarecover.contacts2.ContactPhoneMap;
import com.tormedor.mobisaver.proto.sms.SmsInfo;

import java.util.HashMap;

public class SmsReadTask extends BaseTask {

    private final ScanListener callback;

    public SmsReadTask(ScanListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        readSms();
    }

    private void readSms() {
        Cursor cursor = null;
        int totalSms = 0;
        // Starts at 1 and is post-incremented, so the first emitted message reports (1, total),
        // the same pair as the initial call, and the nth message reports (n, total).
        int currentSms = 1;
        try {
            cursor = App.getInstance().getContentResolver().query(
                    Uri.parse("content://sms/"),
                    new String[]{"_id", "address", "body", "date", "type"}, null, null,
                    "date desc");
            totalSms = cursor.getCount();
            // Progress is reported before any row is read. An empty cursor gets (1, 0).
            callback.onProgress(1, totalSms);
            HashMap<String, String> namePhoneMap = ContactPhoneMap.getPhoneNameMap();
            if (cursor.moveToFirst()) {
                int idIdx = cursor.getColumnIndex("_id");
                int addressIdx = cursor.getColumnIndex("address");
                int bodyIdx = cursor.getColumnIndex("body");
                int dateIdx = cursor.getColumnIndex("date");
                int typeIdx = cursor.getColumnIndex("type");
                do {
                    // Checked before each row; breaking here still falls through to onFinished, so
                    // a cancelled read looks finished to the listener.
                    if (isCancelled()) {
                        break;
                    }
                    SmsInfo.Builder b = SmsInfo.newBuilder();
                    // Status 0 here; SmsInsertTask writes to the provider only items whose status
                    // is 1.
                    b.setStatus(0);
                    int id = cursor.getInt(idIdx);
                    b.setId(id);

                    if (cursor.getString(addressIdx) != null) {
                        if (cursor.getString(addressIdx).length() < 1) {
                            // In a do-while, continue jumps to moveToNext, so an empty address
                            // skips the row with no onData and no progress step; a null address
                            // skips it the same way through the outer if.
                            continue;
                        }
                        b.setAddress(cursor.getString(addressIdx));
                        // Spaces are removed before the lookup, so "555 1234" matches the key
                        // "5551234". Without a match the raw address is used as the name.
                        if (namePhoneMap != null && namePhoneMap.size() > 0
                                && namePhoneMap.containsKey(cursor.getString(addressIdx).replaceAll(" ", ""))) {
                            b.setName(namePhoneMap.get(cursor.getString(addressIdx).replaceAll(" ", "")));
                        } else {
                            b.setName(cursor.getString(addressIdx));
                        }
                        b.setBody(cursor.getString(bodyIdx));
                        b.setExisting(true);
                        b.setDate(cursor.getLong(dateIdx));

                        // type 1 is a received (inbox) message
                        int type = cursor.getInt(typeIdx);
                        // Every type other than inbox, such as sent, draft or outbox, is marked
                        // outgoing.
                        if (type != Telephony.Sms.MESSAGE_TYPE_INBOX) {
                            b.setOutgoing(true);
                        } else {
                            b.setOutgoing(false);
                        }
                        callback.onData(0, b.build().toByteArray());
                        callback.onProgress(currentSms++, totalSms);
                    }
                } while (cursor.moveToNext());
            }
            callback.onFinished(0L, 0L);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(-1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
