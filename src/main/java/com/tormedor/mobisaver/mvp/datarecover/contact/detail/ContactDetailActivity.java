/*
 * Shows one recovered contact's fields and lets the user recover it. The record is read from the
 * static currentRecord rather than the intent. bindContact fills the list in a fixed order, and
 * the adapter relies on that order to group icons and dividers. A tap on the recovery row hands
 * the record to the presenter. The presenter changes its recoverState and calls updateStatus back
 * to redraw the status icon and the button.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact.detail;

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
import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.proto.model.CallLogRecord;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ImageLoader;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailActivity extends BaseActivity implements ContactDetailContract.View {
    @BindView(R.id.iv_photo) ImageView mIvPhoto;
    @BindView(R.id.iv_status) ImageView mIvStatus;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.rv_datas) RecyclerView mRvDatas;
    @BindView(R.id.ll_recovery) AutoLinearLayout mLlRecovery;

    private CallLogRecord contact;
    private ContactDetailContract.Presenter presenter;
    private ContactDetailAdapter adapter;
    List items = new ArrayList();
    /**
     * Shared slot for the record on show. It is read in initViews, passed to the presenter on the
     * recovery tap, and reset in onDestroy. Being static, it holds one record at a time.
     */
    public static ChatSummary currentRecord = null;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init presenter
        presenter = new ContactDetailPresenter();

        // initViews must run first because it inflates and binds the views and sets contact. If it
        // finished the activity for a missing record, bindContact's null check turns it into a
        // no-op.
        initViews();
        bindContact();
        setPresenter(presenter);
    }

    private void initViews() {
        setContentView(R.layout.activity_contact_detail);
        ButterKnife.bind(this);

        if (currentRecord == null || currentRecord.contact == null) {
            finish();
            return;
        }

        contact = currentRecord.contact;

        mRvDatas.setLayoutManager(new WrapContentLinearLayoutManager(context));
        ((SimpleItemAnimator) mRvDatas.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvDatas.getItemAnimator().setAddDuration(0);
        mRvDatas.getItemAnimator().setChangeDuration(0);
        mRvDatas.getItemAnimator().setMoveDuration(0);
        mRvDatas.getItemAnimator().setRemoveDuration(0);

        adapter = new ContactDetailAdapter(context, items);
        mRvDatas.setAdapter(adapter);
    }

    /**
     * Maps recoverState to the UI. 1 shows the status icon selected, and -2 shows it unselected.
     * -1 keeps the icon hidden but enables the recovery row. Any other value, such as the 0 set
     * while recovering, hides the icon and disables the row. The reset lines come first so each
     * call starts from the hidden, disabled state.
     */
    @Override public void updateStatus() {
        if (null == currentRecord || null == contact) return;
        mIvStatus.setVisibility(View.INVISIBLE);
        mLlRecovery.setEnabled(false);
        if (currentRecord.recoverState == 1) {
            mIvStatus.setVisibility(View.VISIBLE);
            mIvStatus.setSelected(true);
        } else if (currentRecord.recoverState == -2) {
            mIvStatus.setVisibility(View.VISIBLE);
            mIvStatus.setSelected(false);
        } else if (currentRecord.recoverState == -1) {
            mLlRecovery.setEnabled(true);
        }
    }

    private void bindContact() {
        if (currentRecord == null || contact == null) return;
        mTvName.setText(contact.getDisplayName());
        updateStatus();

        ImageLoader.loadUserAvatar(mIvPhoto, contact.getPhotoPath());
        // The order here is the display order: emails, phones, addresses, then the other kinds.
        // The adapter hides a row's icon when the previous row has the same type, so keeping each
        // kind together gives one icon per group.
        if (!EmptyUtils.isEmpty(contact.getEmailList())) items.addAll(contact.getEmailList());
        if (!EmptyUtils.isEmpty(contact.getPhoneList())) items.addAll(contact.getPhoneList());
        if (!EmptyUtils.isEmpty(contact.getAddressList())) items.addAll(contact.getAddressList());
        if (!EmptyUtils.isEmpty(contact.getNicknameList())) items.addAll(contact.getNicknameList());
        if (!EmptyUtils.isEmpty(contact.getOrganizationList())) items.addAll(contact.getOrganizationList());
        if (!EmptyUtils.isEmpty(contact.getSipAddressList())) items.addAll(contact.getSipAddressList());
        if (!EmptyUtils.isEmpty(contact.getRelationList())) items.addAll(contact.getRelationList());
        if (!EmptyUtils.isEmpty(contact.getWebsiteList())) items.addAll(contact.getWebsiteList());
        if (contact.hasNote()) items.add(contact.getNote());
        if (contact.hasMemo() && !EmptyUtils.isEmpty(contact.getMemo())) items.add(contact.getMemo());
        if (contact.getNicknameCount() > 0 && !EmptyUtils.isEmpty(contact.getNickname(0).getNickname())) items.add(contact.getNickname(0));

        adapter.notifyDataSetChanged();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The record is kept across a configuration change so the recreated activity finds it.
        // Otherwise it is cleared, so the next screen cannot pick up an old record.
        if (!isChangingConfigurations()) currentRecord = null;
    }

    @OnClick({R.id.ll_left, R.id.ll_recovery}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left: {
                finish();
                break;
            }
            case R.id.ll_recovery: {
                // Passes the static record rather than the contact field, because the presenter
                // updates recoverState on the ChatSummary that updateStatus reads.
                presenter.recover(currentRecord);
                Analytics.logEvent(context, "scan_contacts_recover");
                break;
            }
        }
    }

    @Override
    public void showPurchaseError() {
        DialogHelper.showTitledMessageDialog(context, R.string.activity_scan_purchase_fail_title,
                R.string.activity_scan_purchase_fail_tip, R.string.activity_scan_ok);
    }
}
