/*
 * Runs once on a pool thread: it checks for cancel, builds a call-log row from the entry's record
 * and inserts it through the app's content resolver. The outcome goes to the callback on this pool
 * thread, and the recoverer posts it on to the main thread.
 */
package com.tormedor.mobisaver.model.datarecover.calllog;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CallLog;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.ItemEntry;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.base.BaseTask;

/**
 * Writes one deleted call back into the call log; calls that were not deleted report success
 * without being written.
 */
public class CallLogInsertTask extends BaseTask {

    private DataRecoverCallback callback;
    private ItemEntry entry;

    public CallLogInsertTask(ItemEntry entry, DataRecoverCallback callback) {
        this.callback = callback;
        this.entry = entry;
    }

    @Override
    public void run() {
        // isCancelled() may block here while the task is paused; a cancelled task reports error
        // -1, which the scan presenter turns back into a selectable row.
        if (isCancelled()) {
            callback.onError(-1);
            return;
        }
        try {
            if (entry.record.getState() == 1) {
                ContentValues values = new ContentValues();
                values.put(CallLog.Calls.NUMBER, entry.record.getNumber());
                values.put(CallLog.Calls.DATE, entry.record.getDate());
                values.put(CallLog.Calls.DURATION, entry.record.getDuration());
                values.put(CallLog.Calls.TYPE, entry.record.getType());
                // Every restored call is stored as already read.
                values.put(CallLog.Calls.IS_READ, 1);
                Uri result = App.getInstance().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
                // The content resolver returns null when no row was inserted; that case is
                // reported as error 0.
                if (result == null) {
                    callback.onError(0);
                    return;
                }
            }
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reported with its hash code as the error code; the scan presenter
            // treats every code other than -1 as a failed recovery (recoverState -2).
            callback.onError(e.hashCode());
        }
    }
}
