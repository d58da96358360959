/*
 * Assigns BackupRestoreActivity's toolbar, tab layout and pager fields from a root view and clears
 * them on unbind. Each lookup throws if its id is missing from the layout.
 */
package com.tormedor.mobisaver.mvp.backuprestore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.NoScrollAndLazyViewPager;

public class BackupRestoreActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind.
   */
  private BackupRestoreActivity target;

  @UiThread
  public BackupRestoreActivity_ViewBinding(BackupRestoreActivity target, View source) {
    this.target = target;

    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mTlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTlTab'", TabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollAndLazyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupRestoreActivity target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mTlTab = null;
    target.mVpContent = null;
  }
}
