/*
 * Shows a WhatsApp conversation as a list anchored at the bottom, with recovery, view and setting
 * bars below it, as the view half of an MVP pair. onCreate copies the static record and setting
 * into a WhatsAppDetailPresenterImpl, builds the toolbar, list and bars, and then attaches the
 * presenter. The WhatsAppDetailView methods, such as showLoading, showItems and notifyDataChanged,
 * are how that presenter drives the screen. Bar taps reach onViewClicked, and Back first closes
 * the one-time guide while it is open.
 */
package com.tormedor.mobisaver.mvp.datarecover.whatsapp.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.datarecover.setting.CommonSettingActivity;
import com.tormedor.mobisaver.mvp.datarecover.whatsapp.recovered.WhatsAppRecoveredActivity;
import com.tormedor.mobisaver.widget.GuideView;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * Shows one WhatsApp conversation. Its input comes through the static record and setting fields,
 * which must be set before this activity starts. onDestroy clears them, unless the activity is
 * recreated for a configuration change.
 */
public class WhatsAppDetailActivity extends BaseActivity implements WhatsAppDetailContract.WhatsAppDetailView {

    /**
     * In this class it is read by initData and cleared by onDestroy; once bindRecord hands it
     * over, the presenter keeps its own reference.
     */
    public static DateGroup record = null;

    public static CommonSettingBean setting = null;

