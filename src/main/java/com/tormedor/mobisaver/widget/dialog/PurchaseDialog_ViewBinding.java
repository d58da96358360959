/*
 * Connects PurchaseDialog to its layout. It assigns the message text view and attaches debouncing
 * click listeners, so the cancel text calls onCanCancel and the purchase container calls
 * onPurchase. Both clickable views are kept in fields so that unbind can detach their listeners
 * after clearing the dialog reference. A repeated unbind throws IllegalStateException.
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

public class PurchaseDialog_ViewBinding implements Unbinder {
  private PurchaseDialog target;

  private View cancelView;

  private View purchaseView;

  @UiThread
  public PurchaseDialog_ViewBinding(final PurchaseDialog target, View source) {
    this.target = target;

    View view;
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    // The cancel and purchase views have no fields in the dialog, so only this object holds them
    // for unbind.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCanCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCanCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_purchase, "method 'onPurchase'");
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchase();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    // Removing the listeners stops late taps from calling into a dialog whose bindings are gone.
    cancelView.setOnClickListener(null);
    cancelView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
