/*
 * Connects BackupFragment's annotated view fields and its click handler to the views under a given
 * root, and releases them again on unbind. The constructor looks up every id, and
 * Utils.findRequiredView throws when an id is missing, so a layout without one of these views
 * fails at bind time. The two checkboxes and the backup button get DebouncingOnClickListener
 * instances that forward to onViewClicked. Their views are kept in fields so that unbind can
 * detach the listeners. BackupFragment gets this object as the Unbinder returned by
 * ButterKnife.bind and calls unbind from onDestroyView.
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

public class BackupFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as released.
   */
  private BackupFragment target;

  /**
   * These three view fields are held only so unbind can remove their click listeners.
   */
  private View viewCbSmsBackup;

  private View viewCbCalllogBakcup;

  private View viewTvBackup;

  @UiThread
  public BackupFragment_ViewBinding(final BackupFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, cast into its field, and then
    // given a listener.
    View view;
    target.mTvLoadingTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_tip, "field 'mTvLoadingTip'", TextView.class);
    target.mLlBackupLoading = Utils.findRequiredViewAsType(source, R.id.ll_backup_loading, "field 'mLlBackupLoading'", AutoLinearLayout.class);
    target.mTvLoadingFinishedTip = Utils.findRequiredViewAsType(source, R.id.tv_loading_finished_tip, "field 'mTvLoadingFinishedTip'", TextView.class);
    target.mLlLoadingFinished = Utils.findRequiredViewAsType(source, R.id.ll_loading_finished, "field 'mLlLoadingFinished'", AutoLinearLayout.class);
    target.mPvProgress = Utils.findRequiredViewAsType(source, R.id.pv_progress, "field 'mPvProgress'", SweepCircleProgressView.class);
    target.mTvProgressTip = Utils.findRequiredViewAsType(source, R.id.tv_progress_tip, "field 'mTvProgressTip'", TextView.class);
    target.mLlBackupProgress = Utils.findRequiredViewAsType(source, R.id.ll_backup_progress, "field 'mLlBackupProgress'", AutoLinearLayout.class);
    target.mIvBackupFinished = Utils.findRequiredViewAsType(source, R.id.iv_backup_finished, "field 'mIvBackupFinished'", ImageView.class);
    target.mTvBackupFinished = Utils.findRequiredViewAsType(source, R.id.tv_backup_finished, "field 'mTvBackupFinished'", TextView.class);
    target.mLlBackupFinished = Utils.findRequiredViewAsType(source, R.id.ll_backup_finished, "field 'mLlBackupFinished'", AutoLinearLayout.class);
    target.mTvSmsCount = Utils.findRequiredViewAsType(source, R.id.tv_sms_count, "field 'mTvSmsCount'", TextView.class);
    // The description names both the field and the handler, so the exception message for a missing
    // id points at both.
    view = Utils.findRequiredView(source, R.id.cb_sms_backup, "field 'mCbSmsBackup' and method 'onViewClicked'");
    target.mCbSmsBackup = Utils.castView(view, R.id.cb_sms_backup, "field 'mCbSmsBackup'", MultiCheckBox.class);
    viewCbSmsBackup = view;
    // DebouncingOnClickListener drops clicks that follow each other too quickly, so a double tap
    // does not run onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvCalllogCount = Utils.findRequiredViewAsType(source, R.id.tv_calllog_count, "field 'mTvCalllogCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cb_calllog_bakcup, "field 'mCbCalllogBakcup' and method 'onViewClicked'");
    target.mCbCalllogBakcup = Utils.castView(view, R.id.cb_calllog_bakcup, "field 'mCbCalllogBakcup'", MultiCheckBox.class);
    viewCbCalllogBakcup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The backup button is bound the same way, so onViewClicked is the only path from a tap to
    // startBackup.
    view = Utils.findRequiredView(source, R.id.tv_backup, "field 'mTvBackup' and method 'onViewClicked'");
    target.mTvBackup = Utils.castView(view, R.id.tv_backup, "field 'mTvBackup'", TextView.class);
    viewTvBackup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvBackupPath = Utils.findRequiredViewAsType(source, R.id.tv_backup_path, "field 'mTvBackupPath'", TextView.class);
    target.mTvBackupEmpty = Utils.findRequiredViewAsType(source, R.id.tv_backup_empty, "field 'mTvBackupEmpty'", TextView.class);
    target.mLlBackupEmpty = Utils.findRequiredViewAsType(source, R.id.ll_backup_empty, "field 'mLlBackupEmpty'", AutoLinearLayout.class);
    target.mTvBackupError = Utils.findRequiredViewAsType(source, R.id.tv_backup_error, "field 'mTvBackupError'", TextView.class);
    target.mLlBackupError = Utils.findRequiredViewAsType(source, R.id.ll_backup_error, "field 'mLlBackupError'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared before anything else, so a second unbind finds it null and throws
    // IllegalStateException.
    BackupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLoadingTip = null;
    target.mLlBackupLoading = null;
    target.mTvLoadingFinishedTip = null;
    target.mLlLoadingFinished = null;
    target.mPvProgress = null;
    target.mTvProgressTip = null;
    target.mLlBackupProgress = null;
    target.mIvBackupFinished = null;
    target.mTvBackupFinished = null;
    target.mLlBackupFinished = null;
    target.mTvSmsCount = null;
    target.mCbSmsBackup = null;
    target.mTvCalllogCount = null;
    target.mCbCalllogBakcup = null;
    target.mTvBackup = null;
    target.mTvBackupPath = null;
    target.mTvBackupEmpty = null;
    target.mLlBackupEmpty = null;
    target.mTvBackupError = null;
    target.mLlBackupError = null;

    // The listeners are removed so these views no longer hold the fragment through their click
    // handlers.
    viewCbSmsBackup.setOnClickListener(null);
    viewCbSmsBackup = null;
    viewCbCalllogBakcup.setOnClickListener(null);
    viewCbCalllogBakcup = null;
    viewTvBackup.setOnClickListener(null);
    viewTvBackup = null;
  }
}
