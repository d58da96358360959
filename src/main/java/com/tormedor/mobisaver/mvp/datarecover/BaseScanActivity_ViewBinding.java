/*
 * Connects BaseScanActivity's @BindView fields and @OnClick methods to views in a source view,
 * which ButterKnife.bind(this) in the activity relies on. Each lookup names the field or method it
 * serves, so a missing or wrongly typed view is reported by that name. Five views get click
 * listeners, and ll_setting and al_selectallview are looked up only for their clicks, with no
 * field. unbind clears the fields and detaches the listeners, and it may run only once.
 */
package com.tormedor.mobisaver.mvp.datarecover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.zhy.autolayout.AutoLinearLayout;

public class BaseScanActivity_ViewBinding implements Unbinder {
  private BaseScanActivity target;

  /**
   * The clicked views are kept here so that unbind can remove their listeners even after the
   * target's fields are set to null.
   */
  private View recoveryView;

  private View settingView;

  private View pauseView;

  private View resumeView;

  private View selectAllView;

  @UiThread
  public BaseScanActivity_ViewBinding(final BaseScanActivity target, View source) {
    this.target = target;

    View view;
    target.mRvDatas = Utils.findRequiredViewAsType(source, R.id.rv_datas, "field 'mRvDatas'", RecyclerView.class);
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mSvSearch = Utils.findRequiredViewAsType(source, R.id.sv_search, "field 'mSvSearch'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.ll_recovery, "field 'mLlRecovery' and method 'onRecovery'");
    target.mLlRecovery = Utils.castView(view, R.id.ll_recovery, "field 'mLlRecovery'", AutoLinearLayout.class);
    recoveryView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so one tap calls onRecovery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecovery();
      }
    });
    target.mLlView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'mLlView'", AutoLinearLayout.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
    target.mTvScanFirstTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_first_tip, "field 'mTvScanFirstTip'", TextView.class);
    target.mTvScanSecondTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_second_tip, "field 'mTvScanSecondTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mIvPause' and method 'onScanPause'");
    target.mIvPause = Utils.castView(view, R.id.iv_pause, "field 'mIvPause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_resume, "field 'mIvResume' and method 'onScanResume'");
    target.mIvResume = Utils.castView(view, R.id.iv_resume, "field 'mIvResume'", ImageView.class);
    resumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanResume();
      }
    });
    target.mSvState = Utils.findRequiredViewAsType(source, R.id.sv_state, "field 'mSvState'", MultiStateView.class);
    target.mCBselectall = Utils.findRequiredViewAsType(source, R.id.cb_selectall, "field 'mCBselectall'", MultiCheckBox.class);
    // Looked up only for its click handler; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.al_selectallview, "method 'onSelectAll'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAll();
      }
    });
  }

  /**
   * Clears the target first so that a second call fails fast, then nulls every bound field and
   * detaches each stored listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDatas = null;
    target.mTlTitle = null;
    target.mSvSearch = null;
    target.mLlRecovery = null;
    target.mLlView = null;
    target.mPbProgress = null;
    target.mTvScanFirstTip = null;
    target.mTvScanSecondTip = null;
    target.mIvPause = null;
    target.mIvResume = null;
    target.mSvState = null;
    target.mCBselectall = null;

    recoveryView.setOnClickListener(null);
    recoveryView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    resumeView.setOnClickListener(null);
    resumeView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
