/*
 * Fills SecondViewHolder's value, type and two divider fields from a row of the plain layout, and
 * nulls them again on unbind. The holder's constructor runs this through ButterKnife.bind(this,
 * view). Every view is required, so the layout must hold all four ids or binding fails when the
 * holder is created.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class ContactDetailAdapter$SecondViewHolder_ViewBinding implements Unbinder {
    private ContactDetailAdapter.SecondViewHolder target;

    @UiThread
    public ContactDetailAdapter$SecondViewHolder_ViewBinding(ContactDetailAdapter.SecondViewHolder target, View source) {
        this.target = target;

        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
        // The two dividers are alternatives: the adapter's updateDivider shows exactly one of them
        // on each row.
        target.mViewDividerFirst = Utils.findRequiredView(source, R.id.view_divider_first, "field 'mViewDividerFirst'");
        target.mViewDividerSecond = Utils.findRequiredView(source, R.id.view_divider_second, "field 'mViewDividerSecond'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactDetailAdapter.SecondViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvType = null;
        target.mTvValue = null;
        target.mViewDividerFirst = null;
        target.mViewDividerSecond = null;
    }
}
