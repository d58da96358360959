/*
 * Binds the seven views of a call-log row into the holder's fields and clears them again on
 * unbind. Each lookup is required: a missing id or a view of another type fails at construction,
 * so the layout and the holder's fields must stay in step.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs;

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

/**
 * ButterKnife instantiates this class when ButterKnife.bind(holder, view) runs in the holder's
 * constructor.
 */
public class CalllogScanAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private CalllogScanAdapter.MyViewHolder target;

    @UiThread
    public CalllogScanAdapter$MyViewHolder_ViewBinding(CalllogScanAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, quoting the given field
        // description, when the id is missing or the view is not of the requested type.
        target.mSvView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'mSvView'", CheckAndStatusView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mIvDeleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'mIvDeleteIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalllogScanAdapter.MyViewHolder target = this.target;
        // A second unbind is an error, not a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the row's views from the holder.
        target.mSvView = null;
        target.mLlContent = null;
        target.mTvName = null;
        target.mTvCount = null;
        target.mTvNumber = null;
        target.mTvDate = null;
        target.mIvDeleteIcon = null;
    }
}
