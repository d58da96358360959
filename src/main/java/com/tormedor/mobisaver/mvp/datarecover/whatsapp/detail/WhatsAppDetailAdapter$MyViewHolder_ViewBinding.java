/*
 * Fills the seven view fields of a MyViewHolder from its item view by id and clears them again on
 * unbind; unlike the other-message holder, it looks up no name view.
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

public class WhatsAppDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private WhatsAppDetailAdapter.MyViewHolder target;

    @UiThread
    public WhatsAppDetailAdapter$MyViewHolder_ViewBinding(WhatsAppDetailAdapter.MyViewHolder target, View source) {
        this.target = target;
        // Each lookup throws if item_scan_whatsapp_detail_my lacks the id or holds a different
        // view type, naming the field in the message.
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mSvView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'mSvView'", CheckAndStatusView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mIvDeleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'mIvDeleteIcon'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws, since the first one cleared it.
        WhatsAppDetailAdapter.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvDate = null;
            target.mSvView = null;
            target.mTvContent = null;
            target.mIvDeleteIcon = null;
            target.mTvTime = null;
            target.mTvGroup = null;
            target.mLlContent = null;
        }
    }
}
