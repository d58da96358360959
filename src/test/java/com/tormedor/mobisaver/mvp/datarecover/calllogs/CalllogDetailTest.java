/*
 * Drives the call-log detail screen under Robolectric: a scan of the fixture's records is opened
 * through the home screen, the first group's row is clicked, and the activity that click starts is
 * opened from its intent. The fixture is rebuilt on a fresh temporary folder before each test and
 * every opened screen is closed after it, so the detail screen and the scan list it updates belong
 * to one test only.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.detail.CalllogDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalllogDetailTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        CallLogFixture.setUp(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void detailListsTheGroupsCallsAndRecoverWritesItsDeletedCalls() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");
        row(scan, 0).findViewById(R.id.ll_content).performClick();
        // Clicking the row only records the started intent; the detail screen is built from that
        // intent in the next step.
        Intent next = shadowOf(scan).getNextStartedActivity();
        CalllogDetailActivity detail = open(CalllogDetailActivity.class, next);

        assertEquals("Ann", text(detail, R.id.tv_callname));
        assertEquals("5550100", text(detail, R.id.tv_callnumber));
        // Rows run newest first: index 0 is the DAY2 call, a zero-length outgoing call shown as
        // failed, and index 1 is the DAY1 incoming call.
        View newest = row(detail, R.id.rv_callldatas, 0);
        assertEquals("Failed call", text(newest, R.id.tv_callflag));
        assertEquals(R.drawable.call_outgoing_no,
                shadowOf(((ImageView) newest.findViewById(R.id.im_calllogflag)).getDrawable()).getCreatedFromResId());
        View oldest = row(detail, R.id.rv_callldatas, 1);
        assertEquals("Incoming call", text(oldest, R.id.tv_callflag));
        // 3725 seconds split as 3600 + 120 + 5 gives the 1 hour 2 min 5 sec shown here, the same
        // 3725 that appears in the stored strings below.
        assertEquals("1 hour 2 min 5 sec", text(oldest, R.id.tv_calldurition));
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy, h:mmaa").format(new Date(DAY1)), text(oldest, R.id.tv_calltime));
        // The group still holds deleted calls, so recovery starts out enabled.
        assertTrue(detail.findViewById(R.id.ll_collrecovery).isEnabled());

        TestSupport.tap(detail.findViewById(R.id.ll_collrecovery));
        TestSupport.settle();

        // The stored strings pair the number with each call's time, 3725 or 0, and 1 or 2,
        // CallLog's incoming and outgoing type codes, matching the two rows checked above.
        assertEquals(Arrays.asList("5550100:" + DAY1 + ":3725:1", "5550100:" + DAY2 + ":0:2"), stored());
        assertEquals("Recovery completed.", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.findViewById(R.id.iv_callstatus).isShown());
        assertTrue(detail.findViewById(R.id.iv_callstatus).isSelected());
        assertFalse(detail.findViewById(R.id.ll_collrecovery).isEnabled());
        // The scan list behind the detail screen shows the same recovered state on the group's
        // row, so one recovery updates both screens.
        View status = row(scan, 0).findViewById(R.id.iv_status);
        assertTrue(status.isShown());
        assertTrue(status.isSelected());
    }

    @Test public void rotationKeepsTheGroup() throws Exception {
        writeRecords(device.getRoot());
        CalllogScanActivity scan = openScan("root_and_permit");
        row(scan, 0).findViewById(R.id.ll_content).performClick();
        // recreate rebuilds the activity as a rotation would; the screen must stay open and show
        // the same group afterwards.
        CalllogDetailActivity detail = recreate(open(CalllogDetailActivity.class, shadowOf(scan).getNextStartedActivity()));
        assertFalse(detail.isFinishing());
        assertEquals("Ann", text(detail, R.id.tv_callname));
    }
}
