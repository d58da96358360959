/*
 * Binds the toolbar field of a RootingActivity to the tl_title view on construction and clears
 * that field on unbind. unbind nulls target first, so calling it a second time throws
 * IllegalStateException.
 */
package com.tormedor.mobisaver.mvp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class RootingActivity_ViewBinding implements Unbinder {
  private RootingActivity target;

  @UiThread
  public RootingActivity_ViewBinding(RootingActivity target, View source) {
    this.target = target;

    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
  }
}
