/*
 * Shows a settings screen for the scan filter and turns the user's choices into a new SettingBean.
 * onCreate binds the views and fills them from the SettingBean passed in the launching intent,
 * including the photo and video checkbox arrays. While the screen is open, date fields open
 * bounded date pickers and two cards open multi-select dialogs that write back into those arrays.
 * When the activity is destroyed, it reads every control into a fresh SettingBean and posts it on
 * the default EventBus, so any listener receives the settings whenever the screen closes.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.widget.dialog.SelectDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {
    /**
     * Intent extra key under which the launching code passes the parcelable SettingBean that
     * loadSettings reads.
     */
    public static String settingExtra = "setting";

    /**
     * Bean received from the intent, or null if the extra is missing; onDestroy uses it only to
     * fall back on the previous minimum size.
     */
    private SettingBean settingBean;

    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.sw_display)
    SwitchCompat mSwDisplay;
    @BindView(R.id.et_size)
    EditText mEtSize;
    @BindView(R.id.cb_display_Date)
    AppCompatCheckBox mCbDisplayDate;
    @BindView(R.id.et_from_time)
    EditText mEtFromTime;
    @BindView(R.id.et_to_time)
    EditText mEtToTime;
    @BindView(R.id.tv_from)
    TextView mTvFrom;
    @BindView(R.id.tv_to)
    TextView mTvTo;
    @BindView(R.id.ll_content)
    AutoLinearLayout mLlContent;
    @BindView(R.id.sw_display_DCIM)
    SwitchCompat mSwDisplayDCIM;
    @BindView(R.id.ll_only_show_DCIM)
    AutoLinearLayout mLlOnlyShowDCIM;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be bound in initViews before loadSettings writes values into them.
        super.onCreate(savedInstanceState);
        initViews();
        loadSettings();
    }

    private void initViews() {
        // The content view has to be set before ButterKnife.bind, because binding looks the views
        // up by id in that layout.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.finish();
            }
        });
        mCbDisplayDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking the date box disables both date fields and their labels, so the
                // pickers cannot be opened.
                mTvFrom.setEnabled(isChecked);
                mTvTo.setEnabled(isChecked);
                mEtFromTime.setEnabled(isChecked);
                mEtToTime.setEnabled(isChecked);
            }
        });
        mEtFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The from-date picker is capped at the current to-date, and the lower bound of 0
                // is ignored because the max flag is true.
                String maxTime = mEtToTime.getText().toString().trim();
                long endTimeMs = TimeUtils.parseDate(maxTime);
                showDatePicker(mEtFromTime, 0, endTimeMs, true);
            }
        });
        mEtToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to-date picker starts at the current from-date, and the upper bound of 0 is
                // ignored because the max flag is false.
                String minTime = mEtFromTime.getText().toString().trim();
                long startTimeMs = TimeUtils.parseDate(minTime);
                showDatePicker(mEtToTime, startTimeMs, 0, false);
            }
        });
    }

    private void loadSettings() {
        settingBean = getIntent().getParcelableExtra(settingExtra);
        if (settingBean != null) {
            // onDestroy writes back only DELETED_TRUE or DELETED_ALL, so any other incoming value
            // shows as unchecked and is saved as DELETED_ALL.
            mSwDisplay.setChecked(settingBean.deletedFilter == JFileNode.DELETED_TRUE);
            // The rooted and notRooted flags only toggle visibility here. onDestroy does not write
            // them back into the new bean.
            mLlContent.setVisibility(settingBean.rooted ? View.VISIBLE : View.GONE);
            mLlOnlyShowDCIM.setVisibility(settingBean.notRooted ? View.VISIBLE : View.GONE);
            // The switch shows the inverse of showDcim, and onDestroy stores the inverse of the
            // switch. A stored false therefore shows as checked.
            mSwDisplayDCIM.setChecked(!settingBean.showDcim);
            // minSize is shown divided by 1024 with integer division. For example, 2048 shows as "2"
            // and 1500 shows as "1".
            String sizeStr = settingBean.minSize / 1024 + "";
            mEtSize.setText(sizeStr);
            // Puts the cursor after the shown number so typing appends to it.
            mEtSize.setSelection(sizeStr.length());
            mEtFromTime.setText(settingBean.fromDate);
            mEtToTime.setText(settingBean.toDate);
            // A null or empty type list leaves every checkbox false. Unknown extensions match no
            // case and are dropped when onDestroy rebuilds the list.
            if (!EmptyUtils.isEmpty(settingBean.fileTypes)) {
                for (String s : settingBean.fileTypes) {
                    switch (s) {
                        // Each case sets the index whose photoTypes or videoTypes entry produces
                        // this extension in onDestroy. For example, "jpg" and "jpeg" both set
                        // index 0, which saves back as both names.
                        case "jpg":
                        case "jpeg":
                            photoChecked[0] = true;
                            break;
                        case "png":
                            photoChecked[1] = true;
                            break;
                        case "bmp":
                            photoChecked[2] = true;
                            break;
                        case "gif":
                            photoChecked[3] = true;
                            break;
                        case "tif":
                        case "tiff":
                            photoChecked[4] = true;
                            break;
                        case "mp4":
                            videoChecked[0] = true;
                            break;
                        case "3gp":
                            videoChecked[1] = true;
                            break;
                        case "avi":
                            videoChecked[2] = true;
                            break;
                        case "mov":
                            videoChecked[3] = true;
                            break;
                    }
                }
            }
            // setChecked fires the listener only when the state changes. The fields are therefore
            // enabled directly so they match filterByDate even when the box already had that state.
            mCbDisplayDate.setChecked(settingBean.filterByDate);
            mTvFrom.setEnabled(settingBean.filterByDate);
            mTvTo.setEnabled(settingBean.filterByDate);
            mEtFromTime.setEnabled(settingBean.filterByDate);
            mEtToTime.setEnabled(settingBean.filterByDate);
        }
    }

    private void showDatePicker(final EditText editText, long minDate, long maxDate , boolean max){
        // Skips the dialog when the context field is null, is not an Activity, or belongs to an
        // activity that is finishing.
        if(!isActivityAlive(this.context)){
            return;
        }
        // The picker opens on today's date, whatever the field already holds.
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog=DialogHelper.createDatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, so month 0 is written as "01", with the year
                // zero-padded to four digits and the day to two.
                String date = String.format("%04d-%02d-%02d", year, month + 1, day);
                editText.setText(date);
            }
        },year,month,day);
        // The helper may return null, in which case nothing is shown.
        if(datePickerDialog!=null){
            if(max){
                datePickerDialog.getDatePicker().setMaxDate(maxDate);
            }else {
                datePickerDialog.getDatePicker().setMinDate(minDate);
            }
            datePickerDialog.show();
        }
    }

    private static boolean isActivityAlive(Context context) {
        if(context == null) {
            return false;
        } else if(context instanceof Activity) {
            return !((Activity)context).isFinishing();
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingBean bean = new SettingBean();
        String sizeStr = mEtSize.getText().toString().trim();
        long size;
        // A blank or non-numeric size keeps the size the screen was opened with; the other
        // settings are still posted.
        try {
            size = Long.parseLong(sizeStr);
        } catch (NumberFormatException e) {
            // The fallback divides by 1024 before the shared multiply below, so the previous size
            // is kept, rounded down to whole kilobytes.
            size = (settingBean != null ? settingBean.minSize : bean.minSize) / 1024;
        }
        // The field holds kilobytes and the bean holds bytes. For example, "3" becomes 3072.
        bean.minSize = size * 1024;
        bean.deletedFilter = mSwDisplay.isChecked() ? JFileNode.DELETED_TRUE : JFileNode.DELETED_ALL;
        bean.fromDate = mEtFromTime.getText().toString().trim();
        bean.toDate = mEtToTime.getText().toString().trim();
        bean.fileTypes = new ArrayList<>();
        bean.showDcim = !mSwDisplayDCIM.isChecked();
        int index = 0;
        // index walks photoTypes in step with photoChecked. A checked "Jpg/Jpeg" splits on "/" and
        // adds "jpg" and "jpeg", the lower-case names loadSettings matches.
        for (boolean checked : photoChecked) {
            if (checked) {
                for (String type : photoTypes[index].split("/")) {
                    bean.fileTypes.add(type.toLowerCase());
                }
            }
            index++;
        }
        index = 0;
        for (boolean checked : videoChecked) {
            if (checked) {
                bean.fileTypes.add(videoTypes[index].toLowerCase());
            }
            index++;
        }
        bean.filterByDate = mCbDisplayDate.isChecked();
        // Posting from onDestroy also sends a bean when the activity is destroyed for reasons
        // other than the user leaving.
        EventBus.getDefault().post(bean);
    }

    /**
     * photoTypes and photoChecked are parallel by index, as are videoTypes and videoChecked.
     * loadSettings and onDestroy both rely on this order.
     */
    String[] photoTypes = new String[]{"Jpg/Jpeg", "Png", "Bmp", "Gif", "Tif/Tiff"};
    boolean[] photoChecked = new boolean[]{false, false, false, false, false};

    String[] videoTypes = new String[]{"Mp4", "3gp", "Avi", "Mov"};
    boolean[] videoChecked = new boolean[]{false, false, false, false};

    @OnClick({R.id.cv_photo, R.id.cv_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_photo:
                // The dialog receives the current array, and the listener copies the result back.
                // It assumes the returned array is at least as long as photoChecked.
                DialogHelper.showSelectDialog(context, photoTypes, photoChecked, new SelectDialog.OnSelectListener() {
                    @Override
                    public void onSelected(boolean[] checked) {
                        System.arraycopy(checked, 0, photoChecked, 0, photoChecked.length);
                    }
                });
                break;
            case R.id.cv_video:
                DialogHelper.showSelectDialog(context, videoTypes, videoChecked, new SelectDialog.OnSelectListener() {
                    @Override
                    public void onSelected(boolean[] checked) {
                        System.arraycopy(checked, 0, videoChecked, 0, videoChecked.length);
                    }
                });
                break;
        }
    }
}
