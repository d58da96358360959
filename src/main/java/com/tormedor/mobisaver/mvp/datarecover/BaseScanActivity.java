/*
 * Abstract screen that lists the items a data-recovery scan finds and lets the user pause, resume,
 * filter, select all, open settings and recover. Subclasses supply the adapter and the presenter.
 * The presenter drives the screen through the ScanContract.ScanView callbacks, and taps and search
 * text go back to it. The adapter exists only after showItems, so the refresh, insert and change
 * callbacks rely on showItems having run first. Background work is counted in busyCount through
 * onTaskStarted and onTaskFinished; that count decides how leaving is confirmed and when the
 * results toast and the one-time recover guide appear.
 */
package com.tormedor.mobisaver.mvp.datarecover;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.util.ToastUtils;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.datarecover.setting.CommonSettingActivity;
import com.tormedor.mobisaver.widget.GuideView;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.MultiStateView;
import com.tormedor.mobisaver.widget.layoutmanager.WrapContentLinearLayoutManager;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

/**
 * description： 基类扫描界面
 */
public abstract class BaseScanActivity<T> extends BaseActivity implements ScanContract.ScanView<T> {
    @BindView(R.id.rv_datas) RecyclerView mRvDatas;
    @BindView(R.id.tl_title) Toolbar mTlTitle;
    @BindView(R.id.sv_search) SearchView mSvSearch;
    @BindView(R.id.ll_recovery)
    AutoLinearLayout mLlRecovery;
    @BindView(R.id.ll_view) AutoLinearLayout mLlView;
    @BindView(R.id.pb_progress) ProgressBar mPbProgress;
    @BindView(R.id.tv_scan_first_tip) TextView mTvScanFirstTip;
    @BindView(R.id.tv_scan_second_tip) TextView mTvScanSecondTip;
    @BindView(R.id.iv_pause) ImageView mIvPause;
    @BindView(R.id.iv_resume) ImageView mIvResume;
    @BindView(R.id.sv_state) MultiStateView mSvState;
    @BindView(R.id.cb_selectall) MultiCheckBox mCBselectall;

    /**
     * Stays null until showRecoverGuide runs; the back key checks it so that a showing guide is
     * dismissed before exit is considered.
     */
    private GuideView guideView;
    /**
     * Replaced on every showItems call; refreshData, onItemInserted and onItemChanged dereference
     * it, so they must not run before the first showItems.
     */
    private RecyclerView.Adapter adapter;
    /**
     * First tip text saved by onScanPause so that onScanResume can restore the scanning message it
     * overwrote.
     */
    private String pausedTipText;

