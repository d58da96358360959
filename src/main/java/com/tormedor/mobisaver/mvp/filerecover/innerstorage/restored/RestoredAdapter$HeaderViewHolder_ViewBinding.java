/*
 * Binds the save-tip text view of a RestoredAdapter header row by id and clears it on unbind.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class RestoredAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RestoredAdapter.HeaderViewHolder target;

  @UiThread
  public RestoredAdapter$HeaderViewHolder_ViewBinding(RestoredAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the layout lacks tv_save_tip.
    target.mTvSaveTip = Utils.findRequiredViewAsType(source, R.id.tv_save_tip, "field 'mTvSaveTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoredAdapter.HeaderViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSaveTip = null;
  }
}
