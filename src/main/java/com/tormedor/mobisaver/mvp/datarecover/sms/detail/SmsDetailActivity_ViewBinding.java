/*
 * Binds SmsDetailActivity's views and click handlers by resource id, and unbind releases them
 * again. Each required lookup fails at once if its id is missing from the layout. The recovery and
 * settings views both route clicks to onViewClicked through debouncing listeners, which is why
 * both views are kept as fields until unbind.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SmsDetailActivity_ViewBinding implements Unbinder {
  private SmsDetailActivity target;

  private View viewRecovery;

  private View viewSetting;

  @UiThread
  public SmsDetailActivity_ViewBinding(final SmsDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRvSmsDatas = Utils.findRequiredViewAsType(source, R.id.rv_smsdatas, "field 'mRvSmsDatas'", RecyclerView.class);
    // The same view serves as the mLlRecovery field and as the click target, so one lookup covers
    // both.
    view = Utils.findRequiredView(source, R.id.ll_recovery, "field 'mLlRecovery' and method 'onViewClicked'");
    target.mLlRecovery = Utils.castView(view, R.id.ll_recovery, "field 'mLlRecovery'", LinearLayout.class);
    viewRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'mLlView'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    viewSetting = view;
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
    SmsDetailActivity target = this.target;
    // A second unbind call throws because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSmsDatas = null;
    target.mLlRecovery = null;
    target.mTlTitle = null;
    target.mLlView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewRecovery.setOnClickListener(null);
    viewRecovery = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
