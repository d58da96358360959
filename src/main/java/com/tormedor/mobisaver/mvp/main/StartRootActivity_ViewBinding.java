/*
 * Wires a StartRootActivity to its layout by filling the toolbar and information-text fields. It
 * attaches debouncing click listeners to the information text and the retry button, and both
 * forward to onRootOperate. The two clicked views are kept in fields so unbind can remove their
 * listeners. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.tormedor.mobisaver.mvp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class StartRootActivity_ViewBinding implements Unbinder {
  private StartRootActivity target;

  private View viewRootInformation;

  private View viewRetry;

  @UiThread
  public StartRootActivity_ViewBinding(final StartRootActivity target, View source) {
    this.target = target;

    View view;
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    // This view is both a field and a click source, so it is found once with a description naming
    // both uses, then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.root_information, "field 'mTvWhatIsRoot' and method 'onRootOperate'");
    target.mTvWhatIsRoot = Utils.castView(view, R.id.root_information, "field 'mTvWhatIsRoot'", TextView.class);
    viewRootInformation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootOperate(v);
      }
    });
    // The retry button has no field in the activity; it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.bt_retry, "method 'onRootOperate'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootOperate(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StartRootActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mTvWhatIsRoot = null;

    // Listeners are detached so these views no longer reach back to the activity after unbind.
    viewRootInformation.setOnClickListener(null);
    viewRootInformation = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}
