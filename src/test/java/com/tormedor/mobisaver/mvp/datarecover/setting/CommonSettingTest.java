/*
 * Tests the shared settings screen and the bean it works on. The screen is reached from the
 * call-log scan tip's link and set to show every call of one day; closing it makes the list
 * refilter and recount. The settings bean must keep its date range through a parcel. The call-log
 * fixture is set up inside the first test only, since the parcel test needs no device, and every
 * opened screen is closed after each test.
 */
package com.tormedor.mobisaver.mvp.datarecover.setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.CalllogScanActivity;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.tormedor.mobisaver.mvp.datarecover.ScanScreens.*;
import static com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture.DAY1;
import static com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture.DAY2;
import static com.tormedor.mobisaver.mvp.datarecover.calllogs.CallLogFixture.insertCall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonSettingTest {
    @Rule public TemporaryFolder device = new TemporaryFolder();

    @After public void tearDown() {
        closeAll();
    }

    /** Picks the day of the given time in the date picker the field opens. */
    static void pick(CommonSettingActivity screen, int field, long time) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Call-log list (no root) → the tip's settings link → all calls of day 1: the list is refiltered and recounted. */
    @Test public void leavingSettingsFiltersAndRecountsTheList() throws Exception {
        CallLogFixture.setUp(device.getRoot());
        // Day 1 holds Ann's first call and the unnamed number's call; day 2 holds Ann's second.
        insertCall("5550100", "Ann", DAY1);
        insertCall("5550100", "Ann", DAY2);
        insertCall("5550123", null, DAY1);
        CalllogScanActivity scan = CallLogFixture.openScan("not_root");
        TextView tip = scan.findViewById(R.id.tv_scan_second_tip);
        // Provider calls are not deleted, so the default deleted-only setting hides all three.
        assertEquals("3 items found, 3 hidden by your settings.", tip.getText().toString());

        Spanned link = (Spanned) tip.getText();
        // The tip's text carries a clickable span, and its onClick opens the settings screen as a
        // tap would.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(tip);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertTrue(((CommonSettingBean) next.getParcelableExtra(CommonSettingActivity.EXTRA_COMMON_SETTING)).deletedOnly);
        CommonSettingActivity settings = open(CommonSettingActivity.class, next);
        // By default the from-date shows today and stays disabled while the date filter is off.
        assertEquals(TimeUtils.formatDate(System.currentTimeMillis() / 1000), text(settings, R.id.et_from_time));
        assertTrue(((CompoundButton) settings.findViewById(R.id.sw_display)).isChecked());
        assertFalse(settings.findViewById(R.id.et_from_time).isEnabled());

        // Toggling sw_display drops deleted-only, and checking cb_display_Date enables the date
        // fields.
        settings.findViewById(R.id.sw_display).performClick();
        settings.findViewById(R.id.cb_display_Date).performClick();
        assertTrue(settings.findViewById(R.id.et_from_time).isEnabled());
        pick(settings, R.id.et_from_time, DAY1);
        pick(settings, R.id.et_to_time, DAY1);
        // The to-field shows the chosen day in the same seconds-based format as the from-field.
        assertEquals(TimeUtils.formatDate(DAY1 / 1000), text(settings, R.id.et_to_time));
        close(settings);

        // With both bounds on day 1, Ann's DAY2 call is the one hidden: three found, one hidden,
        // and two groups of one call each.
        assertEquals(2, rows(scan));
        assertEquals("3 items found, 1 hidden by your settings.", text(scan, R.id.tv_scan_second_tip));
        assertEquals("(1)", text(row(scan, 0), R.id.tv_count));
        assertEquals("(1)", text(row(scan, 1), R.id.tv_count));
    }

    @Test public void dateRangeSurvivesAParcel() {
        CommonSettingBean bean = new CommonSettingBean();
        bean.startTime = DAY1;
        bean.endTime = DAY2;
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds the parcel so the reader starts at what writeToParcel wrote.
        parcel.setDataPosition(0);
        CommonSettingBean copy = CommonSettingBean.CREATOR.createFromParcel(parcel);
        assertEquals(DAY1, copy.startTime);
        assertEquals(DAY2, copy.endTime);
    }
}
