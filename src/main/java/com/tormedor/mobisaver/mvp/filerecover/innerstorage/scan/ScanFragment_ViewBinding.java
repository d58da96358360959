/*
 * Connects ScanFragment's RecyclerView, MultiStateView and MultiCheckBox fields to views in the
 * fragment layout. Clicks on the select-all row go to onViewClicked through ButterKnife's
 * debouncing listener. The row itself is kept so unbind can remove that listener. unbind clears
 * the fields and the listener once, and throws if it is called again.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.MultiStateView;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  /**
   * Kept only to detach the click listener in unbind; the fragment has no field for this row.
   */
  private View selectAllView;

  @UiThread
  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    target.mRvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'mRvFiles'", RecyclerView.class);
    target.mSvState = Utils.findRequiredViewAsType(source, R.id.sv_state, "field 'mSvState'", MultiStateView.class);
    target.mMcbSelectAll = Utils.findRequiredViewAsType(source, R.id.mcb_select_all, "field 'mMcbSelectAll'", MultiCheckBox.class);
    // Looked up with the method as its description, so a missing row is reported against
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_select_all, "method 'onViewClicked'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFiles = null;
    target.mSvState = null;
    target.mMcbSelectAll = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
