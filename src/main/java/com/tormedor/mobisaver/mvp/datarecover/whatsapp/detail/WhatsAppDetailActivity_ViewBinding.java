/*
 * Wires WhatsAppDetailActivity's @BindView fields and its @OnClick handler to the views of a
 * layout, and undoes that wiring on unbind. The constructor looks up each view by id and stores it
 * into the activity's field. For the three bars it also keeps the view here and routes its clicks
 * to onViewClicked. unbind nulls the activity fields and removes those click listeners, and must
 * be called at most once.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.zhy.autolayout.AutoLinearLayout;

public class WhatsAppDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses it to detect a second unbind.
     */
    private WhatsAppDetailActivity target;
    private View viewLlView;
    private View viewLlSetting;
    private View viewLlRecovery;

    @UiThread
    public WhatsAppDetailActivity_ViewBinding(final WhatsAppDetailActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, with
        // the quoted field name in the message, so a layout change fails here at bind time.
        target.mTlTitle = Utils.findRequiredViewAsType(source, R.id.tl_title, "field 'mTlTitle'", Toolbar.class);
        target.mRvDatas = Utils.findRequiredViewAsType(source, R.id.rv_datas, "field 'mRvDatas'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.ll_recovery, "field 'mLlRecovery' and method 'onViewClicked'");
        target.mLlRecovery = Utils.castView(view, R.id.ll_recovery, "field 'mLlRecovery'", AutoLinearLayout.class);
        // Kept so unbind can remove the listener from this exact view.
        this.viewLlRecovery = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a rapid
        // double tap is handled as one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View viewBar = Utils.findRequiredView(source, R.id.ll_view, "field 'mLlView' and method 'onViewClicked'");
        target.mLlView = Utils.castView(viewBar, R.id.ll_view, "field 'mLlView'", AutoLinearLayout.class);
        this.viewLlView = viewBar;
        viewBar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        View settingBar = Utils.findRequiredView(source, R.id.ll_setting, "field 'mLlSetting' and method 'onViewClicked'");
        target.mLlSetting = Utils.castView(settingBar, R.id.ll_setting, "field 'mLlSetting'", AutoLinearLayout.class);
        this.viewLlSetting = settingBar;
        settingBar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mSvState = Utils.findRequiredViewAsType(source, R.id.sv_state, "field 'mSvState'", MultiStateView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhatsAppDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTlTitle = null;
            target.mRvDatas = null;
            target.mLlRecovery = null;
            target.mLlView = null;
            target.mLlSetting = null;
            target.mSvState = null;
            // Removing the listeners drops the anonymous classes that hold the activity.
            this.viewLlRecovery.setOnClickListener(null);
            this.viewLlRecovery = null;
            this.viewLlView.setOnClickListener(null);
            this.viewLlView = null;
            this.viewLlSetting.setOnClickListener(null);
            this.viewLlSetting = null;
        }
    }
}
