/*
 * Lets the user edit scan filters and sends the result back as an event. The filters are a
 * deleted-only switch and an optional date range. onCreate binds the views, then fills them from a
 * CommonSettingBean passed as an intent extra. Tapping either date field opens a date picker
 * bounded by the other field, so the from-date cannot pass the to-date and vice versa. When the
 * activity is destroyed it reads every control back into a new bean, adds millisecond bounds for
 * the range, and posts it on the default EventBus instead of returning it through setResult.
 */
package com.tormedor.mobisaver.mvp.datarecover.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.TimeUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class CommonSettingActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the starting CommonSettingBean; if it is absent,
     * the controls keep their layout defaults.
     */
    public static String EXTRA_COMMON_SETTING = "commonsetting";
    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.sw_display)
    SwitchCompat mSwDisplay;
    @BindView(R.id.ll_content)
    AutoLinearLayout mLlContent;
    @BindView(R.id.cb_display_Date)
    AppCompatCheckBox mCbDisplayDate;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.et_from_time)
    EditText mEtFromTime;
    @BindView(R.id.tv_to)
    TextView mTvTo;
    @BindView(R.id.et_to_time)
    EditText mEtToTime;
    @BindView(R.id.ll_time)
    AutoLinearLayout mLlTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because it sets the layout and binds the fields that
        // restoreSettings writes into.
        initViews();
        restoreSettings();
    }

    private void initViews() {
        setContentView(R.layout.activity_common_setting);
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The date fields and their labels stay editable only while the date filter box is
        // checked.
        mCbDisplayDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mTvFrom.setEnabled(isChecked);
                mTvTo.setEnabled(isChecked);
                mEtFromTime.setEnabled(isChecked);
                mEtToTime.setEnabled(isChecked);
            }
        });
        mEtFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to = mEtToTime.getText().toString().trim();
                // The current to-date becomes the picker's upper bound, which keeps the range
                // ordered.
                showDatePicker(mEtFromTime, TimeUtils.parseDate(to), 0, true);
            }
        });
        mEtToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = mEtFromTime.getText().toString().trim();
                // The current from-date becomes the lower bound for the to-date.
                showDatePicker(mEtToTime, 0, TimeUtils.parseDate(from), false);
            }
        });
    }

    private void restoreSettings() {
        Intent intent = getIntent();
        CommonSettingBean commonSettingBean = intent.getParcelableExtra(EXTRA_COMMON_SETTING);
        if (commonSettingBean != null) {
            mSwDisplay.setChecked(commonSettingBean.deletedOnly);
            mLlTime.setVisibility(commonSettingBean.showDates ? View.VISIBLE : View.GONE);
            mEtFromTime.setText(commonSettingBean.fromDate);
            mEtToTime.setText(commonSettingBean.toDate);
            // The checked-change listener fires only when the state actually changes, so the four
            // enable calls below are repeated for a bean whose value already matches the checkbox.
            mCbDisplayDate.setChecked(commonSettingBean.filterByDate);
            mTvFrom.setEnabled(commonSettingBean.filterByDate);
            mTvTo.setEnabled(commonSettingBean.filterByDate);
            mEtFromTime.setEnabled(commonSettingBean.filterByDate);
            mEtToTime.setEnabled(commonSettingBean.filterByDate);
        }

    }

    /**
     * Applies only one bound: the maximum when limitMax is true, otherwise the minimum. The other
     * argument is ignored. The dialog always opens on today's date.
     */
    private void showDatePicker(final EditText editText, long maxDate, long minDate, boolean limitMax) {
        // Skips the dialog unless the host is an Activity that has not begun finishing.
        if (isActivityAlive(context)) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = DialogHelper.createDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // DatePicker months are 0-based, so month 0 is written as 01, and %02d pads
                    // day 7 to 07.
                    month = month + 1;
                    editText.setText(String.format("%04d-%02d-%02d", year, month, day));
                }
            }, year, month, day);
            // DialogHelper may hand back null, in which case no picker is shown.
            if (dialog != null) {
                if (limitMax) {
                    dialog.getDatePicker().setMaxDate(maxDate);
                } else {
                    dialog.getDatePicker().setMinDate(minDate);
                }
                dialog.show();
            }
        }
    }

    private static boolean isActivityAlive(Context context) {
        // True only for an Activity that is not finishing.
        boolean activityAlive = (context instanceof Activity) && (!((Activity) context).isFinishing());
        return context != null && activityAlive;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Settings are rebuilt from the controls each time the screen closes, so edits are sent
        // whether the user leaves by the toolbar arrow or the back key.
        CommonSettingBean settingBean = new CommonSettingBean();
        settingBean.deletedOnly = mSwDisplay.isChecked();
        settingBean.fromDate = mEtFromTime.getText().toString().trim();
        settingBean.toDate = mEtToTime.getText().toString().trim();
        settingBean.filterByDate = mCbDisplayDate.isChecked();
        settingBean.showDates = (mLlTime.getVisibility() == View.VISIBLE);
        // startTime is the from-date in milliseconds as returned by TimeUtils.parseDate.
        settingBean.startTime = TimeUtils.parseDate( settingBean.fromDate);
        // Adds one day (86,400,000 ms), so the end time falls one full day after the parsed
        // to-date and the whole to-day is included.
        settingBean.endTime = TimeUtils.parseDate(settingBean.toDate) + DateUtils.DAY_IN_MILLIS;
        // Subscribers registered for CommonSettingBean on the default bus receive the new
        // settings, delivered according to each subscriber's thread mode.
        EventBus.getDefault().post(settingBean);
    }
}
