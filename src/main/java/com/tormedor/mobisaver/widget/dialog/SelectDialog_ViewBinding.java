/*
 * Connects a SelectDialog to its views. The constructor looks up the list and the two text buttons
 * in source and stores them on the target's fields. It routes clicks on the cancel and OK views to
 * target.onCancel and target.onOk through debouncing listeners. unbind reverses this once, nulling
 * the target fields and detaching both listeners, and a second call throws IllegalStateException.
 */
package com.tormedor.mobisaver.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

/**
 * Binds the list and both buttons. OK clicks go to onOk, cancel clicks to onCancel.
 */
public class SelectDialog_ViewBinding implements Unbinder {
  private SelectDialog target;

  private View cancelView;

  private View okView;

  @UiThread
  public SelectDialog_ViewBinding(final SelectDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, so a layout missing lv_data, tv_cancel or
    // tv_ok fails here at construction.
    target.mLvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'mLvData'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onCancel'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    // The raw view is kept so unbind can still detach its listener after the target fields are
    // nulled.
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onOk'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.mLvData = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
