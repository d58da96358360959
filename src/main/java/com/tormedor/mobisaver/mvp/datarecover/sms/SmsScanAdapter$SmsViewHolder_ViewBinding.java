/*
 * Attaches the seven view fields of an SMS scan row holder to the views inside its row layout and
 * later detaches them. Each lookup by id throws if the view is missing or has an unexpected type,
 * with the field name in the message. unbind clears the target and all seven fields, and a second
 * unbind throws IllegalStateException.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.CheckAndStatusView;
import com.zhy.autolayout.AutoLinearLayout;

public class SmsScanAdapter$SmsViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, which is what the guard in unbind tests.
     */
    private SmsScanAdapter.SmsViewHolder target;

    @UiThread
    public SmsScanAdapter$SmsViewHolder_ViewBinding(SmsScanAdapter.SmsViewHolder target, View source) {
        this.target = target;

        target.mCbSms = Utils.findRequiredViewAsType(source, R.id.cb_sms, "field 'mCbSms'", CheckAndStatusView.class);
        target.mTvSmsName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvSmsName'", TextView.class);
        target.mTvSmsCount = Utils.findRequiredViewAsType(source, R.id.tv_smscounts, "field 'mTvSmsCount'", TextView.class);
        target.mImTrash = Utils.findRequiredViewAsType(source, R.id.im_trash, "field 'mImTrash'", ImageView.class);
        target.mTvSmsBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'mTvSmsBody'", TextView.class);
        target.mTvSmsTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvSmsTime'", TextView.class);
        target.mAlSmsToDetail = Utils.findRequiredViewAsType(source, R.id.al_smstodetail, "field 'mAlSmsToDetail'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmsScanAdapter.SmsViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so this binding can never release the same holder twice.
        this.target = null;

        // A holder must not be bound to data after this, since its view fields are now null.
        target.mCbSms = null;
        target.mTvSmsName = null;
        target.mTvSmsCount = null;
        target.mImTrash = null;
        target.mTvSmsBody = null;
        target.mTvSmsTime = null;
        target.mAlSmsToDetail = null;
    }
}
