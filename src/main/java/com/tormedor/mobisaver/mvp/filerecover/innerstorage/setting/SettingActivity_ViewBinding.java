/*
 * Connects SettingActivity's annotated view fields and click method to the views found in a given
 * source view. The constructor looks up each required view by id and type and assigns it to the
 * activity's fields. It then attaches click listeners to the photo and video cards, and both
 * listeners forward to onViewClicked. unbind reverses this by nulling the fields and detaching
 * both listeners, and it can run only once per binding.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * The two card views are kept only so unbind can remove their click listeners.
   */
  private View photoView;

  private View videoView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the source or the view has a different type, and
    // the description string names the field in that error.
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    target.mSwDisplay = Utils.findRequiredViewAsType(source, R.id.sw_display, "field 'mSwDisplay'", SwitchCompat.class);
    target.mEtSize = Utils.findRequiredViewAsType(source, R.id.et_size, "field 'mEtSize'", EditText.class);
    target.mCbDisplayDate = Utils.findRequiredViewAsType(source, R.id.cb_display_Date, "field 'mCbDisplayDate'", AppCompatCheckBox.class);
    target.mEtFromTime = Utils.findRequiredViewAsType(source, R.id.et_from_time, "field 'mEtFromTime'", EditText.class);
    target.mEtToTime = Utils.findRequiredViewAsType(source, R.id.et_to_time, "field 'mEtToTime'", EditText.class);
    target.mTvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'mTvFrom'", TextView.class);
    target.mTvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'mTvTo'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", AutoLinearLayout.class);
    target.mSwDisplayDCIM = Utils.findRequiredViewAsType(source, R.id.sw_display_DCIM, "field 'mSwDisplayDCIM'", SwitchCompat.class);
    target.mLlOnlyShowDCIM = Utils.findRequiredViewAsType(source, R.id.ll_only_show_DCIM, "field 'mLlOnlyShowDCIM'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cv_photo, "method 'onViewClicked'");
    photoView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick, so a
    // double tap does not open two selection dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_video, "method 'onViewClicked'");
    videoView = view;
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
    SettingActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mSwDisplay = null;
    target.mEtSize = null;
    target.mCbDisplayDate = null;
    target.mEtFromTime = null;
    target.mEtToTime = null;
    target.mTvFrom = null;
    target.mTvTo = null;
    target.mLlContent = null;
    target.mSwDisplayDCIM = null;
    target.mLlOnlyShowDCIM = null;

    // Removing the listeners drops their references to the activity held through target.
    photoView.setOnClickListener(null);
    photoView = null;
    videoView.setOnClickListener(null);
    videoView = null;
  }
}