    private WhatsAppDetailContract.WhatsAppDetailPresenter presenter;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Created anew by each showItems call; notifyDataChanged relies on showItems having run first,
     * since this stays null until then.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Null until showGuide runs; onKeyDown checks for that before asking whether it is dismissed.
     */
    private GuideView guideView;
    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.rv_datas)
    RecyclerView mRvDatas;
    @BindView(R.id.ll_recovery)
    AutoLinearLayout mLlRecovery;
    @BindView(R.id.ll_view)
    AutoLinearLayout mLlView;
    @BindView(R.id.ll_setting)
    AutoLinearLayout mLlSetting;
    @BindView(R.id.sv_state)
    MultiStateView mSvState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before setPresenter, so the presenter already holds the record and
        // setting when it is attached. It also runs before initView, so the title can read
        // getRecord().
        this.presenter = new WhatsAppDetailPresenterImpl();
        this.initData();
        this.initView();
        this.setPresenter(this.presenter);
    }

    private void initView() {
        this.setContentView(R.layout.activity_whatsapp_detail);
        ButterKnife.bind(this);
        this.setSupportActionBar(this.mTlTitle);
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatsAppDetailActivity.this.finish();
            }
        });
        this.mSvState.setEmptyIcon(R.drawable.whatsapp_gray);
        // Stacking from the end anchors the list at the bottom, like a chat.
        this.layoutManager = new WrapContentLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.layoutManager.setStackFromEnd(true);
        this.mRvDatas.setLayoutManager(this.layoutManager);
        ((SimpleItemAnimator) this.mRvDatas.getItemAnimator()).setSupportsChangeAnimations(false);
        // Together with the change-animation switch above, zero durations make check-state updates
        // and notifyDataSetChanged redraw rows at once instead of cross-fading or sliding them.
        this.mRvDatas.getItemAnimator().setAddDuration(0L);
        this.mRvDatas.getItemAnimator().setChangeDuration(0L);
        this.mRvDatas.getItemAnimator().setMoveDuration(0L);
        this.mRvDatas.getItemAnimator().setRemoveDuration(0L);
        // isPremium() returns false here, so all three bars are shown.
        this.mLlView.setVisibility(this.isPremium() ? View.GONE : View.VISIBLE);
        this.mLlRecovery.setVisibility(this.isPremium() ? View.GONE : View.VISIBLE);
        this.mLlSetting.setVisibility(this.isPremium() ? View.GONE : View.VISIBLE);
        // initData may already have called finish() with no record, but onCreate still runs on, so
        // the title is set only when the presenter has a record.
        if (this.presenter.getRecord() != null) {
            actionBar.setTitle(this.presenter.getRecord().name);
        }

    }

    public void initData() {
        // Both statics must be set; if either is null the activity asks to finish, though finish()
        // does not stop the rest of onCreate.
        if (record != null && setting != null) {
            this.bindRecord(record, setting);
        } else {
            this.finish();
        }

    }

    public void bindRecord(DateGroup record, CommonSettingBean setting) {
        this.presenter.setSetting(setting);
        this.presenter.setRecord(record);
    }

    @Override
    public void scrollToPosition(int pos) {
        // An offset of 0 puts the row at position pos flush with the top of the list.
        this.layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    @Override
    public void showLoading() {
        this.mSvState.showLoading();
    }

    @Override
    public void showEmpty() {
        this.mSvState.showEmpty();
    }

    @Override
    public void showItems(List<FileItem> items) {
        // readOnly is taken from isPremium(), which is false, so rows show their check views and
        // get no long-press copy handler.
        this.adapter = new WhatsAppDetailAdapter(this.context, items, this.presenter, this.isPremium());
        this.mRvDatas.setAdapter(this.adapter);
    }

    @Override
    public void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isPremium() {
        return false;
    }

    @Override
    public void setRecoverEnabled(boolean isEnabled) {
        // Enables or disables the whole recovery bar; a disabled view does not fire its click
        // listener, so onViewClicked is not reached from it.
        this.mLlRecovery.setEnabled(isEnabled);
    }

    @Override
    public void showGuideIfFirst() {
        // The flag is written before the guide shows, so the guide appears once for as long as the
        // stored preference survives, even if the user leaves at once.
        boolean guideShown = (Boolean) SharedPrefs.getPref("first_show_recover_guide", false);
        if (!guideShown) {
            SharedPrefs.putPref("first_show_recover_guide", true);
            this.showGuide();
        }

    }

    private void showGuide() {
        // The guide circles the view bar with radius 80, uses the BOTTOM arrow side, and closes on
        // a tap.
        this.guideView = GuideView.newBuilder(this).setTargetView(this.mLlView).setCustomView(View.inflate(this.context, R.layout.layout_guide, null)).setDirection(GuideView.GuideArrowSide.BOTTOM).setShape(GuideView.GuideShape.CIRCULAR).setOnClickExit(true).setRadius(80).build();
        this.guideView.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // While a guide exists and guideView.isDismissed() is false, Back goes to
        // guideView.dismiss() and is consumed instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.guideView != null && !this.guideView.isDismissed()) {
            this.guideView.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, keyEvent);
        }

        return handled;
    }

    @OnClick({R.id.ll_recovery, R.id.ll_view, R.id.ll_setting})
    public void onViewClicked(View view) {
        // Recovery goes through the presenter's checkPurchaseAndRecover before the event is
        // logged; the view bar opens the recovered-items screen with no extras; the setting bar
        // hands the presenter's current setting to CommonSettingActivity as a parcelable.
        switch (view.getId()) {
            case R.id.ll_recovery:
                this.presenter.checkPurchaseAndRecover();
                Analytics.logEvent(this.context, "scan_whatsapp_recover");
                break;
            case R.id.ll_view:
                ActivityNavigator.startActivity(this.context, WhatsAppRecoveredActivity.class, null);
                break;
            case R.id.ll_setting:
                Bundle bundle = new Bundle();
                bundle.putParcelable(CommonSettingActivity.EXTRA_COMMON_SETTING, this.presenter.getSetting());
                ActivityNavigator.startActivity(this.context, CommonSettingActivity.class, bundle);
                Analytics.logEvent(this.context, "scan_whatsapp_setting");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a later launch without fresh values finishes in initData instead of showing
        // the previous record. Kept when the activity is only recreated for a configuration change.
        if (isChangingConfigurations()) return;
        record = null;
        setting = null;
    }

    @Override
    public void showPurchaseFailDialog() {
        DialogHelper.showTitledMessageDialog(this.context, R.string.activity_scan_purchase_fail_title, R.string.activity_scan_purchase_fail_tip, R.string.activity_scan_ok);
    }
}
