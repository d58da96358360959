package com.tormedor.mobisaver.model.datarecover.sms.recover;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.Telephony;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;

public class SmsInsertTask extends BaseTask {

    private DataRecoverCallback callback;
    private TimedItem message;

    public SmsInsertTask(TimedItem message, DataRecoverCallback callback) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        insertMessage(message, callback);
    }

    private void insertMessage(TimedItem message, DataRecoverCallback callback) {

        if (isCancelled()) {
            callback.onError(-1);
        } else {
            try {
                ContentValues values = new ContentValues();
                values.put("address", message.sms.getAddress());
                values.put("body", message.sms.getBody());
                values.put("date", message.sms.getDate());
                // type 2 is a sent message, 1 a received one
                int type = Telephony.Sms.MESSAGE_TYPE_INBOX;
                if (message.sms.getOutgoing()) {
                    type = Telephony.Sms.MESSAGE_TYPE_SENT;
                }

                values.put("read", 0);
                values.put("type", type);
                // Only status 1 is inserted; any other status reports onSuccess without writing,
                // so an item with status 0, as SmsReadTask builds them, succeeds with no new row.
                if (message.sms.getStatus() == 1) {
                    Uri result = App.getInstance().getContentResolver().insert(Uri.parse("content://sms/"), values);
                    // A null Uri means the provider didn't insert the row, reported as error 0.
                    if (result == null) {
                        callback.onError(0);
                    } else {
                        callback.onSuccess();
                    }
                } else {
                    callback.onSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error code is the exception's hash code, so it varies between runs and can't
                // be matched to a cause.
                callback.onError(e.hashCode());
            }
        }
    }
}
