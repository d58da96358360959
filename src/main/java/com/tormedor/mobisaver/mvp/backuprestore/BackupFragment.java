/*
 * Shows how many call-log and SMS entries can be backed up, lets the user pick which to include,
 * and runs the backup while showing its progress. Loading starts in onCreateView and again on each
 * Wrappers.Marker event. resetViews hides the controls, then CountLoader reports the counts to
 * showQueryResult, which fills in the checkboxes and the backup button. A click on the button runs
 * startBackup, which gives BackupManager a task list and reacts to its progress and error
 * callbacks. The state field is changed only through setState; it picks the one visible panel and
 * tells the activity, through isBackingUp, whether a backup is running.
 */
package com.tormedor.mobisaver.mvp.backuprestore;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.Wrappers;
import com.tormedor.mobisaver.model.backup.BackupListener;
import com.tormedor.mobisaver.model.backup.BackupManager;
import com.tormedor.mobisaver.model.backup.CountLoader;
import com.tormedor.mobisaver.mvp.BaseFragment;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.SweepCircleProgressView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupFragment extends BaseFragment {

    private Unbinder unbinder;
    /**
     * Last counts passed to showQueryResult. The completion dialog reads them, so they describe
     * the query that came before the backup.
     */
    private int smsCount = 0;
    private int callLogCount = 0;
    private Context context;
    private CountLoader queryModel;
    /**
     * Kept so onDestroyView can cancel a running backup. It stays null until the first backup
     * starts.
     */
    private BackupManager backupModel;
    /**
     * Holds one of the STATE_ constants once setState has run. Its starting value of 0 matches
     * none of them, so no panel is tied to it.
     */
    private int state = 0;

    /**
     * Panel states used by setState. Each value makes exactly one of the six panel layouts
     * visible.
     */
    private static final int STATE_LOADNG = 1;
    private static final int STATE_FINISHED = 3;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_BACKUP_IN_PROGRESS = 4;
    private static final int STATE_BACKUP_COMPLETE = 5;
    private static final int STATE_ERROR = 6;
    @BindView(R.id.tv_loading_tip)
    TextView mTvLoadingTip;
    @BindView(R.id.ll_backup_loading)
    AutoLinearLayout mLlBackupLoading;
    @BindView(R.id.tv_loading_finished_tip)
    TextView mTvLoadingFinishedTip;
    @BindView(R.id.ll_loading_finished)
    AutoLinearLayout mLlLoadingFinished;
    @BindView(R.id.pv_progress)
    SweepCircleProgressView mPvProgress;
    @BindView(R.id.tv_progress_tip)
    TextView mTvProgressTip;
    @BindView(R.id.ll_backup_progress)
    AutoLinearLayout mLlBackupProgress;
    @BindView(R.id.iv_backup_finished)
    ImageView mIvBackupFinished;
    @BindView(R.id.tv_backup_finished)
    TextView mTvBackupFinished;
    @BindView(R.id.ll_backup_finished)
    AutoLinearLayout mLlBackupFinished;
    @BindView(R.id.tv_sms_count)
    TextView mTvSmsCount;
    @BindView(R.id.cb_sms_backup)
    MultiCheckBox mCbSmsBackup;
    @BindView(R.id.tv_calllog_count)
    TextView mTvCalllogCount;
    @BindView(R.id.cb_calllog_bakcup)
    MultiCheckBox mCbCalllogBakcup;
    @BindView(R.id.tv_backup)
    TextView mTvBackup;
    @BindView(R.id.tv_backup_path)
    TextView mTvBackupPath;
    @BindView(R.id.tv_backup_empty)
    TextView mTvBackupEmpty;
    @BindView(R.id.ll_backup_empty)
    AutoLinearLayout mLlBackupEmpty;
    @BindView(R.id.tv_backup_error)
    TextView mTvBackupError;
    @BindView(R.id.ll_backup_error)
    AutoLinearLayout mLlBackupError;

    /**
     * The activity reads this to decide whether leaving needs confirmation. It is true from
     * startBackup until the complete or error callback changes the state.
     */
    public boolean isBackingUp() {
        return state == STATE_BACKUP_IN_PROGRESS;
    }

    public static BackupFragment newInstance() {
        return new BackupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cached for the analytics call and for the dialog shown from the backup callbacks.
        context = getActivity();
        // This registration is paired with the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_backup, container, false);
        // Binding has to happen before resetViews, because resetViews touches the bound views.
        unbinder = ButterKnife.bind(this, view);
        AutoUtils.auto(view);
        resetViews();
        queryBackupCount();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(Wrappers.Marker marker) {
        if (getContext() != null) {
            resetViews();
            queryBackupCount();
        }
    }

    /**
     * Puts the screen back into its loading look until a new result arrives. The checked states of
     * the boxes are not reset here.
     */
    private void resetViews() {
        setState(STATE_LOADNG);
        mCbSmsBackup.setVisibility(View.INVISIBLE);
        mCbCalllogBakcup.setVisibility(View.INVISIBLE);
        mTvBackup.setVisibility(View.INVISIBLE);
        mTvBackupPath.setVisibility(View.INVISIBLE);
        mTvSmsCount.setText("");
        mTvCalllogCount.setText("");
    }

    private void queryBackupCount() {
        // A new loader is made for each query. An error is shown as counts of zero, which leads to
        // the empty panel.
        queryModel = new CountLoader();
        queryModel.loadCounts(new CountLoader.CountCallback() {
            @Override
            public void onResult(int calllogCount, int smsCount) {
                showQueryResult(calllogCount, smsCount);
            }

            @Override
            public void onError() {
                LogUtils.logDebug("mBackupQueryCount", "onError");
                showQueryResult(0, 0);
            }
        });
    }

    // Check states of MultiCheckBox: 0 = unchecked, 2 = checked
    private void showQueryResult(int calllogCount, int smsCount) {
        // The count callback can arrive after the view is destroyed or the fragment detached, and
        // the views must not be touched then.
        if (getView() == null) {
            return;
        }
        // Example: calllogCount 0 and smsCount 5 give the finished panel, a disabled and unchecked
        // call-log box, and an enabled and checked SMS box. The labels read " (5)" and " (0)", and
        // the button is enabled because one box is checked.
        callLogCount = calllogCount;
        this.smsCount = smsCount;
        if (calllogCount == 0 && smsCount == 0) {
            setState(STATE_EMPTY);
        } else {
            setState(STATE_FINISHED);
            mCbSmsBackup.setVisibility(View.VISIBLE);
            mCbCalllogBakcup.setVisibility(View.VISIBLE);
            mTvBackupPath.setVisibility(View.VISIBLE);
            String path = StoragePaths.getBackupDir();
            mTvBackupPath.setText(ResourceUtils.getFormattedString(R.string.activity_backup_backup_path, path));
            // A type with no entries is disabled and unchecked. A type with entries starts out
            // checked.
            mCbCalllogBakcup.setEnabled(calllogCount != 0);
            mCbCalllogBakcup.setChecked(calllogCount == 0 ? 0 : 2);
            mCbSmsBackup.setEnabled(smsCount != 0);
            mCbSmsBackup.setChecked(smsCount == 0 ? 0 : 2);
        }
        // The button and both count labels are shown in the empty case as well as the finished
        // case.
        mTvBackup.setVisibility(View.VISIBLE);
        mTvSmsCount.setText(" (" + smsCount + ")");
        mTvCalllogCount.setText(" (" + calllogCount + ")");
        // Runs last, so it sees the checked states set above.
        updateBackupButton();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null after unbind. Backup callbacks that still arrive depend on
        // their getView() checks.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (backupModel != null) {
            backupModel.cancel();
        }
    }

    @OnClick({R.id.cb_sms_backup, R.id.cb_calllog_bakcup, R.id.tv_backup})
    public void onViewClicked(View view) {
        // Each checkbox click switches between 0 and 2, and any other checked value is left as it
        // is. The button's enabled state is then worked out again.
        switch (view.getId()) {
            case R.id.cb_sms_backup:
                int smsChecked = mCbSmsBackup.getChecked();
                if (smsChecked == 2) {
                    mCbSmsBackup.setChecked(0);
                } else if (smsChecked == 0) {
                    mCbSmsBackup.setChecked(2);
                }
                updateBackupButton();
                break;
            case R.id.cb_calllog_bakcup:
                int calllogChecked = mCbCalllogBakcup.getChecked();
                if (calllogChecked == 2) {
                    mCbCalllogBakcup.setChecked(0);
                } else if (calllogChecked == 0) {
                    mCbCalllogBakcup.setChecked(2);
                }
                updateBackupButton();
                break;
            case R.id.tv_backup:
                Analytics.logEvent(context, "click_backup");
                startBackup();
                break;
        }
    }

    /**
     * Enables the backup button only when at least one box has a checked state other than 0.
     */
    private void updateBackupButton() {
        if (getContext() == null) {
            return;
        }
        if (mCbSmsBackup.getChecked() == 0 && mCbCalllogBakcup.getChecked() == 0) {
            mTvBackup.setEnabled(false);
        } else {
            mTvBackup.setEnabled(true);
        }
    }

    private void startBackup() {

        // The in-progress state is set first, so isBackingUp already returns true before any
        // callback runs.
        setState(STATE_BACKUP_IN_PROGRESS);
        EventBus.getDefault().post(new Wrappers.BooleanBox(false)); //禁止tab切换

        // The enabled flags are saved before the controls are disabled. Completion or error can
        // then restore exactly what showQueryResult set.
        final boolean callLogBackupEnabled = mCbCalllogBakcup.isEnabled();
        final boolean smsBackupEnabled = mCbSmsBackup.isEnabled();

        mCbCalllogBakcup.setEnabled(false);
        mCbSmsBackup.setEnabled(false);
        mTvBackup.setEnabled(false);

        backupModel = new BackupManager();

        // A box counts as selected only when it is fully checked (2).
        final boolean backup_sms = mCbSmsBackup.getChecked() == 2;
        final boolean backup_calllog = mCbCalllogBakcup.getChecked() == 2;

        // Tasks are added call log first, then SMS. With both boxes checked, the list is
        // backup_calllog, backup_sms.
        List<String> tasks = new ArrayList<>();
        if (backup_calllog) {
            tasks.add("backup_calllog");
        }
        if (backup_sms) {
            tasks.add("backup_sms");
        }
        backupModel.start(tasks, new BackupListener() {
            @Override
            public void onProgress(int progress, int total) {
                // Progress and error callbacks return early once the view is gone.
                if (getView() == null) {
                    return;
                }
                if (mPvProgress != null) {
                    mPvProgress.setCurrentProgress(progress);
                }
                LogUtils.logDebug("onProgress", (progress + "/" + total));
                // The backup counts as finished only when progress equals total. The dialog shows
                // 0 for a type that was not selected; for example, with SMS unchecked and smsCount
                // 12, it shows 0 for SMS.
                if (progress == total) {
                    setState(STATE_BACKUP_COMPLETE);
                    mCbCalllogBakcup.setEnabled(callLogBackupEnabled);
                    mCbSmsBackup.setEnabled(smsBackupEnabled);
                    mTvBackup.setEnabled(true);
                    DialogHelper.showBackupCompleteDialog(context, backup_sms ? smsCount : 0, backup_calllog ? callLogCount : 0);
                    // Posted only on successful completion; the error path does not post it.
                    EventBus.getDefault().post(new Wrappers.Sentinel());
                    EventBus.getDefault().post(new Wrappers.BooleanBox(true)); //允许tab切换
                }
            }

            @Override
            public void onError() {
                if (getView() == null) {
                    return;
                }
                LogUtils.logDebug("mBackupModel", "onError");
                // On error, the controls get back their saved enabled flags and the error panel
                // replaces the progress panel. Tabs are unlocked just as on success.
                setState(STATE_ERROR);
                mCbCalllogBakcup.setEnabled(callLogBackupEnabled);
                mCbSmsBackup.setEnabled(smsBackupEnabled);
                mTvBackup.setEnabled(true);
                EventBus.getDefault().post(new Wrappers.BooleanBox(true)); //允许tab切换
            }


        });
    }

    /**
     * Records the state and shows only the matching panel. When the fragment is detached it
     * returns without recording, so state keeps its earlier value.
     */
    private void setState(int state) {
        if (getContext() == null) {
            return;
        }
        this.state = state;
        mLlBackupLoading.setVisibility(state == STATE_LOADNG ? View.VISIBLE : View.GONE);
        mLlBackupProgress.setVisibility(state == STATE_BACKUP_IN_PROGRESS ? View.VISIBLE : View.GONE);
        mLlBackupFinished.setVisibility(state == STATE_BACKUP_COMPLETE ? View.VISIBLE : View.GONE);
        mLlLoadingFinished.setVisibility(state == STATE_FINISHED ? View.VISIBLE : View.GONE);
        mLlBackupEmpty.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        mLlBackupError.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
    }

}
