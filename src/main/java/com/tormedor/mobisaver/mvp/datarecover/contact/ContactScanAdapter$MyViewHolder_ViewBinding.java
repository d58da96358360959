/*
 * Binds the six views of a contact row holder and releases them again. The constructor looks up
 * each required view by id inside the row and stores it, cast to its type, in the holder's field.
 * unbind clears the holder reference first and then every field, so the holder no longer points at
 * the row's views.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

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

public class ContactScanAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Set when binding and cleared by unbind; null marks the bindings as already released.
     */
    private ContactScanAdapter.MyViewHolder target;

    @UiThread
    public ContactScanAdapter$MyViewHolder_ViewBinding(ContactScanAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing from the row or
        // the view has another type.
        target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mIvPhoto'", ImageView.class);
        target.mIvDeleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'mIvDeleteIcon'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
        target.mSvView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'mSvView'", CheckAndStatusView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactScanAdapter.MyViewHolder target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the check above catches any repeat call.
        this.target = null;

        target.mIvPhoto = null;
        target.mIvDeleteIcon = null;
        target.mTvName = null;
        target.mTvNumber = null;
        target.mLlContent = null;
        target.mSvView = null;
    }
}
