/*
 * Connects ScanActivity to its layout. The constructor finds each view by ID in source, stores it
 * in the activity's fields and attaches click listeners that call the activity's handler methods;
 * unbind undoes all of it. The activity's layout must already be set when binding runs, and unbind
 * may run only once.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.NoScrollAndLazyViewPager;
import com.zhy.autolayout.AutoLinearLayout;

public class ScanActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private ScanActivity target;

    /**
     * Clickable views are kept here so unbind can detach their listeners, including the settings
     * layout, which has no field in the activity.
     */
    private View viewIvPause;
    private View viewIvResume;
    private View viewLlRecovery;
    private View viewLlView;
    private View viewLlSetting;

    @UiThread
    public ScanActivity_ViewBinding(final ScanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
        target.mTlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'mTlTab'", TabLayout.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", NoScrollAndLazyViewPager.class);
        target.mPbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'mPbProgress'", ProgressBar.class);
        target.mTvScanFirstTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_first_tip, "field 'mTvScanFirstTip'", TextView.class);
        target.mTvScanSecondTip = Utils.findRequiredViewAsType(source, R.id.tv_scan_second_tip, "field 'mTvScanSecondTip'", TextView.class);
        // A view that is both a field and a click target is found once, then cast for the field
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mIvPause' and method 'onScanPause'");
        target.mIvPause = Utils.castView(view, R.id.iv_pause, "field 'mIvPause'", ImageView.class);
        viewIvPause = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap runs onScanPause once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanPause();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_resume, "field 'mIvResume' and method 'onScanResume'");
        target.mIvResume = Utils.castView(view, R.id.iv_resume, "field 'mIvResume'", ImageView.class);
        viewIvResume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanResume();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_recovery, "field 'mLlRecovery' and method 'onRecovery'");
        target.mLlRecovery = Utils.castView(view, R.id.ll_recovery, "field 'mLlRecovery'", AutoLinearLayout.class);
        viewLlRecovery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecovery();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_view, "field 'mLlView' and method 'onView'");
        target.mLlView = Utils.castView(view, R.id.ll_view, "field 'mLlView'", AutoLinearLayout.class);
        viewLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onView();
            }
        });
        // The settings layout is only a click target, so it is stored here but no activity field
        // is set.
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onSetting'");
        viewLlSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanActivity target = this.target;
        // A second unbind call fails here instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled so the activity no longer holds the views after unbinding.
        target.mTlTitle = null;
        target.mTlTab = null;
        target.mVpContent = null;
        target.mPbProgress = null;
        target.mTvScanFirstTip = null;
        target.mTvScanSecondTip = null;
        target.mIvPause = null;
        target.mIvResume = null;
        target.mLlRecovery = null;
        target.mLlView = null;

        // The listeners are removed so the views no longer call back into the activity.
        viewIvPause.setOnClickListener(null);
        viewIvPause = null;
        viewIvResume.setOnClickListener(null);
        viewIvResume = null;
        viewLlRecovery.setOnClickListener(null);
        viewLlRecovery = null;
        viewLlView.setOnClickListener(null);
        viewLlView = null;
        viewLlSetting.setOnClickListener(null);
        viewLlSetting = null;
    }
}
