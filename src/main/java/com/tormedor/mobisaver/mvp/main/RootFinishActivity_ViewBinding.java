/*
 * ButterKnife binding for RootFinishActivity: it assigns the toolbar, icon, title, info text,
 * failure panel and retry button fields from the layout. It sends retry-button clicks to
 * onViewClicked through a debouncing listener. unbind detaches that listener and clears the
 * fields.
 */
package com.tormedor.mobisaver.mvp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class RootFinishActivity_ViewBinding implements Unbinder {
  private RootFinishActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View retryView;

  @UiThread
  public RootFinishActivity_ViewBinding(final RootFinishActivity target, View source) {
    this.target = target;

    View view;
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mImageRoot = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mImageRoot'", ImageView.class);
    target.mTvFinishTitle = Utils.findRequiredViewAsType(source, R.id.root_finish_title, "field 'mTvFinishTitle'", TextView.class);
    target.mTvFinishInfo = Utils.findRequiredViewAsType(source, R.id.root_finish_info, "field 'mTvFinishInfo'", TextView.class);
    target.mAlInfoFail = Utils.findRequiredViewAsType(source, R.id.info_fail, "field 'mAlInfoFail'", AutoLinearLayout.class);
    // The button is both a field and a click target, so it is looked up once and then cast. The
    // cast throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'mBtRetry' and method 'onViewClicked'");
    target.mBtRetry = Utils.castView(view, R.id.bt_retry, "field 'mBtRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RootFinishActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mImageRoot = null;
    target.mTvFinishTitle = null;
    target.mTvFinishInfo = null;
    target.mAlInfoFail = null;
    target.mBtRetry = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
