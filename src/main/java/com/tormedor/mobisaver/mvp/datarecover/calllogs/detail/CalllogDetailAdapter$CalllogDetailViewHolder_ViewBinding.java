/*
 * Fills the four views of one call row, the type icon, type label, duration and time, into a
 * CalllogDetailViewHolder by id. unbind clears them again, and a second unbind throws because
 * target is already null.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class CalllogDetailAdapter$CalllogDetailViewHolder_ViewBinding implements Unbinder {
  private CalllogDetailAdapter.CalllogDetailViewHolder target;

  @UiThread
  public CalllogDetailAdapter$CalllogDetailViewHolder_ViewBinding(
      CalllogDetailAdapter.CalllogDetailViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at bind time if item_calllog_detail lacks the id or holds a different
    // view type.
    target.mCallFlag = Utils.findRequiredViewAsType(source, R.id.im_calllogflag, "field 'mCallFlag'", ImageView.class);
    target.mTvFlag = Utils.findRequiredViewAsType(source, R.id.tv_callflag, "field 'mTvFlag'", TextView.class);
    target.mTvCallDuration = Utils.findRequiredViewAsType(source, R.id.tv_calldurition, "field 'mTvCallDuration'", TextView.class);
    target.mTvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_calltime, "field 'mTvCallTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalllogDetailAdapter.CalllogDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes repeated unbinding fail instead of silently passing.
    this.target = null;

    target.mCallFlag = null;
    target.mTvFlag = null;
    target.mTvCallDuration = null;
    target.mTvCallTime = null;
  }
}
