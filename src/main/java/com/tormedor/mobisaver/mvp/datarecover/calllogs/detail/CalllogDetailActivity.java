/*
 * Builds the detail screen in onCreate. It binds views with ButterKnife, creates the presenter,
 * fills the name and number header from the group's latest record and hands the group to
 * CalllogDetailAdapter for one row per call. A click on the recovery row passes the same group to
 * the presenter. showRecoveryStatus and showPurchaseFailure are this screen's side of
 * CalllogDetailContract. showRecoveryStatus reads currentRecord without a null check, so it may
 * run only while that field is set.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Shows one call log group handed over through the static currentRecord. Without it, or without
 * its record, the screen finishes at once.
 */
public class CalllogDetailActivity extends BaseActivity implements CalllogDetailContract.CalllogDetailView {

    /**
     * Must be set before this activity starts; onDestroy clears it unless the screen is recreated.
     */
    public static ItemGroup currentRecord = null;
    @BindView(R.id.iv_callphoto)
    ImageView mIvPhoto;
    @BindView(R.id.tv_callname)
    TextView mTvName;
    @BindView(R.id.tv_callnumber)
    TextView mTvNumber;
    @BindView(R.id.rv_callldatas)
    RecyclerView mRvDatas;
    @BindView(R.id.ll_collrecovery)
    AutoLinearLayout mLlRecovery;
    @BindView(R.id.iv_callstatus)
    ImageView mIvStatus;

    private CalllogDetailAdapter adapter;
    private CalllogDetailContract.Presenter presenter;

    private CallLogEntryProto callLog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is not declared in this class and comes from BaseActivity, so initViews runs
        // only after super.onCreate.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_calllog_detail);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);
        presenter = new CallLogDetailPresenter();
        setPresenter(presenter);
        if (currentRecord != null && currentRecord.record != null) {
            callLog = currentRecord.record;
            String name = currentRecord.record.getName();
            String number = currentRecord.record.getNumber();
            // When the name equals the number, for example both "12345", the name line is hidden
            // and the value appears once, in the number line.
            if (name != null && name.compareTo(number) == 0) {
                mTvName.setVisibility(View.GONE);
                mTvNumber.setText(currentRecord.record.getName());
            } else {
                mTvNumber.setText(number);
                mTvName.setText(name);
            }
            mRvDatas.setLayoutManager(new WrapContentLinearLayoutManager(context));
            ((SimpleItemAnimator) mRvDatas.getItemAnimator()).setSupportsChangeAnimations(false);
            // All four item animation durations are zero, so rows appear, change, move and vanish
            // without animation.
            mRvDatas.getItemAnimator().setAddDuration(0);
            mRvDatas.getItemAnimator().setChangeDuration(0);
            mRvDatas.getItemAnimator().setMoveDuration(0);
            mRvDatas.getItemAnimator().setRemoveDuration(0);

            // The adapter sorts currentRecord.items in place, so the order changes in the shared
            // group too.
            adapter = new CalllogDetailAdapter(context, currentRecord);
            mRvDatas.setAdapter(adapter);
        } else {
            // With no group to show, the screen closes before any status or click can read
            // currentRecord.
            finish();
        }
    }


    @Override
    public void showRecoveryStatus() {
        // These are the defaults. A recoverState of 0 or any other unlisted value leaves the icon
        // hidden and the recovery row disabled.
        mIvStatus.setVisibility(View.INVISIBLE);
        mLlRecovery.setEnabled(false);
        // 1 = recovered, -2 = recovery failed, -1 = not recovered yet
        if (currentRecord.recoverState == 1) {
            mIvStatus.setVisibility(View.VISIBLE);
            // The selected flag is what tells success (true) from failure (false); the icon's
            // drawable decides how each looks.
            mIvStatus.setSelected(true);
        } else if (currentRecord.recoverState == -2) {
            mIvStatus.setVisibility(View.VISIBLE);
            mIvStatus.setSelected(false);
        } else if (currentRecord.recoverState == -1) {
            // Only a group still waiting for recovery makes the recovery row clickable again.
            mLlRecovery.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps the finished group from outliving the screen; a
        // recreated screen (rotation) still needs it.
        if (!isChangingConfigurations())
            currentRecord = null;
    }

    @OnClick({R.id.ll_collrecovery, R.id.ll_back})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_collrecovery:
                // The null check guards a click that arrives after onDestroy has cleared the
                // static field.
                if (currentRecord != null) {
                    presenter.recoverCallLogs(currentRecord);
                    // The event is logged only when a group was actually handed to the presenter.
                    Analytics.logEvent(context, "scan_calllog_recover");
                }
                break;
        }
    }

    @Override
    public void showPurchaseFailure() {
        // Arguments are string resources for the title, the message and the single confirm button.
        DialogHelper.showTitledMessageDialog(context,
                R.string.activity_scan_purchase_fail_title,
                R.string.activity_scan_purchase_fail_tip,
                R.string.activity_scan_ok);
    }
}
