/*
 * Robolectric tests for the scan settings screen and its effect on the scan screen. openSettings
 * taps the settings button and builds SettingActivity from the very intent the scan screen sent.
 * The helpers then drive its size field, type dialogs, date pickers and switches, and leave()
 * takes it through pause, stop and destroy before idling the main looper. Only after that are both
 * tabs of the scan screen expected to show the filtered lists and the recount in the tip.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.ScanActivity;
import com.tormedor.mobisaver.widget.dialog.SelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Calendar;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 4 of issue 5: the scan settings screen, and both tabs filtered when it is left. */
@RunWith(RobolectricTestRunner.class)
public class FileSettingTest extends FileFixture {

    /** Taps the scan screen's settings button and opens the screen it starts. */
    static ActivityController<SettingActivity> openSettings(ScanActivity a) {
        tap(a.findViewById(R.id.ll_setting));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the new screen through create, start and resume, so its views are ready to
        // tap.
        return Robolectric.buildActivity(SettingActivity.class, intent).setup();
    }

    static void leave(ActivityController<SettingActivity> settings) {
        // The idle runs the work posted while the settings screen shuts down, so the scan screen
        // shows its filtered lists before the caller checks them.
        settings.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Unticks one row of the type dialog and confirms. */
    static void untick(SettingActivity s, int button, int row) {
        tap(s.findViewById(button));
        SelectDialog dialog = (SelectDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_data);
        // The row view comes straight from the adapter, and its cb_jpg box is clicked whatever
        // type the row stands for; tv_ok then confirms the dialog.
        list.getAdapter().getView(row, null, list).findViewById(R.id.cb_jpg).performClick();
        tap(dialog.findViewById(R.id.tv_ok));
    }

    static void pickDate(SettingActivity s, int field, int daysAgo) {
        tap(s.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date comes from time(daysAgo) in the local calendar; the month goes in as Calendar's
        // zero-based value, which DatePickerDialog also uses.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time(daysAgo));
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void leavingTheSettingsFiltersAndRecountsBothTabs() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "big.jpg", 40000, 1);
        write(new File(ext, "Pictures/small"), "small.jpg", 15000, 1);
        write(new File(ext, "Pictures/png"), "p.png", 40000, 3);
        write(new File(ext, "DCIM/Camera"), "cam.jpg", 40000, 2);
        write(new File(ext, "Pictures/old"), "old.jpg", 40000, 20);
        write(new File(ext, "Movies"), "v.mp4", 40000, 1);
        write(new File(ext, "Movies/3gp"), "v.3gp", 40000, 1);
        // Seven files: big.jpg, small.jpg, p.png, cam.jpg and old.jpg as photos, and v.mp4 and
        // v.3gp as videos.
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);
        assertEquals("7 files found", text(a, R.id.tv_scan_second_tip));

        ActivityController<SettingActivity> settings = openSettings(a);
        SettingActivity s = settings.get();
        // In not-root mode the deleted-only row is hidden and the DCIM switch is shown; the size
        // field starts at 10.
        assertEquals(View.GONE, s.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_only_show_DCIM).getVisibility());
        EditText size = s.findViewById(R.id.et_size);
        assertEquals("10", size.getText().toString());
        // 20 raises the minimum to 20 KiB, so small.jpg at 15000 bytes goes.
        size.setText("20");
        // Row 1 of the photo and video dialogs is png and 3gp, as the last check on the bean
        // confirms.
        untick(s, R.id.cv_photo, 1);
        untick(s, R.id.cv_video, 1);
        // Dates from 5 days ago to 1 day ago drop old.jpg at 20 days, and the DCIM switch drops
        // cam.jpg.
        tap(s.findViewById(R.id.cb_display_Date));
        pickDate(s, R.id.et_from_time, 5);
        pickDate(s, R.id.et_to_time, 1);
        assertEquals(day(5), text(s, R.id.et_from_time));
        tap(s.findViewById(R.id.sw_display_DCIM));
        leave(settings);

        // Five files are hidden: small.jpg, p.png, cam.jpg, old.jpg and v.3gp, which leaves one
        // per tab.
        assertEquals("[" + day(1) + "] big.jpg", shown(items(a, 1)));
        assertEquals("[" + day(1) + "] v.mp4", shown(items(a, 2)));
        // The tip text is Spanned; its first clickable span reopens the settings with the current
        // bean, whose size is stored in bytes as 20 × 1024.
        TextView tip = a.findViewById(R.id.tv_scan_second_tip);
        assertEquals("7 files found, 5 hidden by your settings.", tip.getText().toString());

        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        SettingBean again = shadowOf(a).getNextStartedActivity().getParcelableExtra(SettingActivity.settingExtra);
        assertEquals(20 * 1024, again.minSize);
        assertFalse(again.fileTypes.contains("png") || again.fileTypes.contains("3gp"));
    }

    @Test
    public void aClearedSizeKeepsTheOldOneAndTheOtherSettingsApply() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "big.jpg", 40000, 1);
        write(new File(ext, "Pictures/png"), "p.png", 40000, 1);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);

        // Clearing the size field leaves the stored 10240 bytes in place, while unticking png
        // still takes effect.
        ActivityController<SettingActivity> settings = openSettings(a);
        ((EditText) settings.get().findViewById(R.id.et_size)).setText("");
        untick(settings.get(), R.id.cv_photo, 1);
        leave(settings);

        assertEquals("[" + day(1) + "] big.jpg", shown(items(a, 1)));
        assertEquals(10240, ((SettingBean) field(presenter(a), "settings")).minSize);
    }

    @Test
    public void deletedOnlyIsOfferedInRootMode() throws Exception {
        volumes(null);
        // Root mode lists the file under device(), and the settings then show the deleted-only row
        // and hide the DCIM one.
        write(new File(device(), "files"), "gone.jpg", 20000, 3);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "root_and_permit", true);

        ActivityController<SettingActivity> settings = openSettings(a);
        SettingActivity s = settings.get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ll_only_show_DCIM).getVisibility());
        // Turning on deleted-only sets deletedFilter to 1, and gone.jpg stays because the root
        // scan marks its node as deleted.
        tap(s.findViewById(R.id.sw_display));
        leave(settings);

        assertEquals(1, ((SettingBean) field(presenter(a), "settings")).deletedFilter);
        assertEquals("[" + day(3) + "] gone.jpg", shown(items(a, 1)));
    }
}
