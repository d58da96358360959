/*
 * Wires the four header views of ScanAdapter.SectionViewHolder to the children found by id in a
 * section row: the arrow, the date text, the row layout and the select-all MultiCheckBox. unbind
 * releases them. The constructor expects the inflated row on the UI thread. unbind works only once
 * and throws if the binding was already cleared.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.zhy.autolayout.AutoLinearLayout;

public class ScanAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private ScanAdapter.SectionViewHolder target;

  @UiThread
  public ScanAdapter$SectionViewHolder_ViewBinding(ScanAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.mIvSectionArrow = Utils.findRequiredViewAsType(source, R.id.iv_section_arrow, "field 'mIvSectionArrow'", ImageView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", AutoLinearLayout.class);
    target.mMcbSelectAll = Utils.findRequiredViewAsType(source, R.id.mcb_select_all, "field 'mMcbSelectAll'", MultiCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeated unbind throw instead of silently passing.
    this.target = null;

    target.mIvSectionArrow = null;
    target.mTvDate = null;
    target.mLlRoot = null;
    target.mMcbSelectAll = null;
  }
}
