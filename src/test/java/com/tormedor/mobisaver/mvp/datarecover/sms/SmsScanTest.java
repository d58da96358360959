package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.proto.sms.SmsInfo;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsScanTest {
    /** 2024-03-05 12:00 UTC and the next day. */
    static final long DAY1 = 1709640000000L;
    static final long DAY2 = DAY1 + 86400000L;

    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        System.setProperty("mobisaver.device", device.getRoot().getPath());
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        SharedPrefs.putPref("first_show_recover_guide", true);
    }

    static SmsInfo sms(int id, String address, String name, String body, long date, int status, boolean out) {
        return SmsInfo.newBuilder().setId(id).setAddress(address).setName(name).setBody(body).setDate(date)
                .setStatus(status).setOutgoing(out).build();
    }

    /** The engine's records in <device>/3: Ann 2 deleted of 3 (over two days), Bob 1 deleted, Cy none. */
    static void writeRecords(File device) throws Exception {
        SmsInfo[] all = {
                sms(1, "5550100", "Ann", "old deleted", DAY1, 1, false),
                sms(2, "5550100", "Ann", "kept", DAY1 + 1000, 0, false),
                sms(3, "5550100", "Ann", "newest deleted", DAY2, 1, true),
                sms(4, "5550199", "Bob", "hi bob", DAY1, 1, false),
                sms(5, "5550123", "Cy", "live only", DAY1, 0, false)};
        File dir = new File(device, "3");
        dir.mkdirs();
        for (int i = 0; i < all.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "00" + i))) {
                out.write(all[i].toByteArray());
            }
        }
    }

    /** Home screen → tv_sms (root_state as given) → the scan screen, scanned. */
    static SmsScanActivity openScan(String rootState) {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.settle();
        SharedPrefs.putPref("root_state", rootState);
        home.findViewById(R.id.tv_sms).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        SmsScanActivity scan = Robolectric.buildActivity(SmsScanActivity.class, next).setup().get();
        TestSupport.settle();
        return scan;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_datas);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_datas)).getAdapter().getItemCount();
    }

    @Test public void rootScanListsThreadsWithDeletedMessages() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        View root = scan.getWindow().getDecorView();

        assertEquals("Scan completed", text(root, R.id.tv_scan_first_tip));
        assertEquals(2, rows(scan));
        assertEquals("5 items found, 2 hidden by your settings.", text(root, R.id.tv_scan_second_tip));
        View ann = row(scan, 0);
        assertEquals("Ann", text(ann, R.id.tv_name));
        assertEquals("(2)", text(ann, R.id.tv_smscounts));
        assertEquals("newest deleted", text(ann, R.id.tv_body));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(DAY2)), text(ann, R.id.tv_time));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.im_trash).getVisibility());
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());

        ann.findViewById(R.id.cb_check).performClick();
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());

        ((SearchView) scan.findViewById(R.id.sv_search)).setQuery("BOB", false);
        TestSupport.settle();
        assertEquals(1, rows(scan));
        assertEquals("Bob", text(row(scan, 0), R.id.tv_name));
    }
}
