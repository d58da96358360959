/*
 * Fills the eight view fields of an OtherViewHolder from its item view by id, including the sender
 * name view, and clears them on unbind, so the adapter can write to them through
 * WhatsAppDetailItemHolder.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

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

public class WhatsAppDetailAdapter$OtherViewHolder_ViewBinding implements Unbinder {
    private WhatsAppDetailAdapter.OtherViewHolder target;

    @UiThread
    public WhatsAppDetailAdapter$OtherViewHolder_ViewBinding(WhatsAppDetailAdapter.OtherViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if the other-message layout lacks the id or holds another view type,
        // with the field name in the message.
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mSvView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'mSvView'", CheckAndStatusView.class);
        // mTvName is what onBindViewHolder fills with the contact name or, when that is empty, the
        // address.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIvDeleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'mIvDeleteIcon'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhatsAppDetailAdapter.OtherViewHolder target = this.target;
        // Null here means unbind already ran; calling it twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvDate = null;
            target.mSvView = null;
            target.mTvName = null;
            target.mTvContent = null;
            target.mIvDeleteIcon = null;
            target.mTvTime = null;
            target.mTvGroup = null;
            target.mLlContent = null;
        }
    }
}
