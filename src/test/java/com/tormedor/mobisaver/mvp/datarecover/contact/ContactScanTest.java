/*
 * Covers the contact scan screen: the rooted scan merging live and recorded contacts, search and
 * select-all counts, the unrooted scan together with the settings screen, and pausing an unrooted
 * scan mid-read. The last test swaps in a contacts provider that blocks its first raw-contact
 * query on a latch. That lets the test pause while the scan's pool thread is inside the read, then
 * watch the thread wait in the pause check once the read returns.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.datarecover.setting.CommonSettingActivity;
import com.tormedor.mobisaver.widget.MultiCheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import phoneproviders.ContactsProvider;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContactScanTest extends ContactFixture {
    /**
     * Reads the select-all box: 0 for none checked, 1 for some, 2 for every checkable row.
     */
    static int selectAllState(ContactScanActivity scan) {
        return ((MultiCheckBox) scan.findViewById(R.id.cb_selectall)).getChecked();
    }

    @Test public void rootScanMergesLiveContactsSearchesAndCounts() {
        ContactScanActivity scan = openScan("root_and_permit");

        // Deleted only (the default): Carl, not deleted, is hidden.
        assertEquals("3 items found, 1 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        // Ann's live contact and her record form one row, so two rows remain of the three items.
        assertEquals(2, rows(scan));
        View ann = row(scan, 0);
        assertEquals("Ann", text(ann, R.id.tv_name));
        // The live number merged with the engine's extra one.
        assertEquals("5550100,5550199", text(ann, R.id.tv_number));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.iv_delete_icon).getVisibility());
        assertNotNull(((ImageView) ann.findViewById(R.id.iv_photo)).getDrawable());
        // Bob's number is shown without its ext suffix.
        assertEquals("555-0200", text(row(scan, 1), R.id.tv_number));

        SearchView search = scan.findViewById(R.id.sv_search);
        // No settle is needed: the filter has already applied by the next assert.
        search.setQuery("0200", false);
        assertEquals(1, rows(scan));
        assertEquals("Bob", text(row(scan, 0), R.id.tv_name));
        search.setQuery("", false);
        assertEquals(2, rows(scan));

        // Checking Bob alone puts select-all in its partial state, 1.
        row(scan, 1).findViewById(R.id.rl_check).performClick();
        assertEquals(1, selectAllState(scan));
        assertTrue(scan.findViewById(R.id.ll_recovery).isEnabled());
        // From partial, one tap checks every row and a second clears them all.
        click(scan, R.id.al_selectallview);
        assertEquals(2, selectAllState(scan));
        click(scan, R.id.al_selectallview);
        assertEquals(0, selectAllState(scan));
        assertFalse(scan.findViewById(R.id.ll_recovery).isEnabled());
    }

    @Test public void countersLeaveRecoveredRowsOutAfterTheListIsRebuilt() throws Exception {
        ContactScanActivity scan = openScan("root_and_permit");
        row(scan, 1).findViewById(R.id.rl_check).performClick();
        // Recovering Bob leaves his row in the list, but it can no longer be checked.
        recover(scan);
        SearchView search = scan.findViewById(R.id.sv_search);
        // Typing and clearing a query rebuilds the list, so the counters are recomputed from the
        // rebuilt rows.
        search.setQuery("n", false);
        search.setQuery("", false);

        // Only Ann can still be checked: checking her checks everything there is to check.
        row(scan, 0).findViewById(R.id.rl_check).performClick();
        assertEquals(2, selectAllState(scan));
    }

    /** Without root the live contacts are read; they are not deleted, so only the settings show them. */
    @Test public void noRootScanReadsTheProviderAndSettingsShowLiveContacts() {
        ContactScanActivity scan = openScan("not_root");
        assertEquals(0, rows(scan));
        assertEquals("1 items found, 1 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));

        click(scan, R.id.ll_setting);
        CommonSettingActivity settings = open(CommonSettingActivity.class, shadowOf(scan).getNextStartedActivity());
        // The settings screen opens with the date filter off; the next line switches sw_display
        // off, which lets non-deleted contacts through.
        assertFalse(((CommonSettingBean) settings.getIntent().getParcelableExtra(CommonSettingActivity.EXTRA_COMMON_SETTING)).showDates);
        ((SwitchCompat) settings.findViewById(R.id.sw_display)).setChecked(false);
        close(settings);

        // Closing the settings returns to the scan, which refilters: the live Ann now shows and
        // nothing is hidden, so the tip loses its hidden clause.
        assertEquals(1, rows(scan));
        assertEquals("Ann", text(row(scan, 0), R.id.tv_name));
        assertEquals(View.GONE, row(scan, 0).findViewById(R.id.iv_delete_icon).getVisibility());
        assertEquals("1 items found", text(scan, R.id.tv_scan_second_tip));
    }

    /** Without root the scan reads the provider on the pool; a pause holds it between contacts until resume. */
    @Test public void pauseHoldsTheScanUntilResume() throws Exception {
        // The gated provider is installed before liveContact, so both contacts are stored in the
        // provider the scan will read.
        Robolectric.setupContentProvider(GatedContacts.class, ContactsProvider.AUTHORITY);
        liveContact("Ann", "555 0100");
        liveContact("Zed", "555 0900");
        // liveContact only inserts, so no query has claimed the gate; resetting reader and gate
        // here makes the scan's first read the one that blocks.
        GatedContacts.reader = null;
        GatedContacts.gate = new CountDownLatch(1);
        // start, unlike open, does not wait for the scan to finish, so the read can be held.
        ContactScanActivity scan = start(ContactScanActivity.class, fromHome(R.id.tv_contacts, "not_root"));
        // Waits until the scan's pool thread is blocked inside query on the gate.
        TestSupport.until(() -> GatedContacts.reader != null);

        scan.findViewById(R.id.iv_pause).performClick();
        // Pausing while the read is blocked only changes the screen; the thread is still inside
        // query.
        assertEquals("Scan paused", text(scan, R.id.tv_scan_first_tip));
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_resume).getVisibility());
        // Opening the gate lets the first read return; the thread must then stop in the pause
        // check before reporting any contact.
        GatedContacts.gate.countDown();
        // A WAITING thread whose stack holds BaseTask.isCancelled shows the pause is holding it,
        // not the provider.
        TestSupport.until(() -> Arrays.toString(GatedContacts.reader.getStackTrace()).contains("BaseTask.isCancelled")
                && GatedContacts.reader.getState() == Thread.State.WAITING);
        // Draining the main looper delivers anything posted so far; 0 items found shows no contact
        // got through while paused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 items found", text(scan, R.id.tv_scan_second_tip));

        // Resume releases the thread: both live contacts are found and, being not deleted, both
        // are hidden.
        scan.findViewById(R.id.iv_resume).performClick();
        TestSupport.settle();
        assertEquals("2 items found, 2 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        assertEquals("Scan completed", text(scan, R.id.tv_scan_first_tip));
    }

    /** The contacts stand-in, holding the scan's first read of the raw contacts until the gate opens. */
    public static class GatedContacts extends ContactsProvider {
        static CountDownLatch gate;
        /**
         * volatile because the pool thread writes it while the test thread polls it.
         */
        static volatile Thread reader;

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the first raw-contacts query blocks: once reader is set, later queries pass
            // straight through, and a null gate turns the blocking off.
            if (reader == null && gate != null && uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
                reader = Thread.currentThread();
                try {
                    // The 10 second bound ends the wait even if the gate is never opened; its
                    // result is ignored and the query goes on.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }
}
