package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppScanTest {
    /** 2024-03-05 12:00 UTC and the next day. */
    static final long DAY1 = 1709640000000L;
    static final long DAY2 = DAY1 + 86400000L;

    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() throws Exception {
        System.setProperty("mobisaver.device", device.getRoot().getPath());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        SharedPrefs.putPref("first_show_recover_guide", false);
    }

    /**
     * Writes the engine's records: chat Alice (two deleted of three, over two days) and group chat
     * Family (one deleted of two).
     */
    static void writeChats(File device) throws Exception {
        write(device, 1, msg("alice@s", "Alice", "hello there", DAY1, 0, false));
        write(device, 2, msg("alice@s", "Alice", "gone for good", DAY1 + 60000, 1, true));
        write(device, 3, msg("alice@s", "Alice", "see you", DAY2, 1, false));
        write(device, 4, msg("fam@g", "Family", "dinner at six", DAY1, 1, false).toBuilder()
                .setGroupName("Mum, Dad, Me").setSenderName("Dad").build());
        write(device, 5, msg("fam@g", "Family", "ok", DAY1 + 1000, 0, false).toBuilder()
                .setGroupName("Mum, Dad, Me").setSenderName("Mum").build());
    }

    static ChatMessage msg(String address, String name, String text, long time, int type, boolean fromMe) {
        return ChatMessage.newBuilder().setAddress(address).setContactName(name).setContent(text)
                .setTimestamp(time).setType(type).setFromMe(fromMe).build();
    }

    static void write(File device, int n, ChatMessage message) throws Exception {
        File dir = new File(device, "5");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d", n)))) {
            out.write(message.toByteArray());
        }
    }

    /** Home screen (root mode) → tv_whatsapp → the scan screen, scanned. */
    static WhatsAppScanActivity openScan() {
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.settle();
        SharedPrefs.putPref("root_state", "root_and_permit");
        View tile = home.findViewById(R.id.tv_whatsapp);
        assertTrue(tile.isEnabled());
        tile.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        WhatsAppScanActivity scan = Robolectric.buildActivity(WhatsAppScanActivity.class, next).setup().get();
        TestSupport.settle();
        return scan;
    }

    /** Clicks and lets the work finish (ButterKnife's debouncing re-enables clicks on the looper). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.settle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_datas);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test public void scanShowsChatsAndRecoverStoresCheckedMessages() throws Exception {
        writeChats(device.getRoot());
        WhatsAppScanActivity scan = openScan();

        // Deleted messages only (the default setting): 5 found, 2 hidden.
        RecyclerView list = scan.findViewById(R.id.rv_datas);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("5 items found, 2 hidden by your settings.", text(scan.getWindow().getDecorView(), R.id.tv_scan_second_tip));
        View alice = row(scan, 0);
        assertEquals("Alice", text(alice, R.id.tv_name));
        assertEquals("Alice: see you", text(alice, R.id.tv_content));
        assertEquals("(2)", text(alice, R.id.tv_count));
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(alice, R.id.tv_date));
        assertEquals(View.VISIBLE, alice.findViewById(R.id.iv_delete_icon).getVisibility());
        assertEquals("Dad: dinner at six", text(row(scan, 1), R.id.tv_content));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());

        click(scan, R.id.al_selectallview);
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        click(scan, R.id.ll_recovery);

        List<MessageRecord> stored = ComponentInitializer.getInstance().getAllRecords();
        assertEquals(3, stored.size());
        assertEquals(scan.getString(R.string.activity_whatsapp_toast), ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) SharedPrefs.getPref("first_show_recover_guide", false));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }
}
