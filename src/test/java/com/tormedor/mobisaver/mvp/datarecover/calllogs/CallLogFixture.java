/*
 * Prepares the call-log tests. setUp points the mobisaver.device property at the test folder,
 * registers the providers, grants call-log permissions and sets a preference, and it has to run
 * before a screen opens. writeRecords puts five engine records as files under the folder's
 * subdirectory 4. openScan reaches the scan screen through the home tile. The other helpers put
 * rows into the call log, post the settings the settings screen posts, and read the rows back in
 * date order.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CallLog;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.datarecover.ScanScreens;
import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the call-log tests: the engine's records and the provider stand-ins. */
public final class CallLogFixture {
    /** 2024-03-05 12:00 UTC and the next day. */
    public static final long DAY1 = 1709640000000L;
    public static final long DAY2 = DAY1 + 86400000L;

    private CallLogFixture() {
    }

    public static void setUp(File device) {
        // This is the same property RecordScreens sets for its folder.
        System.setProperty("mobisaver.device", device.getPath());
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        // The preference is set before any screen opens.
        SharedPrefs.putPref("first_show_recover_guide", true);
    }

    static CallLogEntryProto call(int id, String number, String name, long date, int duration, int type, int state) {
        // The key is the number, so every record of one number shares one key.
        return CallLogEntryProto.newBuilder().setId(id).setKey(number).setNumber(number).setName(name)
                .setDate(date).setDuration(duration).setType(type).setState(state).build();
    }

    /** The engine's records in <device>/4: Ann 2 deleted of 3 (over two days), Bob 1 deleted, Cy none. */
    static void writeRecords(File device) throws Exception {
        // Ann has ids 1 and 3 with state 1, one on each day, and id 2 with state 0. Bob's only
        // record has state 1, and Cy's has state 0.
        CallLogEntryProto[] all = {
                call(1, "5550100", "Ann", DAY1, 3725, CallLog.Calls.INCOMING_TYPE, 1),
                call(2, "5550100", "Ann", DAY1 + 1000, 5, CallLog.Calls.OUTGOING_TYPE, 0),
                call(3, "5550100", "Ann", DAY2, 0, CallLog.Calls.OUTGOING_TYPE, 1),
                call(4, "5550199", "Bob", DAY1, 0, CallLog.Calls.MISSED_TYPE, 1),
                call(5, "5550123", "Cy", DAY1, 10, CallLog.Calls.INCOMING_TYPE, 0)};
        File dir = new File(device, "4");
        dir.mkdirs();
        for (int i = 0; i < all.length; i++) {
            // The files are named 000 to 004, which holds only while there are fewer than ten
            // records.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "00" + i))) {
                out.write(all[i].toByteArray());
            }
        }
    }

    /** Home screen → tv_calllog (root_state as given) → the scan screen, scanned. */
    public static CalllogScanActivity openScan(String rootState) {
        // The scan screen starts with the intent the home tile sent, and its work is settled
        // before it is returned.
        return ScanScreens.open(CalllogScanActivity.class, ScanScreens.fromHome(R.id.tv_calllog, rootState));
    }

    /** Puts a call into the call-log provider stand-in. */
    public static void insertCall(String number, String name, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Posts what the settings screen posts when it is left: deleted-only as given, no date range. */
    static void postSettings(boolean deletedOnly) {
        CommonSettingBean bean = new CommonSettingBean();
        // Only deletedOnly is set; every other field keeps its default, so no date range applies.
        bean.deletedOnly = deletedOnly;
        EventBus.getDefault().post(bean);
        TestSupport.settle();
    }

    /** Rows of the call log as "number:date:duration:type", oldest first. */
    static List<String> stored() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{"number", "date", "duration", "type"}, null, null, "date")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + ":" + c.getLong(1) + ":" + c.getInt(2) + ":" + c.getInt(3));
            }
        }
        return rows;
    }
}
