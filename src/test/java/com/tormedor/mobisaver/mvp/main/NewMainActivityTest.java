/*
 * Robolectric tests for the home screen: the root check on start, the tiles that open each scan
 * screen, the runtime permission requests behind a tile, tiles that need an installed app or a
 * removable volume, the More menu, the share and rate entries, and leaving with back. Every test
 * gets its screen from home(), which waits until the root check has stored its answer in
 * SharedPrefs. home, up and menu are public static, so other test classes can use them as well.
 */
package com.tormedor.mobisaver.mvp.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.about.AboutActivity;
import com.tormedor.mobisaver.mvp.backuprestore.BackupRestoreActivity;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.CalllogScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.contact.ContactScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.sms.SmsScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.WhatsAppScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.mvp.filerecover.sdcard.SdcardScanActivity;
import com.tormedor.mobisaver.mvp.other.OtherActivity;
import com.tormedor.mobisaver.mvp.web.WebActivity;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.widget.dialog.FullscreenDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {
    /**
     * Seven permissions covering storage, SMS, contacts and call log, granted or denied as one
     * set.
     */
    static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The More icon's news marker is expected until the menu is first used, so each test
        // starts with this flag cleared.
        SharedPrefs.putPref("has_click_main_settting", false);
    }

    /** The home screen as the splash opens it, once its root check has answered. */
    public static NewMainActivity home() throws Exception {
        final NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Waits until the stored root state is root_and_permit and the not-supported button is
        // gone, so the rooted layout is in place before any tap.
        TestSupport.until(() -> "root_and_permit".equals(SharedPrefs.getPref("root_state", ""))
                && home.findViewById(R.id.bt_not_support_root).getVisibility() == View.GONE);
        return home;
    }

    /** Taps the toolbar's up arrow. */
    public static void up(Activity screen) {
        Toolbar bar = screen.findViewById(R.id.tl_title);
        // Clicks each ImageButton child of the toolbar, which is where the up arrow sits.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** Opens the More menu and clicks the entry; returns the screen it started, if any. */
    public static Intent menu(NewMainActivity home, int entry) throws Exception {
        tap(home.findViewById(R.id.ll_setting));
        // The menu is a popup window, so the entry is looked up in the application's latest popup
        // rather than in the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // Null when the entry opened no screen, as with the share entry.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String started(NewMainActivity home, int id) throws Exception {
        tap(home.findViewById(id));
        Intent next = shadowOf(home).getNextStartedActivity();
        // Null when the tap started nothing, otherwise the class name of the screen it started.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rootCheckPicksTheRootedLayoutAndStoresTheFlag() throws Exception {
        // Seeds values that differ from what the check writes, so the test can see each one
        // change.
        SharedPrefs.putPref("root_state", "");
        SharedPrefs.putPref("root_mode", -5);
        SharedPrefs.putPref("first_run_pending", true);
        NewMainActivity home = home();
        assertEquals(0, SharedPrefs.getPref("root_mode", -5));
        assertEquals(false, SharedPrefs.getPref("first_run_pending", true));
        assertTrue(home.findViewById(R.id.tv_file).isShown());
    }

    @Test
    public void tilesOpenTheirScreensOnceGranted() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        NewMainActivity home = home();
        // With all seven permissions granted, each tile starts its screen at once, without a
        // request.
        assertEquals(ScanActivity.class.getName(), started(home, R.id.tv_file));
        assertEquals(SmsScanActivity.class.getName(), started(home, R.id.tv_sms));
        assertEquals(ContactScanActivity.class.getName(), started(home, R.id.tv_contacts));
        assertEquals(CalllogScanActivity.class.getName(), started(home, R.id.tv_calllog));
        assertEquals(WhatsAppScanActivity.class.getName(), started(home, R.id.tv_whatsapp));
        assertEquals(SdcardScanActivity.class.getName(), started(home, R.id.tv_sdcard));
        assertEquals(RootMessageActivity.class.getName(), started(home, R.id.bt_not_support_root));
    }

    /** Answers the permission dialog the screen opened, as the user would. */
    private static void answer(NewMainActivity home, String[] asked, int... results) {
        // The permission request shows up as a started activity; the test checks which permissions
        // it asked for and feeds the answer back through receiveResult, where 0 is granted and -1
        // denied.
        Intent dialog = shadowOf(home).getNextStartedActivity();
        assertArrayEquals(asked, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(home).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void aTileWaitsForTheUsersAnswer() throws Exception {
        shadowOf(app).denyPermissions(ALL);
        NewMainActivity home = home();
        String[] asked = {Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG};
        tap(home.findViewById(R.id.tv_calllog));
        // Granting only one of the two call-log permissions is not enough, so no screen starts.
        answer(home, asked, 0, -1);
        assertNull(shadowOf(home).getNextStartedActivity());

        tap(home.findViewById(R.id.tv_calllog));
        // The shadow grant comes before the answer, so the permission checks agree with the result
        // that is reported.
        shadowOf(app).grantPermissions(asked);
        answer(home, asked, 0, 0);
        assertEquals(CalllogScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsAppAndSdCardTilesNeedTheirApp() throws Exception {
        NewMainActivity bare = home();
        // Without the required package or a removable volume, both tiles are disabled.
        assertFalse(bare.findViewById(R.id.tv_whatsapp).isEnabled());
        assertFalse(bare.findViewById(R.id.tv_sdcard).isEnabled());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        UserHandle user = UserHandle.getUserHandleForUid(0);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("internal", Environment.getExternalStorageDirectory(),
                "Internal", user, "mounted").setIsPrimary(true).build());
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("sd", new File("/storage/sd"), "SD", user, "mounted")
                .setIsRemovable(true).build());
        // A new home screen, built after the package and two mounted volumes (one primary, one
        // removable) are in place, enables both tiles.
        NewMainActivity home = home();
        assertTrue(home.findViewById(R.id.tv_whatsapp).isEnabled());
        assertTrue(home.findViewById(R.id.tv_sdcard).isEnabled());
    }

    @Test
    public void moreMenuReachesEachEntryAndDropsTheNewsIcon() throws Exception {
        shadowOf(app).grantPermissions(ALL);
        NewMainActivity home = home();
        ImageView icon = home.findViewById(R.id.iv_setting);
        // The More icon starts as its news variant and drops it after the menu is first used.
        assertEquals(R.drawable.moresetting_news, shadowOf(icon.getDrawable()).getCreatedFromResId());

        assertEquals(BackupRestoreActivity.class.getName(), menu(home, R.id.ll_backup).getComponent().getClassName());
        assertEquals(R.drawable.moresetting, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(OtherActivity.class.getName(), menu(home, R.id.ll_other_solution).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), menu(home, R.id.ll_about).getComponent().getClassName());
        // Help opens the web screen with the help URL as its url extra; rate targets the market
        // listing in the store app; share opens a full-screen dialog and no screen.
        Intent help = menu(home, R.id.ll_help);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(home.getString(R.string.url_help), help.getStringExtra("url"));
        Intent rate = menu(home, R.id.ll_rate);
        assertEquals("market://details?id=com.tormedor.mobisaver", rate.getDataString());
        assertEquals("com.android.vending", rate.getPackage());
        assertNull(menu(home, R.id.ll_share));
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullscreenDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceLeavesOnceHints() throws Exception {
        NewMainActivity home = home();
        // The first back only shows the exit hint; the second one finishes the screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.activity_main_exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareHandsTheAppToTheShareSheetAndCloses() throws Exception {
        NewMainActivity home = home();
        menu(home, R.id.ll_share);
        Dialog share = ShadowDialog.getLatestDialog();
        // The share button starts a chooser wrapping an ACTION_SEND whose text holds the share
        // URL, and it dismisses the dialog.
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(home.getString(R.string.url_share)));
        assertFalse(share.isShowing());

        menu(home, R.id.ll_share);
        // The close icon also dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateWithoutAStoreShowsTheToast() throws Exception {
        NewMainActivity home = home();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // handles the intent, so no store intent is recorded and the failure toast appears.
        shadowOf(app).checkActivities(true);
        assertNull(menu(home, R.id.ll_rate));
        assertEquals(home.getString(R.string.activity_main_action_sharefaile), ShadowToast.getTextOfLatestToast());
    }
}
