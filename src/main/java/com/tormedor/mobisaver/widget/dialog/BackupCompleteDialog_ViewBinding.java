/*
 * Wires BackupCompleteDialog to its layout. The constructor looks up the count and tip text views
 * and assigns them to the dialog's fields. It also routes OK-button clicks to onViewClicked
 * through a debouncing listener. unbind undoes this by clearing the fields and the click listener,
 * and it can succeed only once.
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

public class BackupCompleteDialog_ViewBinding implements Unbinder {
  private BackupCompleteDialog target;

  /**
   * Kept only so that unbind can detach the OK button's listener, since the dialog has no field
   * for it.
   */
  private View okView;

  @UiThread
  public BackupCompleteDialog_ViewBinding(final BackupCompleteDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the view is missing or of the
    // wrong type.
    target.mTvBackupCount = Utils.findRequiredViewAsType(source, R.id.tv_backup_count, "field 'mTvBackupCount'", TextView.class);
    target.mTvBackupTip = Utils.findRequiredViewAsType(source, R.id.tv_backup_tip, "field 'mTvBackupTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    okView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupCompleteDialog target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBackupCount = null;
    target.mTvBackupTip = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
