/*
 * Binds ScanCompleteDialog's count text view and makes the OK button call onViewClicked through a
 * debouncing listener. unbind clears the dialog reference, the field and the listener. Because
 * target is cleared first, a second call throws IllegalStateException instead of touching views
 * that are already cleared.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class ScanCompleteDialog_ViewBinding implements Unbinder {
  private ScanCompleteDialog target;

  private View okView;

  @UiThread
  public ScanCompleteDialog_ViewBinding(final ScanCompleteDialog target, View source) {
    this.target = target;

    View view;
    target.mTvScanCount = Utils.findRequiredViewAsType(source, R.id.tv_scan_count, "field 'mTvScanCount'", TextView.class);
    // The OK view has no field in the dialog; it is kept here only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    okView = view;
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
    ScanCompleteDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvScanCount = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
