/*
 * Looks up RestoredActivity's toolbar, tab layout and pager by id under the given view and stores
 * them in its fields; unbind clears them again.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.NoScrollAndLazyViewPager;

public class RestoredActivity_ViewBinding implements Unbinder {
  private RestoredActivity target;

  @UiThread
  public RestoredActivity_ViewBinding(RestoredActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or the view has another type.
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mTlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTlTab'", TabLayout.class);
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollAndLazyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoredActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mTlTab = null;
    target.mVpContent = null;
  }
}
