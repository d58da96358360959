/*
 * Binds the five views of a left-hand (incoming) SMS row onto the fields of
 * SmsLeftDetailViewHolder, and clears them again. The constructor looks each view up by resource
 * id in the inflated row and stores it in the holder. unbind nulls the same fields and may run
 * only once.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.CheckAndStatusView;

public class SmsDetailAdapter$SmsLeftDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private SmsDetailAdapter.SmsLeftDetailViewHolder target;

  @UiThread
  public SmsDetailAdapter$SmsLeftDetailViewHolder_ViewBinding(
      SmsDetailAdapter.SmsLeftDetailViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another
    // class; the quoted field name appears in that error.
    target.mSmsTime = Utils.findRequiredViewAsType(source, R.id.tv_smstime, "field 'mSmsTime'", TextView.class);
    target.mCheckStatus = Utils.findRequiredViewAsType(source, R.id.cb_smscheck_left, "field 'mCheckStatus'", CheckAndStatusView.class);
    target.mLeftTrash = Utils.findRequiredViewAsType(source, R.id.im_lefttrash, "field 'mLeftTrash'", ImageView.class);
    target.mTvLeftContent = Utils.findRequiredViewAsType(source, R.id.tv_smscontent_left, "field 'mTvLeftContent'", TextView.class);
    target.mLeftTime = Utils.findRequiredViewAsType(source, R.id.tv_lefttime, "field 'mLeftTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsDetailAdapter.SmsLeftDetailViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the holder reachable.
    this.target = null;

    target.mSmsTime = null;
    target.mCheckStatus = null;
    target.mLeftTrash = null;
    target.mTvLeftContent = null;
    target.mLeftTime = null;
  }
}
