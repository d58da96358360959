/*
 * Drives the SMS scan screen end to end. It covers a root scan of the engine's records and a scan
 * of the SMS and contacts providers. It also covers search, the settings for deleted-only and date
 * range, pausing, and select-all. Several tests synchronise with the background scan through
 * ThreadPools' executor, a gated provider, a held presenter lock or a look at thread stacks. Each
 * is there to reach one interleaving on purpose.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ProgressBar;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.datarecover.ScanScreens;
import com.tormedor.mobisaver.mvp.datarecover.setting.CommonSettingActivity;
import com.tormedor.mobisaver.util.ThreadPools;
import com.tormedor.mobisaver.widget.MultiCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import phoneproviders.SmsProvider;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static com.tormedor.mobisaver.mvp.datarecover.sms.SmsFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsScanTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @Before public void setUp() {
        SmsFixture.setUp(device.getRoot());
    }

    @After public void tearDown() {
        closeAll();
    }

    @Test public void rootScanListsThreadsWithDeletedMessages() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");

        // The default settings show deleted messages only, so Ann's "kept" and Cy's message are
        // counted but hidden: 5 found, 2 hidden, 2 threads shown.
        assertEquals("Scan completed", text(scan, R.id.tv_scan_first_tip));
        assertEquals(2, rows(scan));
        assertEquals("5 items found, 2 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        View ann = row(scan, 0);
        assertEquals("Ann", text(ann, R.id.tv_name));
        // Ann's count is her 2 deleted messages; the preview body and date come from the newest
        // one, message 3 on DAY2.
        assertEquals("(2)", text(ann, R.id.tv_smscounts));
        assertEquals("newest deleted", text(ann, R.id.tv_body));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(DAY2)), text(ann, R.id.tv_time));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.im_trash).getVisibility());
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());

        ann.findViewById(R.id.rl_check).performClick();
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());

        SearchView search = scan.findViewById(R.id.sv_search);
        // Search ignores case, since "BOB" finds Bob. Every message outside the matching thread is
        // counted as hidden, giving 4 of 5.
        search.setQuery("BOB", false);
        TestSupport.settle();
        assertEquals(1, rows(scan));
        assertEquals("Bob", text(row(scan, 0), R.id.tv_name));
        assertEquals("5 items found, 4 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        // "Newest" matches a message body, not a name, which brings Ann's thread back.
        search.setQuery("Newest", false);
        TestSupport.settle();
        assertEquals("Ann", text(row(scan, 0), R.id.tv_name));
    }

    /** Without root the provider's messages are all present: none shows until deleted-only is off. */
    @Test public void providerScanNamesThreadsFromContacts() throws Exception {
        // The contact's number has a space while Bob's does not, and Ann's thread still gets her
        // name, so spacing does not stop the number match.
        insertContact("Ann", "555 0100");
        insertContact("Bob", "5550199");
        insertSms("555 0100", "hello", DAY1, 1);
        insertSms("555 0100", "bye", DAY2, 2);
        insertSms("5550199", "yo", DAY1, 1);
        insertSms("5550123", "who", DAY1, 1);
        SmsScanActivity scan = openScan("not_root");
        // Provider messages are not deleted, so deleted-only hides all four and the tip suggests
        // rooting.
        assertEquals(0, rows(scan));
        assertEquals("4 items found, 4 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        assertEquals("Nothing found. Root your phone to find deleted items too.", text(scan, R.id.tv_tip));

        TestSupport.tap(scan.findViewById(R.id.ll_setting));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(CommonSettingActivity.class.getName(), next.getComponent().getClassName());
        CommonSettingActivity settings = open(CommonSettingActivity.class, next);
        // sw_display switches deleted-only off; closing the settings screen is what makes it post
        // its CommonSettingBean.
        settings.findViewById(R.id.sw_display).performClick();
        close(settings);

        assertEquals(3, rows(scan));
        assertEquals("4 items found", text(scan, R.id.tv_scan_second_tip));
        View ann = row(scan, 0);
        assertEquals("Ann", text(ann, R.id.tv_name));
        assertEquals("(2)", text(ann, R.id.tv_smscounts));
        assertEquals("bye", text(ann, R.id.tv_body));
        // Nothing in Ann's thread is deleted, so no trash icon shows.
        assertEquals(View.GONE, ann.findViewById(R.id.im_trash).getVisibility());
        // The order of Bob's thread and the unnamed number is not fixed, so both are compared as a
        // set; a number with no contact is shown as itself.
        assertEquals(new HashSet<>(Arrays.asList("Bob", "5550123")),
                new HashSet<>(Arrays.asList(text(row(scan, 1), R.id.tv_name), text(row(scan, 2), R.id.tv_name))));
    }

    @Test public void emptyInboxFinishesTheScan() {
        SmsScanActivity scan = openScan("not_root");
        assertEquals("Scan completed", text(scan, R.id.tv_scan_first_tip));
        assertTrue(scan.findViewById(R.id.tv_tip).isShown());
    }

    /** The SMS provider stand-in, held shut until the test opens it. */
    public static class GatedSms extends SmsProvider {
        /**
         * Must be set to a new latch before the provider is registered, or query has no gate to
         * wait on.
         */
        static CountDownLatch gate;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            try {
                // Blocks the scan thread until the test counts down, so the pause can be tapped
                // before any message is read.
                gate.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.query(uri, projection, selection, args, sort);
        }
    }

    /** True once a task waits out a pause (BaseTask.isCancelled). */
    static boolean scanWaitsInPause() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Looks for a waiting thread that has isCancelled anywhere on its stack, which is
                // where a paused task blocks.
                if (thread.getKey().getState() == Thread.State.WAITING && frame.getMethodName().equals("isCancelled")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test public void pauseHoldsTheScanUntilResume() throws Exception {
        GatedSms.gate = new CountDownLatch(1);
        Robolectric.setupContentProvider(GatedSms.class, "sms");
        insertSms("5550100", "one", DAY1, 1);
        insertSms("5550100", "two", DAY2, 1);
        // start, not open, because open waits for the scan to finish and this scan is gated.
        SmsScanActivity scan = start(SmsScanActivity.class, fromHome(R.id.tv_sms, "not_root"));
        TestSupport.tap(scan.findViewById(R.id.iv_pause));
        assertTrue(scan.findViewById(R.id.iv_resume).isShown());
        GatedSms.gate.countDown();
        // Waits until the progress bar reads 50 and the scan thread is parked in isCancelled, so
        // the pause has really been reached.
        TestSupport.until(() -> ((ProgressBar) scan.findViewById(R.id.pb_progress)).getProgress() == 50 && scanWaitsInPause());
        // Runs the posted UI updates before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Scan paused", text(scan, R.id.tv_scan_first_tip));
        // While paused nothing has been posted to the list yet, so the count is still 0.
        assertEquals("0 items found", text(scan, R.id.tv_scan_second_tip));

        TestSupport.tap(scan.findViewById(R.id.iv_resume));
        TestSupport.settle();
        assertEquals("Scan completed", text(scan, R.id.tv_scan_first_tip));
        // After resume both messages are found, and both are hidden by deleted-only since provider
        // messages are not deleted.
        assertEquals("2 items found, 2 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
    }

    @Test public void dateRangeKeepsTheMessagesOfItsDays() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        // The range ends at DAY1 and deleted-only is on, so only messages 1 and 4 remain. That
        // gives Ann (1) and Bob, with 3 of 5 hidden.
        postSettings(true, DAY1 - 1000, DAY1);
        assertEquals(2, rows(scan));
        assertEquals("(1)", text(row(scan, 0), R.id.tv_smscounts));
        assertEquals("old deleted", text(row(scan, 0), R.id.tv_body));
        assertEquals("5 items found, 3 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        // Deleted-only off with a DAY2-to-DAY2 range leaves message 3 as Ann's newest and first
        // listed.
        postSettings(false, DAY2, DAY2);
        assertEquals("newest deleted", text(row(scan, 0), R.id.tv_body));
    }

    /** The first search's rebuild has posted its lists when the second search starts. */
    @Test public void aRebuildOvertakenByANewSearchShowsNothing() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        SearchView search = scan.findViewById(R.id.sv_search);
        // Counting completed tasks shows when the first search's rebuild has run on the pool.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.getExecutor();
        long done = pool.getCompletedTaskCount();
        search.setQuery("bob", false);
        // Spins until that rebuild completes, so its lists are already posted when the second
        // search starts.
        while (pool.getCompletedTaskCount() == done) {
            Thread.yield();
        }
        search.setQuery("newest", false);
        TestSupport.settle();
        // Only the last search, "newest", decides the result: one row, Ann.
        assertEquals(1, rows(scan));
        assertEquals("Ann", text(row(scan, 0), R.id.tv_name));
    }

    /** A message filed while a rebuild waits for the list lock is in both the rebuild and its own post. */
    @Test public void aMessageFiledDuringARebuildIsListedOnce() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        // Holding the presenter class lock keeps the search's rebuild waiting while a new message
        // arrives through onDataChunk.
        synchronized (SmsRecoverPresenterImpl.class) {
            ((SearchView) scan.findViewById(R.id.sv_search)).setQuery("bob", false);
            // Message 6 is another deleted message for Bob, delivered as the same serialized bytes
            // the engine writes.
            scan.getPresenter().onDataChunk(0, sms(6, "5550199", "Bob", "again", DAY2, 1, false).toByteArray());
        }
        TestSupport.settle();
        // After the lock is released, Bob's count is 2, not 3, so the new message is listed once,
        // not twice.
        assertEquals("(2)", text(row(scan, 0), R.id.tv_smscounts));
    }

    @Test public void selectAllChecksEveryThreadAndCountsTheRest() throws Exception {
        writeRecords(device.getRoot());
        SmsScanActivity scan = openScan("root_and_permit");
        MultiCheckBox all = scan.findViewById(R.id.cb_selectall);
        View recover = scan.findViewById(R.id.ll_recovery);
        // The first tap checks both threads, so the box reports 2 and Recover is enabled.
        TestSupport.tap(scan.findViewById(R.id.al_selectallview));
        assertEquals(2, all.getChecked());
        assertTrue(recover.isEnabled());
        row(scan, 1).findViewById(R.id.rl_check).performClick();
        assertEquals(1, all.getChecked());
        // With one thread unchecked, select-all checks the remaining one back to 2; a further tap
        // clears all and disables Recover.
        TestSupport.tap(scan.findViewById(R.id.al_selectallview));
        assertEquals(2, all.getChecked());
        TestSupport.tap(scan.findViewById(R.id.al_selectallview));
        assertEquals(0, all.getChecked());
        assertFalse(recover.isEnabled());
    }
}
