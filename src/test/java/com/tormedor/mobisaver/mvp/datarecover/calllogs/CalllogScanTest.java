package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalllogScanTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        CallLogFixture.setUp(device.getRoot());
    }

    @Test public void rootScanGroupsDeletedCallsByNumberAndRecoverAllWritesThem() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");
        View root = scan.getWindow().getDecorView();

        assertEquals("Scan completed", text(root, R.id.tv_scan_first_tip));
        assertEquals("5 items found, 2 hidden by your settings.", text(root, R.id.tv_scan_second_tip));
        assertEquals(2, rows(scan));
        View ann = row(scan, 0);
        assertEquals("Ann", text(ann, R.id.tv_name));
        assertEquals("5550100", text(ann, R.id.tv_number));
        assertEquals("(2)", text(ann, R.id.tv_count));
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(ann, R.id.tv_date));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.iv_delete_icon).getVisibility());
        assertEquals("Bob", text(row(scan, 1), R.id.tv_name));

        ((SearchView) scan.findViewById(R.id.sv_search)).setQuery("0199", false);
        TestSupport.settle();
        assertEquals(1, rows(scan));
        assertEquals("Bob", text(row(scan, 0), R.id.tv_name));
        ((SearchView) scan.findViewById(R.id.sv_search)).setQuery("", false);
        TestSupport.settle();

        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        scan.findViewById(R.id.ll_recovery).performClick();
        TestSupport.settle();

        assertEquals(Arrays.asList("5550100:" + DAY1 + ":3725:1", "5550100:" + DAY2 + ":0:2"), stored());
        View status = row(scan, 0).findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.isSelected());
        assertEquals("Recovery completed.", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }
}
