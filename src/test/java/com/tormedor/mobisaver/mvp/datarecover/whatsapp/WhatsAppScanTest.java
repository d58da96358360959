package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.MessageRecord;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppScanTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() throws Exception {
        prepare(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void scanShowsChatsAndRecoverStoresCheckedMessages() throws Exception {
        WhatsAppScanActivity scan = openScan();

        // Deleted messages only (the default setting): 5 found, 2 hidden.
        assertEquals(2, rows(scan));
        assertEquals("5 items found, 2 hidden by your settings.", text(scan.getWindow().getDecorView(), R.id.tv_scan_second_tip));
        View alice = row(scan, 0);
        assertEquals("Alice", text(alice, R.id.tv_name));
        assertEquals("Alice: see you", text(alice, R.id.tv_content));
        assertEquals("(1)", text(alice, R.id.tv_count));
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(alice, R.id.tv_date));
        assertEquals(View.VISIBLE, alice.findViewById(R.id.iv_delete_icon).getVisibility());
        View family = row(scan, 1);
        assertEquals("on my way", text(family, R.id.tv_content));
        assertEquals("(2)", text(family, R.id.tv_count));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());

        click(scan, R.id.al_selectallview);
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        recover(scan);

        List<MessageRecord> stored = ComponentInitializer.getInstance().getAllRecords();
        assertEquals(3, stored.size());
        assertEquals(scan.getString(R.string.activity_whatsapp_toast), ShadowToast.getTextOfLatestToast());
        assertTrue((Boolean) SharedPrefs.getPref("first_show_recover_guide", false));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }
}
