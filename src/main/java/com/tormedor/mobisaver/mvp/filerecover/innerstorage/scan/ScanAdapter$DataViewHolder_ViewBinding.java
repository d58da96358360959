/*
 * Binds the eight view fields of ScanAdapter.DataViewHolder to the children of an inflated file
 * row, and clears them again. The constructor finds each child by resource id through
 * Utils.findRequiredViewAsType, which throws and names the quoted field when a view is missing or
 * has another type. unbind nulls the holder reference and then every field. It may run only once
 * per binding, because a second call finds target null and throws.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.RoundProgressBar;

public class ScanAdapter$DataViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the holder. It is null after unbind, which is how a second
   * unbind is detected.
   */
  private ScanAdapter.DataViewHolder target;

  @UiThread
  public ScanAdapter$DataViewHolder_ViewBinding(ScanAdapter.DataViewHolder target, View source) {
    this.target = target;

    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", ImageView.class);
    target.mTvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'mTvFileType'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mCvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'mCvRoot'", CardView.class);
    target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", RoundProgressBar.class);
    target.mIvVideoIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'mIvVideoIcon'", ImageView.class);
    target.mIvCartIcon = Utils.findRequiredViewAsType(source, R.id.iv_cart_icon, "field 'mIvCartIcon'", ImageView.class);
    target.mCbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'mCbSelect'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanAdapter.DataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that any later unbind fails at the check above.
    this.target = null;

    target.mIvPicture = null;
    target.mTvFileType = null;
    target.mTvFileSize = null;
    target.mCvRoot = null;
    target.mPbProgress = null;
    target.mIvVideoIcon = null;
    target.mIvCartIcon = null;
    target.mCbSelect = null;
  }
}
