/*
 * Exercises the thread screen opened from the SMS scan list. Each test writes the engine's records
 * and opens a rooted scan. It then taps Ann's row to reach SmsDetailActivity and checks the bubble
 * layout, the check state driving the Recover button, recovery of the checked message only, and
 * survival across recreation. SmsFixture provides the data and the default-app handshake, and
 * ScanScreens opens and closes the screens.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.datarecover.sms.detail.SmsDetailActivity;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static com.tormedor.mobisaver.mvp.datarecover.sms.SmsFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsDetailTest {
    /**
     * A fresh device folder for each test; SmsFixture.setUp points the app at it, and writeRecords
     * fills it.
     */
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        SmsFixture.setUp(device.getRoot());
    }

    @After public void tearDown() {
        // Closes every screen the test opened so none leaks into the next test.
        closeAll();
    }

    /** Tap the first thread (Ann) of the list → the thread screen. */
    static SmsDetailActivity openAnn(SmsScanActivity scan) {
        // al_smstodetail is the part of a list row that opens the thread, separate from the
        // rl_check check box.
        row(scan, 0).findViewById(R.id.al_smstodetail).performClick();
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(SmsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real SmsDetailActivity, so extras set by the scan
        // screen reach the detail screen unchanged.
        return open(SmsDetailActivity.class, next);
    }

    @Test public void threadShowsReceivedLeftSentRightWithDayHeaders() throws Exception {
        // With deleted-only on by default, Ann's thread shows two rows: message 1 received on DAY1
        // and message 3 sent on DAY2, while "kept" stays hidden.
        writeRecords(device.getRoot());
        SmsDetailActivity detail = openAnn(openScan("root_and_permit"));

        assertEquals("Ann", detail.getTitle().toString());
        View received = row(detail, R.id.rv_smsdatas, 0);
        assertEquals("old deleted", text(received, R.id.tv_smscontent_left));
        // The time views take seconds, hence DAY1 / 1000; each row shows its time because the two
        // messages fall on different days.
        assertEquals(TimeUtils.formatDate(DAY1 / 1000), text(received, R.id.tv_smstime));
        assertTrue(received.findViewById(R.id.tv_smstime).isShown());
        assertTrue(received.findViewById(R.id.im_lefttrash).isShown());
        View sent = row(detail, R.id.rv_smsdatas, 1);
        assertEquals("newest deleted", text(sent, R.id.tv_smscontent_right));
        assertEquals(TimeUtils.formatDate(DAY2 / 1000), text(sent, R.id.tv_smsrighttime));
        assertTrue(sent.findViewById(R.id.tv_smsrighttime).isShown());
        assertTrue(sent.findViewById(R.id.im_righttrash).isShown());
        // Recover stays disabled until a message is checked, and the two taps below show that
        // unchecking the last one disables it again.
        assertFalse(detail.findViewById(R.id.ll_recovery).isEnabled());

        received.findViewById(R.id.rl_check).performClick();
        assertTrue(detail.findViewById(R.id.ll_recovery).isEnabled());
        received.findViewById(R.id.rl_check).performClick();
        assertFalse(detail.findViewById(R.id.ll_recovery).isEnabled());
    }

    @Test public void recoverFromThreadInsertsOnlyTheCheckedMessage() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        SmsDetailActivity detail = openAnn(scan);
        // Only the first row (message 1) is checked, so message 3 must not be inserted even though
        // it is deleted too.
        row(detail, R.id.rv_smsdatas, 0).findViewById(R.id.rl_check).performClick();
        TestSupport.tap(detail.findViewById(R.id.ll_recovery));
        // The app is not the default SMS app, so recovery first asks for the role; RESULT_OK lets
        // the insert run.
        answerDefaultRequest(detail, Activity.RESULT_OK);

        // The stored row is type 1 (received), address 5550100, body "old deleted", read 0.
        assertEquals(Collections.singletonList("1:5550100:old deleted:0"), stored());
        View status = row(detail, R.id.rv_smsdatas, 0).findViewById(R.id.iv_status);
        assertTrue(status.isShown());
        // A selected status icon marks a successful recovery; after the recovery the checks are
        // cleared, so Recover is disabled again.
        assertTrue(status.isSelected());
        assertFalse(detail.findViewById(R.id.ll_recovery).isEnabled());
        // Back on the list, Ann's row still shows its check box, not a status icon.
        assertTrue(row(scan, 0).findViewById(R.id.rl_check).isShown());
    }

    @Test public void rotationKeepsTheThread() throws Exception {
        writeRecords(device.getRoot());
        // recreate rebuilds the activity as a rotation would; the thread must still load from the
        // same intent instead of finishing.
        SmsDetailActivity detail = recreate(openAnn(openScan("root_and_permit")));
        assertFalse(detail.isFinishing());
        assertEquals("Ann", detail.getTitle().toString());
    }
}
