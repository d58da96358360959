/*
 * Connects the restore layout to RestoreFragment: the constructor, run when ButterKnife.bind is
 * called in onCreateView, looks up each view by id, casts it and writes it into the fragment's
 * fields. The four clickable views also get a click listener that forwards to onViewClicked, and
 * they are kept in fields here so unbind can detach those listeners later. unbind, called from
 * onDestroyView, clears every field it set on the fragment and refuses a second call.
 */
package com.tormedor.mobisaver.mvp.backuprestore;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.SweepCircleProgressView;
import com.zhy.autolayout.AutoLinearLayout;

public class RestoreFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private RestoreFragment target;

  /**
   * Held only to remove its click listener in unbind, since the fragment field alone is nulled
   * there.
   */
  private View viewRestoreEmpty;

  private View viewSmsRestore;

  private View viewCalllogRestore;

  private View viewResore;

  @UiThread
  public RestoreFragment_ViewBinding(final RestoreFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here with an exception naming the field, so
    // layout and fields must stay in step.
    target.mLlRestoreLoading = Utils.findRequiredViewAsType(source, R.id.ll_restore_loading, "field 'mLlRestoreLoading'", AutoLinearLayout.class);
    // Views that also take clicks are fetched as plain View first, cast for the field, and then
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_restore_empty, "field 'mTvRestoreEmpty' and method 'onViewClicked'");
    target.mTvRestoreEmpty = Utils.castView(view, R.id.tv_restore_empty, "field 'mTvRestoreEmpty'", TextView.class);
    viewRestoreEmpty = view;
    // A debouncing listener ignores rapid repeat clicks, so a double tap reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlRestoreEmpty = Utils.findRequiredViewAsType(source, R.id.ll_restore_empty, "field 'mLlRestoreEmpty'", AutoLinearLayout.class);
    target.mTvLoadingFinishedTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_finished_tip, "field 'mTvLoadingFinishedTip'", TextView.class);
    target.mLlLoadingFinished = Utils.findRequiredViewAsType(source, R.id.ll_loading_finished, "field 'mLlLoadingFinished'", AutoLinearLayout.class);
    target.mPvProgress = Utils.findRequiredViewAsType(source, R.id.pv_progress, "field 'mPvProgress'", SweepCircleProgressView.class);
    target.mTvProgressTip = Utils.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'mTvProgressTip'", TextView.class);
    target.mLlBackupProgress = Utils.findRequiredViewAsType(source, R.id.ll_backup_progress, "field 'mLlBackupProgress'", AutoLinearLayout.class);
    target.mTvBackupFinished = Utils.findRequiredViewAsType(source, R.id.tv_backup_finished, "field 'mTvBackupFinished'", TextView.class);
    target.mLlBackupFinished = Utils.findRequiredViewAsType(source, R.id.ll_backup_finished, "field 'mLlBackupFinished'", AutoLinearLayout.class);
    target.mTvRestoreBackupPath = Utils.findRequiredViewAsType(source, R.id.tv_restore_backup_path, "field 'mTvRestoreBackupPath'", TextView.class);
    target.mTvSmsCount = Utils.findRequiredViewAsType(source, R.id.tv_sms_count, "field 'mTvSmsCount'", TextView.class);
    target.mTvSmsTime = Utils.findRequiredViewAsType(source, R.id.tv_sms_time, "field 'mTvSmsTime'", TextView.class);
    // The SMS check box is one of the four click targets, so its toggling in onViewClicked starts
    // from here.
    view = Utils.findRequiredView(source, R.id.cb_sms_restore, "field 'mCbSmsRestore' and method 'onViewClicked'");
    target.mCbSmsRestore = Utils.castView(view, R.id.cb_sms_restore, "field 'mCbSmsRestore'", MultiCheckBox.class);
    viewSmsRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCalllogCount = Utils.findRequiredViewAsType(source, R.id.tv_calllog_count, "field 'mTvCalllogCount'", TextView.class);
    target.mTvCalllogTime = Utils.findRequiredViewAsType(source, R.id.tv_calllog_time, "field 'mTvCalllogTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_calllog_restore, "field 'mCbCalllogRestore' and method 'onViewClicked'");
    target.mCbCalllogRestore = Utils.castView(view, R.id.cb_calllog_restore, "field 'mCbCalllogRestore'", MultiCheckBox.class);
    viewCalllogRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'mLlData'", AutoLinearLayout.class);
    target.mIvBackupFinished = Utils.findRequiredViewAsType(source, R.id.iv_backup_finished, "field 'mIvBackupFinished'", ImageView.class);
    // The restore button is the last bound view; its clicks drive the restore flow in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.tv_resore, "field 'mTvResore' and method 'onViewClicked'");
    target.mTvResore = Utils.castView(view, R.id.tv_resore, "field 'mTvResore'", TextView.class);
    viewResore = view;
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
    // The target is read into a local and the field cleared before the work, so a second unbind
    // hits the exception instead of nulling again.
    RestoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment's view references are null
    // after onDestroyView.
    target.mLlRestoreLoading = null;
    target.mTvRestoreEmpty = null;
    target.mLlRestoreEmpty = null;
    target.mTvLoadingFinishedTip = null;
    target.mLlLoadingFinished = null;
    target.mPvProgress = null;
    target.mTvProgressTip = null;
    target.mLlBackupProgress = null;
    target.mTvBackupFinished = null;
    target.mLlBackupFinished = null;
    target.mTvRestoreBackupPath = null;
    target.mTvSmsCount = null;
    target.mTvSmsTime = null;
    target.mCbSmsRestore = null;
    target.mTvCalllogCount = null;
    target.mTvCalllogTime = null;
    target.mCbCalllogRestore = null;
    target.mLlData = null;
    target.mIvBackupFinished = null;
    target.mTvResore = null;

    // Listeners are removed from the four clickable views so they no longer forward clicks to the
    // fragment.
    viewRestoreEmpty.setOnClickListener(null);
    viewRestoreEmpty = null;
    viewSmsRestore.setOnClickListener(null);
    viewSmsRestore = null;
    viewCalllogRestore.setOnClickListener(null);
    viewCalllogRestore = null;
    viewResore.setOnClickListener(null);
    viewResore = null;
  }
}
