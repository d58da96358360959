/*
 * Looks up the fragment's recycler view and multi-state view by id under its root view, and nulls
 * them on unbind.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.MultiStateView;

public class RestoredFragment_ViewBinding implements Unbinder {
  private RestoredFragment target;

  @UiThread
  public RestoredFragment_ViewBinding(RestoredFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw.
    target.mRvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'mRvFiles'", RecyclerView.class);
    target.mSvState = Utils.findRequiredViewAsType(source, R.id.sv_state, "field 'mSvState'", MultiStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoredFragment target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFiles = null;
    target.mSvState = null;
  }
}
