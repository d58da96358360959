/*
 * Checks the call-log scan list: how the engine's records (rooted) or the call provider's calls
 * (no root) are grouped into rows, filtered by the default settings, searched, selected and
 * recovered. Each test rebuilds the device on a fresh temporary folder, opens the scan through the
 * home screen with a given root state, and drives it with clicks, search queries and settle calls
 * that let posted work finish before the asserts run.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.provider.CallLog;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.MultiCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CalllogScanTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        CallLogFixture.setUp(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void rootScanGroupsDeletedCallsByNumberAndRecoverAllWritesThem() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");

        assertEquals("Scan completed", text(scan, R.id.tv_scan_first_tip));
        // Five calls were read and the default deleted-only filter hides two of them, leaving two
        // groups: Ann and Bob.
        assertEquals("5 items found, 2 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        assertEquals(2, rows(scan));
        View ann = row(scan, 0);
        assertEquals("Ann", text(ann, R.id.tv_name));
        assertEquals("5550100", text(ann, R.id.tv_number));
        assertEquals("(2)", text(ann, R.id.tv_count));
        // A group's date is its newest call, DAY2, passed to formatDate in seconds.
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(ann, R.id.tv_date));
        assertTrue(ann.findViewById(R.id.iv_delete_icon).isShown());
        assertEquals("Bob", text(row(scan, 1), R.id.tv_name));

        SearchView search = scan.findViewById(R.id.sv_search);
        // The filter matches numbers as well as names: 0199 occurs only in Bob's number.
        search.setQuery("0199", false);
        TestSupport.settle();
        assertEquals(1, rows(scan));
        assertEquals("Bob", text(row(scan, 0), R.id.tv_name));
        // Mixed case still finds Ann, so name matching ignores case.
        search.setQuery("aNN", false);
        TestSupport.settle();
        assertEquals("Ann", text(row(scan, 0), R.id.tv_name));
        // Clearing the query restores both rows before selection starts, so row 0 below is Ann
        // again.
        search.setQuery("", false);
        TestSupport.settle();

        // Recovery stays disabled until at least one group is checked.
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        TestSupport.tap(scan.findViewById(R.id.ll_recovery));
        TestSupport.settle();

        // Checking Ann's group and recovering inserts her two deleted calls, the same strings the
        // detail screen's recovery produces.
        assertEquals(Arrays.asList("5550100:" + DAY1 + ":3725:1", "5550100:" + DAY2 + ":0:2"), stored());
        View status = row(scan, 0).findViewById(R.id.iv_status);
        assertTrue(status.isShown());
        assertTrue(status.isSelected());
        assertEquals("Recovery completed.", ShadowToast.getTextOfLatestToast());
        // Once the only checked group is recovered nothing is left to recover, so the button turns
        // off.
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }

    /** Without root the call log's calls are read, grouped by number (the name, else the number). */
    @Test public void providerCallsAreGroupedByNumber() throws Exception {
        // Provider rows: Ann twice, and one number with no name.
        insertCall("5550100", "Ann", DAY1);
        insertCall("5550123", null, DAY1 + 1000);
        insertCall("5550100", "Ann", DAY2);
        CalllogScanActivity scan = openScan("not_root");
        // Provider calls are not deleted, so the default deleted-only filter hides all three and
        // no row shows.
        assertEquals(0, rows(scan));
        assertEquals("3 items found, 3 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));

        // Turning deleted-only off shows them; the unnamed number forms its own group, labelled
        // with the number.
        postSettings(false);
        assertEquals(2, rows(scan));
        assertEquals("Ann", text(row(scan, 0), R.id.tv_name));
        assertEquals("(2)", text(row(scan, 0), R.id.tv_count));
        assertEquals("5550123", text(row(scan, 1), R.id.tv_name));
        assertEquals("(1)", text(row(scan, 1), R.id.tv_count));
        // Groups read from the provider carry no deleted mark.
        assertFalse(row(scan, 0).findViewById(R.id.iv_delete_icon).isShown());
    }

    @Test public void onlyDeletedCallsAreInserted() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");
        // With deleted-only off, Ann's group also shows her non-deleted call from the records, so
        // the count rises from 2 to 3.
        postSettings(false);
        assertEquals("(3)", text(row(scan, 0), R.id.tv_count));
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        TestSupport.tap(scan.findViewById(R.id.ll_recovery));
        TestSupport.settle();

        // Only the two deleted calls reach the provider even though all three were in the checked
        // group.
        assertEquals(Arrays.asList("5550100:" + DAY1 + ":3725:1", "5550100:" + DAY2 + ":0:2"), stored());
    }

    @Test public void aNewerCallMovesItsGroupToTheTopRow() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");
        assertEquals("Bob", text(row(scan, 1), R.id.tv_name));
        // A chunk fed straight to the presenter adds a Bob call one second after DAY2, Ann's
        // newest, so Bob's group now holds the newest call and is sorted to the top.
        scan.getPresenter().onDataChunk(0, call(6, "5550199", "Bob", DAY2 + 1000, 0, CallLog.Calls.MISSED_TYPE, 1).toByteArray());
        TestSupport.settle();
        assertEquals("Bob", text(row(scan, 0), R.id.tv_name));
        assertEquals("Ann", text(row(scan, 1), R.id.tv_name));
    }

    @Test public void selectAllChecksEveryGroupAndCountsTheRest() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");
        // getChecked is 0, 1 or 2 here: none, some or all groups checked.
        MultiCheckBox all = scan.findViewById(R.id.cb_selectall);
        View recover = scan.findViewById(R.id.ll_recovery);
        TestSupport.tap(scan.findViewById(R.id.al_selectallview));
        assertEquals(2, all.getChecked());
        assertTrue(recover.isEnabled());
        // Unchecking one of the two groups leaves the box in its partial state.
        row(scan, 1).findViewById(R.id.rl_check).performClick();
        assertEquals(1, all.getChecked());
        // From the partial state a select-all tap checks every group; a further tap clears them
        // all and disables recovery.
        TestSupport.tap(scan.findViewById(R.id.al_selectallview));
        assertEquals(2, all.getChecked());
        TestSupport.tap(scan.findViewById(R.id.al_selectallview));
        assertEquals(0, all.getChecked());
        assertFalse(recover.isEnabled());
    }
}
