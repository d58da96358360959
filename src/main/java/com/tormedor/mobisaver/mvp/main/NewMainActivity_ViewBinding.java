/*
 * ButterKnife binding for NewMainActivity: it looks up every annotated view in the inflated
 * layout, assigns the activity's fields, and wires click listeners to onViewClicked or
 * onRootViewClicked. ButterKnife.bind in the activity creates it each time a layout is set. unbind
 * detaches those listeners and clears the fields.
 */
package com.tormedor.mobisaver.mvp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewMainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewMainActivity target;

  /**
   * Each clickable view is kept so that unbind can remove its listener, including the tiles that
   * have no field on the activity.
   */
  private View settingView;
  private View whatsappView;
  private View sdcardView;
  private View fileView;
  private View smsView;
  private View contactsView;
  private View calllogView;
  private View notSupportRootView;

  @UiThread
  public NewMainActivity_ViewBinding(final NewMainActivity target, View source) {
    this.target = target;

    View view;
    target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
    // A required lookup throws if the id is absent from the current layout, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLlSetting' and method 'onViewClicked'");
    target.mLlSetting = Utils.castView(view, R.id.ll_setting, "field 'mLlSetting'", AutoLinearLayout.class);
    settingView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one is handled,
    // which keeps a double tap from opening a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_whatsapp, "field 'mTvWhatsapp' and method 'onViewClicked'");
    target.mTvWhatsapp = Utils.castView(view, R.id.tv_whatsapp, "field 'mTvWhatsapp'", AutoLinearLayout.class);
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sdcard, "field 'mTvSdcard' and method 'onViewClicked'");
    target.mTvSdcard = Utils.castView(view, R.id.tv_sdcard, "field 'mTvSdcard'", AutoLinearLayout.class);
    sdcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
		target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    // The file, SMS, contacts and call log tiles get only a click binding and no field, since the
    // activity never touches them directly.
    view = Utils.findRequiredView(source, R.id.tv_file, "method 'onViewClicked'");
    fileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sms, "method 'onViewClicked'");
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contacts, "method 'onViewClicked'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_calllog, "method 'onViewClicked'");
    calllogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // bt_not_support_root routes to onRootViewClicked, not onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_not_support_root, "method 'onRootViewClicked'");
    notSupportRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRootViewClicked(v);
      }
    });
  }

  /**
   * Fails with IllegalStateException on a second call. The listener removal below assumes the
   * constructor completed, because each kept view is dereferenced without a null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTitle = null;
    target.mLlSetting = null;
    target.mTvWhatsapp = null;
    target.mTvSdcard = null;
		target.mIvSetting = null;
    settingView.setOnClickListener(null);
    settingView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    sdcardView.setOnClickListener(null);
    sdcardView = null;
    fileView.setOnClickListener(null);
    fileView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
    calllogView.setOnClickListener(null);
    calllogView = null;
    notSupportRootView.setOnClickListener(null);
    notSupportRootView = null;
  }
}
