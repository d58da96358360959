/*
 * Binds NewCommonDialog's message, yes and cancel views and sends clicks on both buttons to the
 * single onViewClicked method, which tells them apart by view id. The button views are kept here
 * so that unbind can remove their listeners and clear the dialog's fields. unbind throws if it is
 * called twice.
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

public class NewCommonDialog_ViewBinding implements Unbinder {
  private NewCommonDialog target;

  private View yesView;

  private View cancelView;

  @UiThread
  public NewCommonDialog_ViewBinding(final NewCommonDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    // Each button is found once, cast into its field, kept for unbind and given a debouncing
    // listener that passes the clicked view on.
    view = Utils.findRequiredView(source, R.id.btn_yes, "field 'mBtnYes' and method 'onViewClicked'");
    target.mBtnYes = Utils.castView(view, R.id.btn_yes, "field 'mBtnYes'", TextView.class);
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets onViewClicked switch on the view's id.
        target.onViewClicked(p0);
      }
    });
    // Reuses the local variable for the second button, so yesView must already hold the first
    // button.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCommonDialog target = this.target;
    // target is cleared before anything else, so any later unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;
    target.mBtnYes = null;
    target.mBtnCancel = null;

    // Listeners are removed so that the buttons no longer call into the dialog after unbinding.
    yesView.setOnClickListener(null);
    yesView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
