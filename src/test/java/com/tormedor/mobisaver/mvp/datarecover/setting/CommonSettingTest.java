package com.tormedor.mobisaver.mvp.datarecover.setting;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.datarecover.calllogs.CalllogScanActivity;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonSettingTest {
    /** 2024-03-05 12:00 UTC and the next day. */
    static final long DAY1 = 1709640000000L;
    static final long DAY2 = DAY1 + 86400000L;

    static void insertCall(String number, String name, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** Call-log list (no root, the call-log provider) → the tip's settings link → all calls of day 1. */
    @Test public void leavingSettingsFiltersAndRecountsTheList() throws Exception {
        TestSupport.registerProviders();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        insertCall("5550100", "Ann", DAY1);
        insertCall("5550100", "Ann", DAY2);
        insertCall("5550123", null, DAY1);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        TestSupport.settle();
        SharedPrefs.putPref("root_state", "not_root");
        home.findViewById(R.id.tv_calllog).performClick();
        CalllogScanActivity scan = Robolectric.buildActivity(CalllogScanActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.settle();
        View root = scan.getWindow().getDecorView();
        RecyclerView list = scan.findViewById(R.id.rv_datas);
        assertEquals(0, list.getAdapter().getItemCount());
        TextView tip = scan.findViewById(R.id.tv_scan_second_tip);
        assertEquals("3 items found, 3 hidden by your settings.", tip.getText().toString());

        Spanned link = (Spanned) tip.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(tip);
        Intent next = shadowOf(scan).getNextStartedActivity();
        CommonSettingBean sent = next.getParcelableExtra(CommonSettingActivity.EXTRA_COMMON_SETTING);
        assertTrue(sent.enabled);
        ActivityController<CommonSettingActivity> controller = Robolectric.buildActivity(CommonSettingActivity.class, next).setup();
        CommonSettingActivity settings = controller.get();
        String today = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
        assertEquals(today, text(settings.getWindow().getDecorView(), R.id.et_from_time));
        assertTrue(((CompoundButton) settings.findViewById(R.id.sw_display)).isChecked());
        assertFalse(settings.findViewById(R.id.et_from_time).isEnabled());

        settings.findViewById(R.id.sw_display).performClick();
        settings.findViewById(R.id.cb_display_Date).performClick();
        assertTrue(settings.findViewById(R.id.et_from_time).isEnabled());
        pick(settings, R.id.et_from_time, DAY1);
        pick(settings, R.id.et_to_time, DAY1);
        assertEquals(TimeUtils.formatDate(DAY1 / 1000), text(settings.getWindow().getDecorView(), R.id.et_to_time));
        controller.pause().stop().destroy();
        TestSupport.settle();

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("3 items found, 1 hidden by your settings.", text(root, R.id.tv_scan_second_tip));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals("(1)", text(list.getLayoutManager().findViewByPosition(0), R.id.tv_count));
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_delete_icon).getVisibility());
    }
}
