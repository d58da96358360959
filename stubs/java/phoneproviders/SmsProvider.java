/*
 * Stand-in for the phone's SMS provider (authority "sms", content://sms/), which Robolectric lacks:
 * one table "sms" with the columns the project's code reads and writes (see SingleTableProvider).
 * Registered by the start command and by tests (TestSupport.registerProviders()), never by the app.
 */
package phoneproviders;

import android.net.Uri;

public class SmsProvider extends SingleTableProvider {

    public static final String AUTHORITY = "sms";

    public SmsProvider() {
        super("sms", "_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                + " read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                + " reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                + " locked INTEGER DEFAULT 0, error_code INTEGER DEFAULT 0, seen INTEGER DEFAULT 0",
                Uri.parse("content://sms/"));
    }
}
