/*
 * Connects CalllogDetailActivity to its layout. The constructor looks up each view by id in
 * source, stores it in the activity's package-visible fields and sends clicks on the recovery row
 * and the back row to onViewClicked, which tells them apart by id. unbind undoes all of this and
 * must run at most once per binding.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class CalllogDetailActivity_ViewBinding implements Unbinder {
  private CalllogDetailActivity target;

  private View viewCollRecovery;

  private View viewBack;

  @UiThread
  public CalllogDetailActivity_ViewBinding(final CalllogDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or the view has a different
    // type, so a mismatch fails at bind time rather than at first use.
    target.mIvPhoto = Utils.findRequiredViewAsType(source, R.id.iv_callphoto, "field 'mIvPhoto'", ImageView.class);
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_callstatus, "field 'mIvStatus'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_callname, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_callnumber, "field 'mTvNumber'", TextView.class);
    target.mRvDatas = Utils.findRequiredViewAsType(source, R.id.rv_callldatas, "field 'mRvDatas'", RecyclerView.class);
    // The recovery row is both a field and a click target, so one lookup serves both before
    // castView checks its type.
    view = Utils.findRequiredView(source, R.id.ll_collrecovery, "field 'mLlRecovery' and method 'onViewClicked'");
    target.mLlRecovery = Utils.castView(view, R.id.ll_collrecovery, "field 'mLlRecovery'", AutoLinearLayout.class);
    // The view is kept so unbind can detach its listener.
    viewCollRecovery = view;
    // The debouncing listener drops further clicks until the next frame, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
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
    CalllogDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.mIvPhoto = null;
    target.mIvStatus = null;
    target.mTvName = null;
    target.mTvNumber = null;
    target.mRvDatas = null;
    target.mLlRecovery = null;

    viewCollRecovery.setOnClickListener(null);
    viewCollRecovery = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
