/*
 * Drives BackupRestoreActivity end to end: rows go into the SMS and call-log providers through a
 * ContentResolver, and the screen is reached from the home screen's settings popup. open() sets
 * the activity field, and backup() and restore() look up its two fragments, so open() has to come
 * first in every test that touches them. panels() reads which status panels a fragment shows, by
 * resource name, and waitFor() runs the looper until one of the expected panels appears. The
 * restore tests also check the request to become the default SMS app, and the request that hands
 * that role back to MESSAGING afterwards.
 */
package com.tormedor.mobisaver.mvp.backuprestore;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Telephony;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.Wrappers;
import com.tormedor.mobisaver.helper.DefaultSmsHelper;
import com.tormedor.mobisaver.model.backup.BackupRulesTest;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.SweepCircleProgressView;
import com.tormedor.mobisaver.widget.dialog.BackupCompleteDialog;
import com.tormedor.mobisaver.widget.dialog.NewCommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backup/restore jobs, run from the home screen's menu on rows put into the provider stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * setUp makes this package the default SMS app; the restore test expects the hand-back intent
     * to name it.
     */
    static final String MESSAGING = "com.android.messaging";
    static final Uri SMS = Uri.parse("content://sms/");
    /**
     * Set in setUp and used by every insert, delete and query helper.
     */
    private ContentResolver cr;
    /**
     * Set only by open(), so fragment(), panels of a fragment, tabsClickable() and back() need
     * open() to have run.
     */
    private BackupRestoreActivity activity;

    @Before
    public void setUp() {
        // Registered before cr is used, so the inserts and queries in the tests reach the
        // providers TestSupport sets up.
        TestSupport.registerProviders();
        // DefaultSmsHelper keeps the package that held the SMS role when it was first loaded.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(MESSAGING);
        // Set before any screen is built in open().
        SharedPrefs.putPref("root_state", "not_root");
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void opensFromMenuWithTabsBoundToPager() {
        open();
        TabLayout tabs = activity.findViewById(R.id.tl_tab);
        ViewPager pager = activity.findViewById(R.id.vp_content);
        // The tabs and the pager are checked both ways: selecting tab 1 moves the pager, and
        // moving the pager selects tab 0.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
        // The pager must neither consume nor intercept a down event.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onTouchEvent(down) || pager.onInterceptTouchEvent(down));
        // nothing runs: back leaves at once
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backupCountsShowSourcesAndPath() {
        // Two SMS rows and no calls give " (2)" for SMS and " (0)" for calls. The SMS box is
        // enabled with getChecked() 2, and the call-log box is disabled with 0.
        addSms("5550101", "hi", 1000);
        addSms("5550102", "yo", 2000);
        BackupFragment f = open().backup();
        assertEquals(Arrays.asList(R.id.ll_loading_finished), panels(f));
        assertEquals(" (2)", f.mTvSmsCount.getText().toString());
        assertEquals(" (0)", f.mTvCalllogCount.getText().toString());
        assertTrue(f.mCbSmsBackup.isEnabled() && f.mCbSmsBackup.getChecked() == 2);
        assertTrue(!f.mCbCalllogBakcup.isEnabled() && f.mCbCalllogBakcup.getChecked() == 0);
        assertTrue(f.mTvBackup.isEnabled());
        // The path line is the string resource formatted with StoragePaths.getBackupDir().
        assertEquals(activity.getString(R.string.activity_backup_backup_path, StoragePaths.getBackupDir()),
                f.mTvBackupPath.getText().toString());
    }

    @Test
    public void nothingToBackUpOrRestoreShowsEmptyPanels() {
        // With no rows and no backup files, both tabs fall to their empty panels.
        open();
        assertEquals(Arrays.asList(R.id.ll_backup_empty), panels(backup()));
        RestoreFragment r = restore();
        ((TabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(1).select();
        assertEquals(Arrays.asList(R.id.ll_restore_empty), panels(r));
        // Clicking the restore-empty text must switch back to tab 0.
        TestSupport.click(r.mTvRestoreEmpty);
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tl_tab)).getSelectedTabPosition());
    }

    @Test
    public void backupWritesBothFilesAndShowsCompleteDialog() throws Exception {
        // The body holds &, quotes, < and a newline, to check that they survive the XML written
        // and read back.
        addSms("5550101", "Tom & \"Jerry\" <3\nbye", 1000);
        addSms("5550102", "yo", 2000);
        addCall("5550103", 3000);
        BackupFragment f = open().backup();
        // Collects every progress value the ring reports; the last one must be 100.
        final List<Integer> ring = new ArrayList<>();
        f.mPvProgress.setListener(new SweepCircleProgressView.ProgressListener() {
            public void onComplete() {
            }

            public void onProgressChanged(int progress) {
                ring.add(progress);
            }

            public void onReset() {
            }
        });
        TestSupport.click(f.mTvBackup);
        // While the backup runs, only the progress panel shows and the tabs cannot be clicked.
        assertEquals(Arrays.asList(R.id.ll_backup_progress), panels(f));
        assertFalse(tabsClickable());
        waitFor(f, R.id.ll_backup_finished);
        assertEquals(100, (int) ring.get(ring.size() - 1));
        assertTrue(tabsClickable());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BackupCompleteDialog && dialog.isShowing());
        // The dialog lists the counts per source: 2 SMS and 1 call.
        assertEquals("2\n1", ((TextView) dialog.findViewById(R.id.tv_backup_count)).getText().toString());
        assertEquals(1, shown(BackupCompleteDialog.class));
        File dir = new File(StoragePaths.getBackupDir());
        // Sorted because File.list() guarantees no order.
        assertEquals(Arrays.asList("calllog.xml", "sms.xml"), sorted(dir.list()));
        // Entry 0 of what BackupRulesTest.read returns carries the count. The rows follow in date
        // order: entry 1 is the 1000 message, entry 2 is the 5550102 one.
        List<ContentValues> sms = BackupRulesTest.read(new File(dir, "sms.xml"), "sms");
        assertEquals("2", sms.get(0).getAsString("count"));
        assertEquals("Tom & \"Jerry\" <3\nbye", sms.get(1).getAsString("body"));
        assertEquals("5550102", sms.get(2).getAsString("address"));
        assertEquals("5550103", BackupRulesTest.read(new File(dir, "calllog.xml"), "calllog").get(1).getAsString("number"));
        // the Restore tab reloads the new backup's counts
        waitFor(restore(), R.id.ll_loading_finished);
        assertEquals(" (2)", restore().mTvSmsCount.getText().toString());
    }

    @Test
    public void failedExportShowsErrorPanelWithTabsUnlocked() {
        addSms("5550101", "hi", 1000);
        BackupFragment f = open().backup();
        // the temp file cannot be opened for writing
        assertTrue(new File(StoragePaths.getBackupDir(), "sms.xml.temp").mkdirs());
        TestSupport.click(f.mTvBackup);
        waitFor(f, R.id.ll_backup_error);
        // After the error the tabs, the button and the SMS box are usable again.
        assertTrue(tabsClickable() && f.mTvBackup.isEnabled() && f.mCbSmsBackup.isEnabled());
        assertEquals(0, shown(BackupCompleteDialog.class));
        // No finished sms.xml may be left when the temp file could not be written.
        assertFalse(new File(StoragePaths.getBackupDir(), "sms.xml").exists());
    }

    @Test
    public void countsArrivingAfterTheViewWentAreDropped() {
        addSms("5550101", "hi", 1000);
        BackupFragment f = open().backup();
        // A Wrappers.Marker is posted before the view goes.
        EventBus.getDefault().post(new Wrappers.Marker());
        // the view goes while the fragment stays, as a pager detaches a page
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        // The looper settles while the fragment has no view.
        TestSupport.settle();
        // Once reattached, the fragment must still load and show its count of 1.
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(f, R.id.ll_loading_finished);
        assertEquals(" (1)", f.mTvSmsCount.getText().toString());
    }

    @Test
    public void restoreInfoShowsEachBackupsCountAndTime() throws Exception {
        // The header says count 3 but holds no items, so the shown count comes from the count
        // attribute: " (3)".
        write("sms.xml", "<sms count=\"3\" time=\"1600000000000\"></sms>");
        open();
        RestoreFragment r = restore();
        assertEquals(Arrays.asList(R.id.ll_loading_finished), panels(r));
        assertEquals(" (3)", r.mTvSmsCount.getText().toString());
        assertEquals(TimeUtils.formatTime(1600000000000L), r.mTvSmsTime.getText().toString());
        assertTrue(r.mCbSmsRestore.isEnabled() && r.mCbSmsRestore.getChecked() == 0);
        assertEquals(" (0)", r.mTvCalllogCount.getText().toString());
        // With no calllog.xml the call-log count is " (0)" and its time is empty.
        assertEquals("", r.mTvCalllogTime.getText().toString());
        // No box is checked, so the restore button is disabled along with the call-log box.
        assertFalse(r.mCbCalllogRestore.isEnabled() || r.mTvResore.isEnabled());
    }

    @Test
    public void restoreInsertsMissingRowsAfterDefaultSmsHandshake() {
        // The backup holds 5550101, 5550102 and the call 5550103. After the deletes and the new
        // insert, the provider holds 5550101 and 5550104. The restore must add back only 5550102
        // and the call, leaving three SMS rows and one call.
        addSms("5550101", "hi", 1000);
        addSms("5550102", "Tom & \"Jerry\" <3\nbye", 2000);
        addCall("5550103", 3000);
        BackupFragment b = open().backup();
        TestSupport.click(b.mTvBackup);
        waitFor(b, R.id.ll_backup_finished);
        // after the backup one message and the call are lost, a new message comes
        cr.delete(SMS, "address=?", new String[]{"5550102"});
        cr.delete(CallLog.Calls.CONTENT_URI, null, null);
        addSms("5550104", "new", 4000);
        RestoreFragment r = restore();
        waitFor(r, R.id.ll_loading_finished);
        ((TabLayout) activity.findViewById(R.id.tl_tab)).getTabAt(1).select();
        TestSupport.click(r.mCbSmsRestore);
        TestSupport.click(r.mCbCalllogRestore);
        TestSupport.click(r.mTvResore);
        // Restoring first asks, by result, for this app to become the default SMS app.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.intent.getAction());
        assertEquals("com.tormedor.mobisaver", ask.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // Answering RESULT_OK lets the restore go on to its progress panel.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(R.id.ll_backup_progress), panels(r));
        assertFalse(tabsClickable());
        waitFor(r, R.id.ll_backup_finished);
        assertEquals(activity.getString(R.string.activity_restore_completed), r.mTvBackupFinished.getText().toString());
        assertTrue(tabsClickable());
        assertEquals(Arrays.asList("5550101|hi", "5550102|Tom & \"Jerry\" <3\nbye", "5550104|new"),
                rows(SMS, "address", "body"));
        assertEquals(Arrays.asList("5550103|3000"), rows(CallLog.Calls.CONTENT_URI, "number", "date"));
        // The Backup tab reloads its counts after the restore and now shows three SMS.
        waitFor(b, R.id.ll_loading_finished);
        assertEquals(" (3)", b.mTvSmsCount.getText().toString());
        // After the restore a plain start asks for the default SMS role to go back to MESSAGING,
        // the package set in setUp.
        Intent handBack = shadowOf(activity).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, handBack.getAction());
        assertEquals(MESSAGING, handBack.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void failedRestoreShowsTheChoiceAgainNotCompleted() throws Exception {
        // the backup breaks off after its header
        write("calllog.xml", "<calllog count=\"1\" time=\"1\"><item");
        open();
        RestoreFragment r = restore();
        TestSupport.click(r.mCbCalllogRestore);
        TestSupport.click(r.mTvResore);
        // Either panel ends the wait; the assertion below then requires that the choice came back,
        // not the finished panel.
        waitFor(r, R.id.ll_loading_finished, R.id.ll_backup_finished);
        assertEquals(Arrays.asList(R.id.ll_loading_finished), panels(r));
        assertTrue(tabsClickable() && r.mTvResore.isEnabled() && r.mCbCalllogRestore.isEnabled());
    }

    @Test
    public void declinedDefaultSmsStopsTheRestore() throws Exception {
        write("sms.xml", "<sms count=\"1\" time=\"1\"><item address=\"5550101\" date=\"1000\" body=\"hi\"/></sms>");
        open();
        RestoreFragment r = restore();
        TestSupport.click(r.mCbSmsRestore);
        TestSupport.click(r.mTvResore);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // Declining the role stops the restore before any row is written.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        TestSupport.settle();
        assertEquals(Arrays.asList(R.id.ll_loading_finished), panels(r));
        assertTrue(rows(SMS, "address").isEmpty());
        // only the request itself was started: no hand-back
        assertEquals(ask.intent, shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The helper's fragment is attached only once its commit runs. */
    @Test
    public void defaultSmsRequestBeforeTheHelperIsAttachedIsSkipped() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback would fail the test if it ran; no request for result may be started either.
        new DefaultSmsHelper(screen).ensureDefaultSms(restore -> fail());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void leavingWhileWorkRunsAsksFirst() {
        addCall("5550103", 3000);
        BackupFragment b = open().backup();
        TestSupport.click(b.mTvBackup);
        // Back during the backup must show the exit tip; Cancel keeps the screen open.
        back();
        assertDialog(R.string.activity_backup_exit_tip, R.id.btn_cancel);
        assertFalse(activity.isFinishing());
        waitFor(b, R.id.ll_backup_finished);
        RestoreFragment r = restore();
        waitFor(r, R.id.ll_loading_finished);
        TestSupport.click(r.mCbCalllogRestore);
        TestSupport.click(r.mTvResore);
        back();
        // Back during the restore shows its own tip; Yes finishes the activity.
        assertDialog(R.string.activity_restore_exit_tip, R.id.btn_yes);
        assertTrue(activity.isFinishing());
        // Lets the work started by the restore end before the test does.
        TestSupport.settle();
    }

    // --- helpers ---

    private BackupRestoreTest open() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the home screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.settle();
        // ll_setting opens a popup; its ll_backup item starts the intent used to build the screen.
        TestSupport.click(main.findViewById(R.id.ll_setting));
        TestSupport.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_backup));
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
        // both tabs have loaded their counts
        waitFor(backup(), R.id.ll_loading_finished, R.id.ll_backup_empty);
        waitFor(restore(), R.id.ll_loading_finished, R.id.ll_restore_empty);
        return this;
    }

    private BackupFragment backup() {
        return fragment(BackupFragment.class);
    }

    private RestoreFragment restore() {
        return fragment(RestoreFragment.class);
    }

    /**
     * Returns the first attached fragment of the type and fails the test if there is none.
     */
    private <T> T fragment(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** The ids of the fragment's visible panels, in layout order. */
    static List<Integer> panels(Fragment f) {
        List<Integer> ids = new ArrayList<>();
        collect(f.getView(), ids);
        return ids;
    }

    private static void collect(View v, List<Integer> ids) {
        // A hidden view hides its whole subtree, so the walk stops here.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose resource names start with ll_backup_, ll_restore_ or ll_loading_ count as
        // panels.
        if (v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).matches("ll_(backup|restore|loading)_.*")) {
            ids.add(v.getId());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), ids);
            }
        }
    }

    /** Runs the main looper until the fragment shows one of the panels, then lets the rest settle. */
    static void waitFor(final Fragment f, final Integer... anyPanel) {
        try {
            // The loop ends as soon as the visible panels and the wanted ids share at least one
            // id.
            TestSupport.until(() -> !java.util.Collections.disjoint(panels(f), Arrays.asList(anyPanel)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        TestSupport.settle();
    }

    private boolean tabsClickable() {
        // The TabLayout's first child holds one view per tab; both must be clickable.
        ViewGroup strip = (ViewGroup) ((TabLayout) activity.findViewById(R.id.tl_tab)).getChildAt(0);
        return strip.getChildAt(0).isClickable() && strip.getChildAt(1).isClickable();
    }

    private void back() {
        // The key goes straight to onKeyDown, so the activity's own back handling decides whether
        // it leaves or asks.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void assertDialog(int message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewCommonDialog && dialog.isShowing());
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        TestSupport.click(dialog.findViewById(button));
    }

    private static int shown(Class<?> type) {
        int n = 0;
        // Counts every dialog of the type shown so far in the test, not only the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += type.isInstance(d) ? 1 : 0;
        }
        return n;
    }

    private void addSms(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", 1);
        cr.insert(SMS, v);
    }

    private void addCall(String number, long date) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.DURATION, 30);
        v.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        cr.insert(CallLog.Calls.CONTENT_URI, v);
    }

    /** Each row's columns joined by "|", ordered by date. */
    private List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        // Each of the queried tables has a date column, and it gives the order.
        try (Cursor c = cr.query(uri, columns, null, null, "date")) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    // The separator goes only between columns, so one column gives the bare value.
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    static void write(String name, String xml) throws Exception {
        // Writes straight into the backup folder, so the restore tests can start from prepared
        // files.
        try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getBackupDir(), name))) {
            out.write(xml.getBytes("UTF-8"));
        }
    }

    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }
}
