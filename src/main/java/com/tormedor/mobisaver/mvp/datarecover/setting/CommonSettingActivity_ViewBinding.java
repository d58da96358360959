/*
 * Connects CommonSettingActivity's view fields to the views in an inflated layout and later
 * releases them. The constructor looks up each field by id under source, and
 * Utils.findRequiredViewAsType throws if a view is absent or of the wrong type, naming the field
 * in the message. unbind nulls all nine fields and clears the stored target, so it works once and
 * a second call throws IllegalStateException.
 */
package com.tormedor.mobisaver.mvp.datarecover.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class CommonSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding already released.
     */
    private CommonSettingActivity target;

    @UiThread
    public CommonSettingActivity_ViewBinding(CommonSettingActivity target, View source) {
        this.target = target;

        target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
        target.mSwDisplay = Utils.findRequiredViewAsType(source, R.id.sw_display, "field 'mSwDisplay'", SwitchCompat.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
        target.mCbDisplayDate = Utils.findRequiredViewAsType(source, R.id.cb_display_Date, "field 'mCbDisplayDate'", AppCompatCheckBox.class);
        target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mTvFrom'", TextView.class);
        target.mEtFromTime = Utils.findRequiredViewAsType(source, R.id.et_from_time, "field 'mEtFromTime'", EditText.class);
        target.mTvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'mTvTo'", TextView.class);
        target.mEtToTime = Utils.findRequiredViewAsType(source, R.id.et_to_time, "field 'mEtToTime'", EditText.class);
        target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above instead of
        // touching the activity again.
        this.target = null;

        // From here on the activity's view fields are null, so any use of them must happen before
        // unbind.
        target.mTlTitle = null;
        target.mSwDisplay = null;
        target.mLlContent = null;
        target.mCbDisplayDate = null;
        target.mTvFrom = null;
        target.mEtFromTime = null;
        target.mTvTo = null;
        target.mEtToTime = null;
        target.mLlTime = null;
    }
}
