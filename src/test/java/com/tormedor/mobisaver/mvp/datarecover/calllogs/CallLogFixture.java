package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the call-log tests: the engine's records, the providers, the screens. */
final class CallLogFixture {
    /** 2024-03-05 12:00 UTC and the next day. */
    static final long DAY1 = 1709640000000L;
    static final long DAY2 = DAY1 + 86400000L;

    private CallLogFixture() {
    }

    static void setUp(File device) {
        System.setProperty("mobisaver.device", device.getPath());
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        SharedPrefs.putPref("first_show_recover_guide", true);
    }

    static CallLogEntryProto call(int id, String number, String name, long date, int duration, int type, int state) {
        return CallLogEntryProto.newBuilder().setId(id).setKey(number).setNumber(number).setName(name)
                .setDate(date).setDuration(duration).setType(type).setState(state).build();
    }

    /** The engine's records in <device>/4: Ann 2 deleted of 3 (over two days), Bob 1 deleted, Cy none. */
    static void writeRecords(File device) throws Exception {
        CallLogEntryProto[] all = {
                call(1, "5550100", "Ann", DAY1, 3725, CallLog.Calls.INCOMING_TYPE, 1),
                call(2, "5550100", "Ann", DAY1 + 1000, 5, CallLog.Calls.OUTGOING_TYPE, 0),
                call(3, "5550100", "Ann", DAY2, 0, CallLog.Calls.OUTGOING_TYPE, 1),
                call(4, "5550199", "Bob", DAY1, 0, CallLog.Calls.MISSED_TYPE, 1),
                call(5, "5550123", "Cy", DAY1, 10, CallLog.Calls.INCOMING_TYPE, 0)};
        File dir = new File(device, "4");
        dir.mkdirs();
        for (int i = 0; i < all.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "00" + i))) {
                out.write(all[i].toByteArray());
            }
        }
    }

    /** Puts a call into the call-log provider stand-in. */
    static void insertCall(String number, String name, long date, int duration, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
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

    /** Home screen → tv_calllog (root_state as given) → the scan screen, scanned. */
    static CalllogScanActivity openScan(String rootState) {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.settle();
        SharedPrefs.putPref("root_state", rootState);
        home.findViewById(R.id.tv_calllog).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        CalllogScanActivity scan = Robolectric.buildActivity(CalllogScanActivity.class, next).setup().get();
        TestSupport.settle();
        return scan;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static View row(Activity activity, int position) {
        return row(activity, R.id.rv_datas, position);
    }

    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_datas)).getAdapter().getItemCount();
    }
}
