/*
 * Displays the messages of one SMS thread in a list and routes the recover and settings buttons to
 * a detail presenter. onCreate builds the views, closes the screen when the thread, its stamp or
 * the settings are missing, and otherwise hands thread and settings to the presenter. The list
 * adapter is created only when showItems is called, and later updates come through refreshData and
 * scrollToPosition.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.bean.FolderNode;
import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.proto.sms.SmsInfo;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.datarecover.setting.CommonSettingActivity;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * Detail screen for one thread. Its input comes through the static currentThread and
 * currentSettings, which must be set before launch and are cleared in onDestroy unless the
 * screen is recreated.
 */
public class SmsDetailActivity extends BaseActivity implements SmsDetailContract.SmsDetailView {

    public static FolderNode currentThread = null;
    public static CommonSettingBean currentSettings = null;
    @BindView(R.id.rv_smsdatas)
    RecyclerView mRvSmsDatas;
    @BindView(R.id.ll_recovery)
    LinearLayout mLlRecovery;
    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.ll_view)
    AutoLinearLayout mLlView;

    private SmsDetailContract.SmsDetailPresenter presenter;
    private WrapContentLinearLayoutManager layoutManager;
    private SmsDetailAdapter adapter;
    private SmsInfo latestSms;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }


    /**
     * Views are bound before the toolbar and list are configured, because both are used right
     * after binding.
     */
    private void initViews() {
        setContentView(R.layout.activity_sms_detail);
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // finish() does not end onCreate, so the return keeps the rest of setup from running
        // without a thread.
        if (currentThread == null || currentThread.stamp == null) {
            finish();
            return;
        }
        // The title falls back to the thread address when the stamp's name is null or empty, e.g.
        // a name of "" shows the address.
        if (currentThread == null || currentThread.stamp == null || currentThread.stamp.getName() == null || currentThread.stamp.getName().compareTo("") == 0) {
            setTitle(currentThread.address);
        } else {
            setTitle(currentThread.stamp.getName());
        }
        this.latestSms = currentThread.stamp;
        layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Items stack from the bottom, so a long thread opens at its newest end.
        layoutManager.setStackFromEnd(true);
        mRvSmsDatas.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRvSmsDatas.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvSmsDatas.getItemAnimator().setAddDuration(0);
        mRvSmsDatas.getItemAnimator().setChangeDuration(0);
        mRvSmsDatas.getItemAnimator().setMoveDuration(0);
        mRvSmsDatas.getItemAnimator().setRemoveDuration(0);
        mLlView.setVisibility(View.GONE);

        // Recover is enabled only when the thread's state is 1 or 2.
        if (currentThread.state == 2 || currentThread.state == 1) {
            setRecoverEnabled(true);
        } else {
            setRecoverEnabled(false);
        }
        // Missing settings also close the screen, before any presenter is created.
        if (currentThread == null || currentSettings == null) {
            finish();
            return;
        }
        presenter = new SmsDetailPresenterImpl();
        setPresenter(presenter);
        initPresenter(currentThread, currentSettings);
    }

    public void initPresenter(final FolderNode currentThread, final CommonSettingBean currentSettings) {
        // The settings are passed before the thread.
        presenter.setCommonSetting(currentSettings);
        presenter.setCurrentThread(currentThread);
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showList() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the statics stop holding the thread once the screen is gone. The next launch
        // must set them again; a recreated screen (rotation) keeps them.
        if (!isChangingConfigurations()) {
            currentThread =null;
            currentSettings = null;
        }
    }

    @Override
    public void showItems(List<TimedItem> items) {
        // adapter exists only after this runs, and refreshData relies on that.
        adapter = new SmsDetailAdapter(context, items, presenter);
        mRvSmsDatas.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setRecoverEnabled(boolean enabled) {

        mLlRecovery.setEnabled(enabled);


    }

    /**
     * Each click is delegated to the presenter first, then logged as an analytics event.
     */
    @OnClick({R.id.ll_recovery, R.id.ll_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recovery:
                presenter.onRecoverClick();
                Analytics.logEvent(context, "scan_sms_recover");
                break;
            case R.id.ll_setting:
                presenter.showSettings();
                Analytics.logEvent(context, "scan_sms_setting");
                break;
        }
    }

    @Override
    public void openSetting(CommonSettingBean settings) {
        // Opens the settings screen, passing the given settings in the bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonSettingActivity.EXTRA_COMMON_SETTING, settings);

        ActivityNavigator.startActivity(context, CommonSettingActivity.class, bundle);


    }
    @Override
    public void showBillingError() {
        DialogHelper.showTitledMessageDialog(context, R.string.activity_scan_purchase_fail_title, R.string.activity_scan_purchase_fail_tip, R.string.activity_scan_ok);

    }



    @Override
    public void scrollToPosition(int position) {
        // An offset of 0 puts the item at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }
}
