/*
 * Fills the list-row holder's checkbox field from a row view and clears it again on unbind,
 * throwing if unbind runs twice.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class SelectDialog$MyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectDialog.MyAdapter.ViewHolder target;

  @UiThread
  public SelectDialog$MyAdapter$ViewHolder_ViewBinding(SelectDialog.MyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks cb_jpg or if that view isn't an AppCompatCheckBox.
    target.mCbJpg = Utils.findRequiredViewAsType(source, R.id.cb_jpg, "field 'mCbJpg'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDialog.MyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCbJpg = null;
  }
}
