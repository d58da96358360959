/*
 * Stand-in for the phone's call-log provider (authority "call_log", CallLog.Calls.CONTENT_URI =
 * content://call_log/calls), which Robolectric lacks: one table "calls" with the CallLog.Calls
 * columns the project's code reads and writes (see SingleTableProvider).
 * Registered by the start command and by tests (TestSupport.registerProviders()), never by the app.
 */
package phoneproviders;

import android.provider.CallLog;

public class CallLogProvider extends SingleTableProvider {

    public static final String AUTHORITY = "call_log";

    public CallLogProvider() {
        super("calls", "_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER DEFAULT 0, type INTEGER, new INTEGER DEFAULT 1, name TEXT,"
                + " numbertype INTEGER, numberlabel TEXT, photo_id INTEGER DEFAULT 0, is_read INTEGER DEFAULT 0",
                CallLog.Calls.CONTENT_URI);
    }
}
