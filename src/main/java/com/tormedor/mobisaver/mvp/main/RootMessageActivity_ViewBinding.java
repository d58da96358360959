/*
 * ButterKnife binding for RootMessageActivity: it binds the single toolbar field, and unbind
 * clears it. There are no click listeners to detach.
 */
package com.tormedor.mobisaver.mvp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class RootMessageActivity_ViewBinding implements Unbinder {
  private RootMessageActivity target;

  @UiThread
  public RootMessageActivity_ViewBinding(RootMessageActivity target, View source) {
    this.target = target;

    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootMessageActivity target = this.target;
    // Target is cleared first, so a repeated unbind throws rather than touching a released
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
  }
}
