/*
 * Fills FirstViewHolder's icon, value, type and divider fields from a row of the icon layout, and
 * nulls them again on unbind. The holder's constructor runs this through ButterKnife.bind(this,
 * view). Every view is required, so the layout must contain all four ids or binding fails when the
 * holder is created.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class ContactDetailAdapter$FirstViewHolder_ViewBinding implements Unbinder {
    private ContactDetailAdapter.FirstViewHolder target;

    @UiThread
    public ContactDetailAdapter$FirstViewHolder_ViewBinding(ContactDetailAdapter.FirstViewHolder target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactDetailAdapter.FirstViewHolder target = this.target;
        // Calling unbind twice throws, since target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvValue = null;
        target.mTvType = null;
        target.mViewDivider = null;
    }
}
