/*
 * Fills the five view fields of a RestoredAdapter data row by id from its item view and nulls them
 * on unbind.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;

public class RestoredAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private RestoredAdapter.DataViewHolder target;

  @UiThread
  public RestoredAdapter$DataViewHolder_ViewBinding(RestoredAdapter.DataViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, with the quoted field name
    // in its message.
    target.mIvPicture = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mIvPicture'", ImageView.class);
    target.mTvFileType = Utils.findRequiredViewAsType(source, R.id.tv_file_type, "field 'mTvFileType'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mCvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'mCvRoot'", CardView.class);
    target.mIvVideoIcon = Utils.findRequiredViewAsType(source, R.id.iv_video_icon, "field 'mIvVideoIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestoredAdapter.DataViewHolder target = this.target;
    // Unbinding works once: target is nulled first, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views while the holder object
    // itself lives on.
    target.mIvPicture = null;
    target.mTvFileType = null;
    target.mTvFileSize = null;
    target.mCvRoot = null;
    target.mIvVideoIcon = null;
  }
}