    private BaseScanPresenter presenter;
    private int busyCount; // 正在进行的任务数，当所有任务都完成时，此值为0
    /**
     * Latches true once any finished task found something and stays set until all running tasks
     * have finished, when the toast is shown and it is cleared.
     */
    private boolean needsGuide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake for as long as this window is shown, so a long scan is not cut
        // short by the display sleeping.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Assigned before initViews because the search listener installed there forwards every
        // query change to this field.
        presenter = createPresenter();
        initViews();
        setPresenter(presenter);
    }

    private void initViews() {
        setContentView(R.layout.activity_base_scan);
        ButterKnife.bind(this);

        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirmExit();
            }
        });

        // With the default empty string, or any value other than root_and_permit (case ignored),
        // the empty-state tip is switched to the text that mentions root.
        String key = (String)SharedPrefs.getPref("root_state","");
        if(!"root_and_permit".equalsIgnoreCase(key)) {
            mSvState.setEmptyTip(ResourceUtils.getString(R.string.general_empty_and_root));
        }
        // Zero is the hook's "no override" value, so the state view keeps its own empty icon.
        if(getEmptyIcon() != 0) {
            mSvState.setEmptyIcon(getEmptyIcon());
        }
        mRvDatas.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Null from the default hook means no divider or other decoration is added.
        if(getItemDecoration() != null) {
            mRvDatas.addItemDecoration(getItemDecoration());
        }
        ((SimpleItemAnimator)mRvDatas.getItemAnimator()).setSupportsChangeAnimations(false);//解决刷新item闪烁现象
        // With every duration at zero, rows that the scan inserts or changes show up at once with
        // no animation.
        mRvDatas.getItemAnimator().setAddDuration(0);
        mRvDatas.getItemAnimator().setChangeDuration(0);
        mRvDatas.getItemAnimator().setMoveDuration(0);
        mRvDatas.getItemAnimator().setRemoveDuration(0);

        // The search box is kept expanded but has its focus cleared and is made unfocusable, so
        // the keyboard does not open when the screen appears.
        mSvSearch.onActionViewExpanded();
        mSvSearch.clearFocus();
        mSvSearch.setFocusable(false);
        mSvSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String queryText) {
                return false;
            }

            @Override public boolean onQueryTextChange(String queryText) {
                // Each keystroke goes to the presenter, which owns the filtering; returning false
                // leaves the SearchView's default handling in place.
                presenter.setKeyword(queryText);
                return false;
            }
        });

        // Initial state: a count of zero, nothing found, recovery disabled, and the recover view
        // hidden until a subclass calls setRecoverClickListener.
        showScanning(0);
        showFoundTip(0, 0);
        setRecoveryEnabled(false);
        mLlView.setVisibility(View.GONE);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public int getEmptyIcon() {
        return 0;
    }

    @Override
    public void showItems(List<T> data) {
        adapter = createAdapter(data);
        mRvDatas.setAdapter(adapter);
    }

    public BaseScanPresenter getPresenter() {
        return presenter;
    }

    /**
     * After a full refresh the presenter recomputes the button states so they match the new data.
     */
    @Override public void refreshData() {
        adapter.notifyDataSetChanged();
        presenter.updateButtons();
    }

    @Override public void onItemInserted(int pos) {
        adapter.notifyItemInserted(pos);
        presenter.updateButtons();
    }

    /**
     * Unlike insert and refresh, a single-item change does not ask the presenter to update the
     * buttons.
     */
    @Override public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override public void updateProgress(int progress) {
        mPbProgress.setProgress(progress);
    }

    @Override public void showScanning(int number) {
        mTvScanFirstTip.setText(ResourceUtils.getFormattedString(R.string.activity_scan_scanning_progress, number));
        mIvResume.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);
    }

    /**
     * With no ignored items only the found count is shown; otherwise the message also carries a
     * clickable settings link.
     */
    @Override public void showFoundTip(int number, int ignoredNumber) {
        if (ignoredNumber == 0) {
            mTvScanSecondTip.setText(ResourceUtils.getFormattedString(R.string.activity_contact_items_found, number));
        } else {
            String settingsText = ResourceUtils.getString(R.string.activity_scan_files_settings);
            String fullString = ResourceUtils.getFormattedString(R.string.activity_contact_items_found_and_ignore, number, ignoredNumber, settingsText);
            SpannableString spanString = new SpannableString(fullString);

            SettingLinkSpan span = new SettingLinkSpan();
            // The link covers the settings text and assumes exactly one character follows it; for
            // a 30-character message with an 8-character settings text, the span runs from 21 to
            // 29.
            spanString.setSpan(span, fullString.length() - settingsText.length() -1, fullString.length() -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvScanSecondTip.setText(spanString);
            // LinkMovementMethod is what makes the span react to taps; the transparent highlight
            // hides the colored press background.
            mTvScanSecondTip.setMovementMethod(LinkMovementMethod.getInstance());
            mTvScanSecondTip.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override public void showScanCompleted() {
        // confirmExit compares the tip against this exact text to decide whether the scan is
        // finished.
        mTvScanFirstTip.setText(ResourceUtils.getString(R.string.activity_scan_scan_completed));
        mIvResume.setVisibility(View.GONE);
        mIvPause.setVisibility(View.GONE);
    }

    @Override public void setRecoveryEnabled(boolean enabled) {
        mLlRecovery.setEnabled(enabled);
    }

    @Override public void setSelectAllState(int state) {
        mCBselectall.setChecked(state);
    }

    @Override public void openSetting(final CommonSettingBean commonSettingBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CommonSettingActivity.EXTRA_COMMON_SETTING, commonSettingBean);
        ActivityNavigator.startActivity(context, CommonSettingActivity.class,bundle);
    }

    /**
     * Showing the view matters beyond the click: onTaskFinished shows the recover guide only while
     * this view is visible.
     */
    public void setRecoverClickListener(View.OnClickListener recoverClickListener) {
        mLlView.setVisibility(View.VISIBLE);
        mLlView.setOnClickListener(recoverClickListener);
    }

    /**
     * The presenter handles the action first; then an analytics event is chosen by scan type, and
     * other scan types log nothing.
     */
    @OnClick(R.id.ll_recovery) public void onRecovery() {
        presenter.onRecoverClicked();

        if (presenter.getScanType() == DataRecoveryCaller.SCAN_CONTACTS) {
            Analytics.logEvent(context, "scan_contacts_recover");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_SMS) {
            Analytics.logEvent(context, "scan_sms_recover");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_CALLLOG) {
            Analytics.logEvent(context, "scan_calllog_recover");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_WHATSAPP) {
            Analytics.logEvent(context, "scan_whatsapp_recover");
        }
    }

    @Override public void trackPurchase() {
        if (presenter.getScanType() == DataRecoveryCaller.SCAN_CONTACTS) {
            Analytics.logEvent(context, "scan_contacts_purchase");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_SMS) {
            Analytics.logEvent(context, "scan_sms_purchase");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_CALLLOG) {
            Analytics.logEvent(context, "scan_calllog_purchase");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_WHATSAPP) {
            Analytics.logEvent(context, "scan_whatsapp_purchase");
        }
    }

    @OnClick(R.id.ll_setting) public void onSetting() {
        presenter.showSettings();

        if (presenter.getScanType() == DataRecoveryCaller.SCAN_CONTACTS) {
            Analytics.logEvent(context, "scan_contacts_setting");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_SMS) {
            Analytics.logEvent(context, "scan_sms_setting");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_CALLLOG) {
            Analytics.logEvent(context, "scan_calllog_setting");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_WHATSAPP) {
            Analytics.logEvent(context, "scan_whatsapp_setting");
        }
    }

    @OnClick(R.id.iv_pause) public void onScanPause() {
        // The current scanning text is saved before the paused message overwrites it.
        pausedTipText = mTvScanFirstTip.getText().toString();
        mTvScanFirstTip.setText(ResourceUtils.getString(R.string.activity_scan_scan_paused));
        presenter.pause();
        mIvResume.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(View.GONE);
        presenter.updateButtons();

        if (presenter.getScanType() == DataRecoveryCaller.SCAN_CONTACTS) {
            Analytics.logEvent(context, "scan_contacts_pause");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_SMS) {
            Analytics.logEvent(context, "scan_sms_pause");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_CALLLOG) {
            Analytics.logEvent(context, "scan_calllog_pause");
        } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_WHATSAPP) {
            Analytics.logEvent(context, "scan_whatsapp_pause");
        }
    }

    @OnClick(R.id.iv_resume) public void onScanResume() {
        mTvScanFirstTip.setText(pausedTipText);
        presenter.resume();
        mIvResume.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);
        presenter.updateButtons();
    }

    /**
     * Cycles the checkbox: state 2 becomes 0, and any other state becomes 2. The presenter always
     * receives the state from before the click, for example 1 when going from 1 to 2.
     */
    @OnClick(R.id.al_selectallview) public void onSelectAll() {
        if (mCBselectall.getChecked() == 2) {
            mCBselectall.setChecked(0);
            presenter.onSelectAllClicked(2);
        } else if (mCBselectall.getChecked() == 1) {
            mCBselectall.setChecked(2);
            presenter.onSelectAllClicked(1);
        } else {
            mCBselectall.setChecked(2);
            presenter.onSelectAllClicked(0);
        }
    }

    public abstract RecyclerView.Adapter createAdapter(List<T> list);

    public abstract BaseScanPresenter createPresenter();

    @Override public void showLoading() {
        mSvState.showLoading();
    }

    @Override public void showContent() {
        mSvState.showContent();
    }

    @Override public void showError() {
        mSvState.showError();
    }

    /**
     * Link inside the found tip; a tap opens the settings and logs the same per-type event as the
     * settings button.
     */
    class SettingLinkSpan extends ClickableSpan {
        @Override public void onClick(View widget) {
            presenter.showSettings();
            if (presenter.getScanType() == DataRecoveryCaller.SCAN_CONTACTS) {
                Analytics.logEvent(context, "scan_contacts_setting");
            } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_SMS) {
                Analytics.logEvent(context, "scan_sms_setting");
            } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_CALLLOG) {
                Analytics.logEvent(context, "scan_calllog_setting");
            } else if (presenter.getScanType() == DataRecoveryCaller.SCAN_WHATSAPP) {
                Analytics.logEvent(context, "scan_whatsapp_setting");
            }
        }

        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The link text is drawn in one fixed ARGB color that replaces the color set by the
            // superclass.
            ds.setColor(0xFF518AFF);
        }
    }

    /**
     * Back is always consumed: it dismisses a showing guide, and otherwise goes through
     * confirmExit rather than closing the activity directly.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (guideView != null && !guideView.isDismissed()) {
                guideView.dismiss();
            } else {
                confirmExit();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Hook run only when the user confirms leaving while tasks are still running.
     */
    public void onBeforeLeave() {}

    /**
     * Three cases: idle with the completed text shown exits at once; running tasks ask with the
     * recover-leave message; idle but not completed, for example paused, asks with the plain leave
     * message.
     */
    private void confirmExit() {
        final CharSequence scanTip = mTvScanFirstTip.getText();
        // 扫描已完成且没有进行中的任务时直接退出，否则弹窗确认
        if (busyCount == 0 && !EmptyUtils.isEmpty(scanTip)
                && scanTip.toString().equals(ResourceUtils.getString(R.string.activity_scan_scan_completed))) {
            finish();
        } else if (busyCount != 0) {
            DialogHelper.showMessageDialog(context, R.string.activity_scan_leave_recover_page, R.string.activity_scan_ok,
                    R.string.activity_scan_cancel, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // busyCount is checked again because tasks may have finished while the
                            // dialog was open, and the hook should run only if work is still going
                            // on.
                            if (busyCount != 0) {
                                onBeforeLeave();
                            }
                            finish();
                        }
                    });
        } else {
            DialogHelper.showMessageDialog(context, R.string.activity_scan_leave_page, R.string.activity_scan_ok,
                    R.string.activity_scan_cancel, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }
    }

    @Override public void onTaskStarted() {
        busyCount++;
    }

    /**
     * Example: two tasks start, so busyCount is 2; the first ends with a find (1, needsGuide
     * true), the second with none (0), so onAllTasksDone runs, then the toast and possibly the
     * guide.
     */
    @Override public void onTaskFinished(boolean foundAnything) {
        busyCount--;
        if (foundAnything) {
            needsGuide = true;
        }
        if (busyCount == 0) {
            onAllTasksDone();
        }
        if (busyCount == 0 && needsGuide) {
            if (mLlView.getVisibility() == View.VISIBLE) {
                onResultsShown();
                // A stored flag limits the guide to a single showing; it is set before the guide
                // is shown.
                if (!(boolean)SharedPrefs.getPref("first_show_recover_guide", false)) {
                    SharedPrefs.putPref("first_show_recover_guide", true);
                    showRecoverGuide();
                }
            }
            ToastUtils.show(ResourceUtils.getString(getToastMessageRes()));
            needsGuide = false;
        }
    }

    /**
     * Hook called when results are ready and the recover view is visible, just before the guide
     * check.
     */
    public void onResultsShown() {}

    /**
     * Default toast text shown when all tasks are done and something was found; subclasses may
     * override it.
     */
    public int getToastMessageRes() {
        return R.string.activity_contact_toast;
    }

    /**
     * Hook run each time the count of running tasks drops back to zero.
     */
    public void onAllTasksDone() {}

    /**
     * The guide points at the recover view and closes on a tap; it is stored so that the back key
     * can dismiss it.
     */
    private void showRecoverGuide() {
        View guideImage = View.inflate(context, R.layout.layout_guide, null);
        guideView = GuideView.newBuilder(this)
                .setTargetView(mLlView)
                .setCustomView(guideImage)
                .setDirection(GuideView.GuideArrowSide.BOTTOM)
                .setShape(GuideView.GuideShape.CIRCULAR)
                .setOnClickExit(true)
                .setRadius(80)
                .build();
        guideView.show();
    }

    @Override public void showPurchaseFailed() {
        DialogHelper.showTitledMessageDialog(context,
                R.string.activity_scan_purchase_fail_title,
                R.string.activity_scan_purchase_fail_tip,
                R.string.activity_scan_ok);
    }
}
