package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.app.Activity;
import android.content.Intent;
import android.provider.Telephony;
import android.view.View;

import com.tormedor.mobisaver.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.tormedor.mobisaver.mvp.datarecover.sms.SmsFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsRecoverTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        SmsFixture.setUp(device.getRoot());
    }

    @Test public void recoverFromListInsertsCheckedDeletedMessagesAndHandsRoleBack() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        scan.findViewById(R.id.ll_recovery).performClick();
        answerDefaultRequest(scan, Activity.RESULT_OK);

        assertEquals(Arrays.asList("1:5550100:old deleted:0", "2:5550100:newest deleted:0"), stored());
        View status = row(scan, 0).findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.isSelected());
        assertEquals("Recovery completed.", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(scan).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, back.getAction());
        assertEquals("com.android.messaging", back.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }
}
