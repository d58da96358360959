/*
 * Binds the five views of a right-hand (outgoing) SMS row onto the fields of
 * SmsRightDetailViewHolder, and clears them again. Each view is looked up by resource id in the
 * inflated row and assigned to the holder. unbind releases the holder and nulls every bound field,
 * and may be called only once.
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

public class SmsDetailAdapter$SmsRightDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; the null check in unbind relies on this.
   */
  private SmsDetailAdapter.SmsRightDetailViewHolder target;

  @UiThread
  public SmsDetailAdapter$SmsRightDetailViewHolder_ViewBinding(
      SmsDetailAdapter.SmsRightDetailViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw, naming the quoted field in the
    // message.
    target.mSmsRightTime = Utils.findRequiredViewAsType(source, R.id.tv_smsrighttime, "field 'mSmsRightTime'", TextView.class);
    target.mRightCheckStatus = Utils.findRequiredViewAsType(source, R.id.cb_sms_checkright, "field 'mRightCheckStatus'", CheckAndStatusView.class);
    target.mRightTrash = Utils.findRequiredViewAsType(source, R.id.im_righttrash, "field 'mRightTrash'", ImageView.class);
    target.mTvRightContent = Utils.findRequiredViewAsType(source, R.id.tv_smscontent_right, "field 'mTvRightContent'", TextView.class);
    target.mRightTime = Utils.findRequiredViewAsType(source, R.id.tv_righttime, "field 'mRightTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsDetailAdapter.SmsRightDetailViewHolder target = this.target;
    // Calling unbind twice throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the inflated views be freed while the holder object itself may still
    // be referenced.
    target.mSmsRightTime = null;
    target.mRightCheckStatus = null;
    target.mRightTrash = null;
    target.mTvRightContent = null;
    target.mRightTime = null;
  }
}
