/*
 * Connects ContactDetailActivity's annotated view fields and its click handler to the inflated
 * layout, and undoes that in unbind. ButterKnife.bind(this) in the activity reaches this class
 * through its name, passing the activity and its content view. The recovery row and the back row
 * both call onViewClicked, which tells them apart by view id.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ContactDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the activity's fields. It is set to null there, which marks the
     * binding as released.
     */
    private ContactDetailActivity target;

    private View viewLlRecovery;
    private View viewLlLeft;

    @UiThread
    public ContactDetailActivity_ViewBinding(final ContactDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so a layout missing one of these ids makes binding fail at once
        // instead of leaving a null field.
        target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mIvStatus'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mRvDatas = Utils.findRequiredViewAsType(source, R.id.rv_datas, "field 'mRvDatas'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ll_recovery, "field 'mLlRecovery' and method 'onViewClicked'");
        target.mLlRecovery = Utils.castView(view, R.id.ll_recovery, "field 'mLlRecovery'", AutoLinearLayout.class);
        viewLlRecovery = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, so a
        // quick double tap on recovery leads to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_left, "method 'onViewClicked'");
        viewLlLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPhoto = null;
        target.mIvStatus = null;
        target.mTvName = null;
        target.mRvDatas = null;
        target.mLlRecovery = null;

        // Click listeners are removed along with the fields, so the rows no longer point back to
        // the activity.
        viewLlRecovery.setOnClickListener(null);
        viewLlRecovery = null;
        viewLlLeft.setOnClickListener(null);
        viewLlLeft = null;
    }
}
