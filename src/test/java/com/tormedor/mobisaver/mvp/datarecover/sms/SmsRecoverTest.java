/*
 * Covers recovering Ann's thread from the scan list through the default-SMS-app handshake. Each
 * test checks the thread and taps Recover, then answers the role request. It checks what was
 * written to the SMS provider, the row's status icon, the toast, and the intent that hands the
 * role back to the previous default app. Provider subclasses and a replaced SystemPropertyReader
 * instance cover a refused insert and a phone reporting an emui build property. tearDown clears
 * that instance so later tests see no build properties.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.other.EmuiSmsAppNotify;
import com.tormedor.mobisaver.util.SystemPropertyReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

import phoneproviders.SmsProvider;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static com.tormedor.mobisaver.mvp.datarecover.sms.SmsFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsRecoverTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        SmsFixture.setUp(device.getRoot());
    }

    @After public void tearDown() throws Exception {
        closeAll();
        // Passing null restores a missing reader instance, so a property set by one test cannot
        // change the platform detection of the next.
        setBuildProperties(null);
    }

    /** Root scan (deleted messages only or all) → check Ann's thread → Recover. */
    static SmsScanActivity recoverAnn(boolean deletedOnly) throws Exception {
        SmsScanActivity scan = openScan("root_and_permit");
        // Start and end of 0 leave the date filter off; only deletedOnly changes.
        postSettings(deletedOnly, 0, 0);
        // Row 0 is Ann's thread; checking the whole row selects every listed message in it.
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        // Tapping Recover while another app holds the SMS role starts the change-default request
        // that answerDefaultRequest then answers.
        TestSupport.tap(scan.findViewById(R.id.ll_recovery));
        return scan;
    }

    @Test public void recoverFromListInsertsCheckedDeletedMessagesAndHandsRoleBack() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = recoverAnn(true);
        answerDefaultRequest(scan, Activity.RESULT_OK);

        // Both deleted messages are inserted: message 1 as received (type 1) and message 3 as sent
        // (type 2), each unread (0).
        assertEquals(Arrays.asList("1:5550100:old deleted:0", "2:5550100:newest deleted:0"), stored());
        View status = row(scan, 0).findViewById(R.id.iv_status);
        assertTrue(status.isShown());
        assertTrue(status.isSelected());
        assertEquals("Recovery completed.", ShadowToast.getTextOfLatestToast());
        // After recovery the app asks for the role to go back to the default recorded in setUp.
        Intent back = shadowOf(scan).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, back.getAction());
        assertEquals("com.android.messaging", back.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }

    @Test public void cancelledHandshakeRecoversNothing() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = recoverAnn(true);
        answerDefaultRequest(scan, Activity.RESULT_CANCELED);

        // A cancelled request inserts nothing, shows no toast, and leaves the check box and
        // Recover button as they were so the user can try again.
        assertEquals(Collections.emptyList(), stored());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(row(scan, 0).findViewById(R.id.rl_check).isShown());
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
    }

    /** An SMS provider that stores nothing (insert answers null). */
    public static class RefusingSms extends SmsProvider {
        /**
         * Returning null reports a failed insert to the caller.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test public void refusedInsertsMarkTheThreadFailed() throws Exception {
        // Registers the refusing provider under the "sms" authority, replacing the one set up in
        // SmsFixture.setUp.
        Robolectric.setupContentProvider(RefusingSms.class, "sms");
        writeRecords(device.getRoot());
        SmsScanActivity scan = recoverAnn(true);
        answerDefaultRequest(scan, Activity.RESULT_OK);

        View status = row(scan, 0).findViewById(R.id.iv_status);
        assertTrue(status.isShown());
        // Shown but not selected is the failed state, and no "Recovery completed." toast appears.
        assertFalse(status.isSelected());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test public void onlyDeletedMessagesAreInserted() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = recoverAnn(false);
        answerDefaultRequest(scan, Activity.RESULT_OK);

        // With deleted-only off the thread lists all three of Ann's messages, yet recovery still
        // writes only the two deleted ones.
        assertEquals("(3)", text(row(scan, 0), R.id.tv_smscounts));
        assertEquals(Arrays.asList("1:5550100:old deleted:0", "2:5550100:newest deleted:0"), stored());
    }

    @Test public void asTheDefaultAppRecoverAsksNothing() throws Exception {
        // When this app already holds the role, Recover inserts at once and starts no request.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.tormedor.mobisaver");
        writeRecords(device.getRoot());
        SmsScanActivity scan = recoverAnn(true);
        // No result is awaited, so settle alone lets the recovery finish.
        TestSupport.settle();

        assertEquals(2, stored().size());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    /** Stands in for a Huawei phone's /system/build.prop (null: none, as on this machine). */
    static void setBuildProperties(Properties properties) throws Exception {
        // The reader is kept as a static field named instance, so swapping that field controls
        // what every caller reads.
        Field instance = SystemPropertyReader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        SystemPropertyReader reader = null;
        if (properties != null) {
            Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            unsafe.setAccessible(true);
            Object jvm = unsafe.get(null);
            // allocateInstance creates a SystemPropertyReader without running a constructor, so no
            // property file is read, and the given Properties are then placed in its properties
            // field.
            reader = (SystemPropertyReader) jvm.getClass().getMethod("allocateInstance", Class.class)
                    .invoke(jvm, SystemPropertyReader.class);
            Field values = SystemPropertyReader.class.getDeclaredField("properties");
            values.setAccessible(true);
            values.set(reader, properties);
        }
        instance.set(null, reader);
    }

    @Test public void onEmuiTheNoticeOpensInsteadOfHandingTheRoleBack() throws Exception {
        Properties emui = new Properties();
        emui.setProperty("ro.build.version.emui", "EmotionUI_9.1.0");
        setBuildProperties(emui);
        writeRecords(device.getRoot());
        SmsScanActivity scan = recoverAnn(true);
        answerDefaultRequest(scan, Activity.RESULT_OK);

        assertEquals(2, stored().size());
        // On these phones the first screen started after recovery is the EmuiSmsAppNotify notice.
        assertEquals(EmuiSmsAppNotify.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // Drains the rest of the started intents and requires that none of them asks to give the
        // role back to com.android.messaging.
        for (Intent started; (started = shadowOf(scan).getNextStartedActivity()) != null; ) {
            assertNotEquals("com.android.messaging", started.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        }
    }
}
