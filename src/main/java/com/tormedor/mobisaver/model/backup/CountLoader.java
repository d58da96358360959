/*
 * Counts call log entries and SMS messages through the content resolver on a pool thread and
 * reports the result on the main thread. Each count is -1 when its query fails. onError comes only
 * when both queries fail; otherwise a failed count is reported as 0.
 */
package com.tormedor.mobisaver.model.backup;

import android.database.Cursor;
import android.net.Uri;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.util.ThreadPools;

public class CountLoader {
    public void loadCounts(final CountCallback callback) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final int callLogCount = countCallLogs();
                final int smsCount = countSms();
                // With the call log query denied (-1) and 42 messages, the callback gets
                // onResult(0, 42).
                if (callLogCount < 0 && smsCount < 0) {
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                } else {
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(callLogCount < 0 ? 0 : callLogCount, smsCount < 0 ? 0 : smsCount);
                        }
                    });
                }
            }
        });
    }

    /**
     * Counts the call log entries.
     *
     * @return the number of entries, or -1 if the query fails
     */
    private int countCallLogs() {
        Cursor cursor = null;
        int count = 0;
        try {

            // query can return null, and then getCount throws; the catch reports that as -1 as
            // well.
            cursor = App.getInstance().getContentResolver().query(
                    Uri.parse("content://call_log/calls"), new String[]{"duration", "date"},
                    null, null,
                    "date DESC");
            count = cursor.getCount();
        } catch (Exception e) {
            count = -1;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including after an exception.
                cursor.close();
            }
        }
        return count;
    }

    private int countSms() {
        int count = 0;
        Cursor cursor = null;
        try {
            // Same pattern as the call log count; only getCount is used, so the projection and the
            // sort order do not change the result.
            cursor = App.getInstance().getContentResolver().query(Uri.parse("content://sms/"), new String[]{"status"}, null, null, "date desc");
            count = cursor.getCount();
        } catch (Exception e) {
            count = -1;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Both methods are called on the main thread, and exactly one of them is called per
     * loadCounts.
     */
    public interface CountCallback {
        void onResult(int callLogCount, int smsCount);

        void onError();
    }
}
