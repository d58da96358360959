/*
 * Binds the seven view fields of WhatsAppScanAdapter.MyViewHolder to the row's views by id, and
 * clears them again on unbind.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp;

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

public class WhatsAppScanAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WhatsAppScanAdapter.MyViewHolder target;

  @UiThread
  public WhatsAppScanAdapter$MyViewHolder_ViewBinding(WhatsAppScanAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view found has
    // another type, and the quoted field name appears in that error. Each field is therefore
    // non-null after the constructor returns.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
    target.mIvDeleteIcon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'mIvDeleteIcon'", ImageView.class);
    target.mSvView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'mSvView'", CheckAndStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsAppScanAdapter.MyViewHolder target = this.target;
    // unbind may run only once per binding. The target is cleared on the first call, so a second
    // call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.mTvName = null;
    target.mTvCount = null;
    target.mTvContent = null;
    target.mTvDate = null;
    target.mLlContent = null;
    target.mIvDeleteIcon = null;
    target.mSvView = null;
  }
}
