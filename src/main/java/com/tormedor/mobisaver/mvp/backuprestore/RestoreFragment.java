/*
 * Shows the backup counts for call logs and SMS, lets the user pick which to restore, and runs the
 * restore while switching one page among five states. Loading goes through BackupInfoLoader into
 * showCounts, which chooses the empty page or the selection page. A restore click may first pass
 * through DefaultSmsHelper, then startRestore feeds the checked types to SimpleBackupManager,
 * whose progress and error callbacks end in finishRestore. EventBus ties the fragment to other
 * screens: a Wrappers.Sentinel event reloads it, and restore start and finish post events.
 * viewState and the bound views are shared by every method, and each UI step checks for a live
 * view or context first.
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
import com.tormedor.mobisaver.bean.Usage;
import com.tormedor.mobisaver.bean.Wrappers;
import com.tormedor.mobisaver.helper.DefaultSmsHelper;
import com.tormedor.mobisaver.model.backup.BackupInfoLoader;
import com.tormedor.mobisaver.model.backup.BackupListener;
import com.tormedor.mobisaver.model.backup.SimpleBackupManager;
import com.tormedor.mobisaver.mvp.BaseFragment;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.TimeUtils;
import com.tormedor.mobisaver.widget.MultiCheckBox;
import com.tormedor.mobisaver.widget.SweepCircleProgressView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RestoreFragment extends BaseFragment {
	private Context context;
	private Unbinder unbinder;
	@BindView(R.id.ll_restore_loading) AutoLinearLayout mLlRestoreLoading;
	@BindView(R.id.tv_restore_empty) TextView mTvRestoreEmpty;
	@BindView(R.id.ll_restore_empty) AutoLinearLayout mLlRestoreEmpty;
	@BindView(R.id.tv_loading_finished_tip) TextView mTvLoadingFinishedTip;
	@BindView(R.id.ll_loading_finished) AutoLinearLayout mLlLoadingFinished;
	@BindView(R.id.pv_progress) SweepCircleProgressView mPvProgress;
	@BindView(R.id.tv_progress_tip) TextView mTvProgressTip;
	@BindView(R.id.ll_backup_progress) AutoLinearLayout mLlBackupProgress;
	@BindView(R.id.tv_backup_finished) TextView mTvBackupFinished;
	@BindView(R.id.ll_backup_finished) AutoLinearLayout mLlBackupFinished;
	@BindView(R.id.tv_restore_backup_path) TextView mTvRestoreBackupPath;
	@BindView(R.id.tv_sms_count) TextView mTvSmsCount;
	@BindView(R.id.tv_sms_time) TextView mTvSmsTime;
	@BindView(R.id.cb_sms_restore) MultiCheckBox mCbSmsRestore;
	@BindView(R.id.tv_calllog_count) TextView mTvCalllogCount;
	@BindView(R.id.tv_calllog_time) TextView mTvCalllogTime;
	@BindView(R.id.cb_calllog_restore) MultiCheckBox mCbCalllogRestore;
	@BindView(R.id.ll_data) AutoLinearLayout mLlData;
	@BindView(R.id.iv_backup_finished)
	ImageView mIvBackupFinished;
	/**
	 * Current page state as set by setPageState: 1 loading, 2 no backup, 3 selection, 4 restoring,
	 * 5 finished.
	 */
	private int viewState = 0;
	@BindView(R.id.tv_resore) TextView mTvResore;
	private DefaultSmsHelper defaultSmsHelper;
	private SimpleBackupManager backupManager;

	/**
	 * True only while state 4 is shown, that is between startRestore and finishRestore or an
	 * error.
	 */
	public boolean isRestoreInProgress() {
		return viewState == 4;
	}

	public static RestoreFragment newInstance() {
		return new RestoreFragment();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		context = getActivity();
		defaultSmsHelper = new DefaultSmsHelper(getActivity());
		// Registration is paired with the unregister in onDestroyView, so events are only
		// delivered while this view exists.
		EventBus.getDefault().register(this);
		
		View view = inflater.inflate(R.layout.fragment_restore, container, false);
		// Binding must come before initText and loadCounts, since both write to the bound views.
		unbinder = ButterKnife.bind(RestoreFragment.this, view);
		AutoUtils.auto(view);
		initText();
		loadCounts();
		return view;
	}
	
	/**
	 * Runs on the main thread; it resets the page to loading and reads the counts again, so any
	 * current check choices are lost.
	 */
	@Subscribe(threadMode =ThreadMode.MAIN)
	public void updateView(Wrappers.Sentinel sentinel) {
		if(getContext() == null) {
			return;
		}
		initText();
		loadCounts();
	}
	
	 private void initText() {
		 mTvProgressTip.setText(R.string.activity_restore_progress_tip);
		 mTvBackupFinished.setText(R.string.activity_restore_completed);
		 // Puts the page into state 1 until the loader's callback decides between state 2 and
		 // state 3.
		 setPageState(1);
	 }
	 
	 private void loadCounts() {
		BackupInfoLoader loader = new BackupInfoLoader();
		// The callback can arrive after the view is destroyed or the fragment detached, so
		// showCounts checks getView first.
		loader.load(new BackupInfoLoader.InfoCallback() {
			@Override
			public void onLoaded(Usage calllogUsage, Usage smsUsage) {
				showCounts(calllogUsage, smsUsage);
			}
		});
	 }
	 
	 private void showCounts(Usage calllogUsage, Usage smsUsage) {
		if(getView() == null)
			return;
		 
		// Only when both counts are zero does the empty page show; one non-zero count is enough
		// for the selection page.
		if(calllogUsage.count == 0 && smsUsage.count ==0) {
			setPageState(2);
		} else {
			mTvCalllogCount.setText(" (" + calllogUsage.count + ")");
			// A time of 0 leaves the time blank instead of formatting it.
			mTvCalllogTime.setText(0L == calllogUsage.time? "" : TimeUtils.formatTime(calllogUsage.time));
			// Both boxes start unchecked on every load, so updateRestoreButton below disables the
			// restore button until the user checks one.
			mCbCalllogRestore.setChecked(0);
			mCbSmsRestore.setChecked(0);
			// A type with no backed-up items cannot be checked; for example call logs 5 and SMS 0
			// leaves only the call log box usable.
			mCbCalllogRestore.setEnabled(calllogUsage.count != 0);
			
			mTvSmsCount.setText(" (" + smsUsage.count + ")");
			mTvSmsTime.setText(0L == smsUsage.time? "" : TimeUtils.formatTime(smsUsage.time));
			mCbSmsRestore.setEnabled(smsUsage.count != 0);
			String backupDir = StoragePaths.getBackupDir();
			mTvRestoreBackupPath.setText(ResourceUtils.getFormattedString(R.string.activity_backup_backup_path, backupDir));
			
			 setPageState(3);
		 }
		 updateRestoreButton();
	 }
	 
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		unbinder.unbind();
		if(backupManager != null)
			backupManager.cancel();
	}

	@OnClick({R.id.cb_sms_restore, R.id.cb_calllog_restore, R.id.tv_resore, R.id.tv_restore_empty})
	public void onViewClicked(View view) {
		// check states: 0 unchecked, 2 checked
		switch(view.getId()) {
			case R.id.cb_sms_restore: {
				// Click toggles between 0 and 2; any other state is left unchanged, and the button
				// is re-evaluated either way.
				int checkState = mCbSmsRestore.getChecked();
				if(checkState == 2) {
					mCbSmsRestore.setChecked(0);
				} else if(checkState == 0){
					mCbSmsRestore.setChecked(2);
				}
				updateRestoreButton();
				break;
			}
			
			case R.id.cb_calllog_restore:
				int checkState = mCbCalllogRestore.getChecked();
				if(checkState == 2) {
					mCbCalllogRestore.setChecked(0);
				} else if(checkState == 0){
					mCbCalllogRestore.setChecked(2);
				}
				updateRestoreButton();
				  break;
				  
			case R.id.tv_resore:
				// 点击恢复按钮
				Analytics.logEvent(context, "click_restore");
				// SMS restore waits for DefaultSmsHelper, and the restore starts only if its
				// callback reports true; without SMS it starts at once.
				if(mCbSmsRestore.getChecked() == 2) {
					defaultSmsHelper.ensureDefaultSms(new DefaultSmsHelper.ResultCallback() {
						@Override
						public void onResult(boolean restore) {
							if(restore)
							 startRestore();
						}
					});
				} else {
					 startRestore();
				}
				break;
				
			case R.id.tv_restore_empty:
				// The empty-page link only posts an event; handling it is up to subscribers.
				EventBus.getDefault().post(new Wrappers.Tag());
				break;
		}
	}
	
	private void startRestore() {
		if(getView() == null)
			return;
		
		// Posted with false at start and with true in finishRestore, so subscribers see a matched
		// pair per restore.
		EventBus.getDefault().post(new Wrappers.BooleanBox(false));
		setPageState(4);
		
		// Enabled states are saved before disabling so finishRestore can put back exactly what
		// showCounts allowed.
		final boolean calllogEnabled = mCbCalllogRestore.isEnabled();
		final boolean smsEnabled = mCbSmsRestore.isEnabled();
		mCbCalllogRestore.setEnabled(false);
		mCbSmsRestore.setEnabled(false);
		mTvResore.setEnabled(false);
		
		
		List<String> dataTypeList = new ArrayList<>();
		// Call log is added before SMS, so the manager receives the types in that order.
		boolean isNeedRestoreCalllog = mCbCalllogRestore.getChecked() == 2;
		boolean isNeedRestoreSMS = mCbSmsRestore.getChecked() == 2;
        
		if(isNeedRestoreCalllog)
			dataTypeList.add("backup_calllog");
		if(isNeedRestoreSMS)
			dataTypeList.add("backup_sms");
			
		backupManager = new SimpleBackupManager();
		backupManager.start(dataTypeList, new BackupListener() {
			@Override
			public void onProgress(int currentProgress, int totalProgress) {
				if(getView() == null)
					return;
				if(mPvProgress != null)
					mPvProgress.setCurrentProgress(currentProgress);
				// The restore counts as done when the reported progress reaches the total, e.g. 10
				// of 10.
				if(currentProgress == totalProgress) {
					finishRestore(calllogEnabled, smsEnabled);
				}
			}

			@Override
			public void onError() {
				if(getView() == null)
					return;
				LogUtils.logDebug("RestoreModel","onError");
				// An error ends the restore the same way as success, so the controls are enabled
				// again, but the choice is shown again instead of the completed panel.
				finishRestore(calllogEnabled, smsEnabled);
				// Overrides the state 5 that finishRestore just set, so after an error the
				// selection page returns.
				setPageState(3);
			}
		});
	 }
	
	/**
	 * Shared end of a restore for both success and error: re-enables controls, posts the finish
	 * events, then calls the helper's changeDefaultSmsApp whether or not SMS was restored.
	 */
	private void finishRestore(boolean calllogEnabled, boolean smsEnabled) {
		if(getContext() == null)
			return;
		setPageState(5);
		mCbCalllogRestore.setEnabled(calllogEnabled);
		mCbSmsRestore.setEnabled(smsEnabled);
		mTvResore.setEnabled(true);
		EventBus.getDefault().post(new Wrappers.Marker());
		EventBus.getDefault().post(new Wrappers.BooleanBox(true));
		defaultSmsHelper.changeDefaultSmsApp();
	}
	
	/**
	 * The restore button is enabled when at least one box is checked and disabled when both are at
	 * 0.
	 */
	private void updateRestoreButton() {
		if(getContext() == null)
			return;
		
		boolean smsUnchecked = mCbSmsRestore.getChecked() == 0;
		boolean calllogUnchecked = mCbCalllogRestore.getChecked() == 0;
		if(smsUnchecked && calllogUnchecked) {
			mTvResore.setEnabled(false);
		} else {
			mTvResore.setEnabled(true);
		}
	}
	
	/**
	 * Each panel shows for one state, except the data panel, which stays visible in states 3, 4
	 * and 5 so progress and results appear under the counts.
	 */
	private void setPageState(int state) {
		if(getContext() == null)
			return;
		viewState = state;
		mLlRestoreLoading.setVisibility(state == 1? View.VISIBLE : View.GONE);
		mLlRestoreEmpty.setVisibility(state == 2? View.VISIBLE : View.GONE);
		mLlData.setVisibility(state > 2? View.VISIBLE : View.GONE);
		mLlBackupProgress.setVisibility(state == 4? View.VISIBLE : View.GONE);
		mLlBackupFinished.setVisibility(state == 5? View.VISIBLE : View.GONE);
		mLlLoadingFinished.setVisibility(state == 3? View.VISIBLE : View.GONE);
	}
}
