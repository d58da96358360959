/*
 * Runs the scan screen for recovering photos and videos. It hosts a photo tab and a video tab,
 * each a ScanFragment, and shows scan progress and found-file counts; the user can pause, resume,
 * recover, view restored files or open settings from it. A ScanResultPresenter created in onCreate
 * drives the screen through the ScanContract.ScanView callbacks, and this activity routes each
 * callback to the photo or video fragment by file type. The activity's start and stop pause and
 * resume both scanning and recovery. The text of the first tip doubles as scan state: confirmExit
 * and onStart read it to tell a finished or user-paused scan. A count of pending restores decides
 * when the success toast, the one-time guide and the list refresh happen.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.ui.adapter.TabPagerAdapter;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.helper.TextHighlighter;
import com.tormedor.mobisaver.mvp.BaseActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.restored.RestoredActivity;
import com.tormedor.mobisaver.mvp.filerecover.innerstorage.setting.SettingActivity;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.Analytics;
import com.tormedor.mobisaver.util.DialogHelper;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.ResourceUtils;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.ToastUtils;
import com.tormedor.mobisaver.widget.GuideView;
import com.tormedor.mobisaver.widget.NoScrollAndLazyViewPager;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanActivity extends BaseActivity implements ScanContract.ScanView {

    @BindView(R.id.tl_title)
    Toolbar mTlTitle;
    @BindView(R.id.tl_tab)
    TabLayout mTlTab;
    @BindView(R.id.vp_content)
    NoScrollAndLazyViewPager mVpContent;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.tv_scan_first_tip)
    TextView mTvScanFirstTip;
    @BindView(R.id.tv_scan_second_tip)
    TextView mTvScanSecondTip;
    @BindView(R.id.iv_pause)
    ImageView mIvPause;
    @BindView(R.id.iv_resume)
    ImageView mIvResume;
    @BindView(R.id.ll_recovery)
    AutoLinearLayout mLlRecovery;
    @BindView(R.id.ll_view)
    AutoLinearLayout mLlView;

    private ScanContract.ScanFilter presenter;
    private ScanFragment photoFragment;
    private ScanFragment videoFragment;
    /**
     * Number of restores reported as started but not yet finished; at zero, confirmExit may leave
     * without the dialog.
     */
    int pendingRestores = 0;
    /**
     * Result of the most recently finished restore, reset to false once a successful batch has
     * been handled.
     */
    boolean restoreSucceeded = false;
    /**
     * Kept so the back key can close the guide while it is showing; null until showGuide runs.
     */
    private GuideView guideView;
    private String[] tabTitles = ResourceUtils.getStringArray(R.array.activity_scan_scan_tab_title);
    /**
     * Tip text captured by onScanPause and put back by onScanResume, so the progress text returns
     * after a resume.
     */
    private String savedFirstTip;

    /**
     * Makes the settings label inside the found-and-ignored tip clickable, doing the same as the
     * settings button in onSetting.
     */
    class SettingClickSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
            presenter.showSettings();
            Analytics.logEvent(context, presenter.isSdCardScan() ? "scan_sdcard_setting" : "scan_picture_setting");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Paints the label in a fixed, fully opaque ARGB color instead of the theme's link
            // color.
            ds.setColor(0xFF518AFF);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this activity is in front during a long scan.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // presenter must exist before initViews hands it to both fragments.
        presenter = createPresenter();
        initViews();
        setPresenter(presenter);
    }

    /**
     * Public and non-final, so a subclass can override it to supply another ScanFilter.
     */
    public ScanContract.ScanFilter createPresenter() {
        return new ScanResultPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_scan);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // that was just inflated.
        ButterKnife.bind(this);
        setSupportActionBar(mTlTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow goes through the same exit check as the back key.
        mTlTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });

        // Type 1 is the photo tab and type 2 is the video tab. The dispatch methods below send
        // every type other than 1 to the video tab.
        photoFragment = ScanFragment.newInstance(getRootState(), JFileNode.PHOTO);
        photoFragment.setPresenter(presenter);
        videoFragment = ScanFragment.newInstance(getRootState(), JFileNode.VIDEO);
        videoFragment.setPresenter(presenter);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(photoFragment);
        fragments.add(videoFragment);
        // The photo fragment is page 0 and the video fragment page 1, in the order added.
        mVpContent.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // With no tab titles the method stops here, so the tabs, the initial tips and the disabled
        // recovery button are never set.
        if (EmptyUtils.isEmpty(tabTitles)) {
            return;
        }
        for (int i = 0; i < tabTitles.length; ++i) {
            mTlTab.addTab(mTlTab.newTab().setText(tabTitles[i]));
        }
        TextHighlighter.bindTabs(mTlTab, mVpContent);
        // Starts the screen at 0% and 0 files found, with recovery disabled until the presenter
        // enables it.
        showScanning(0);
        showFoundFiles(0, 0);
        setRecoveryEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // back first closes a visible guide, otherwise asks before leaving
            if (guideView != null && !guideView.isDismissed()) {
                guideView.dismiss();
            } else {
                confirmExit();
            }
            // Returning true consumes the back key in both branches, so the system never finishes
            // the activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void confirmExit() {
        CharSequence tip = mTvScanFirstTip.getText();
        // Leaves without asking only when no restore is pending and the first tip shows exactly the
        // completed string set by onScanCompleted. Any other text, including a paused or progress
        // tip, brings up the dialog.
        if (pendingRestores == 0 && !EmptyUtils.isEmpty(tip) && tip.toString().equals(ResourceUtils.getString(R.string.activity_scan_scan_completed))) {
            finish();
        } else {
            DialogHelper.showMessageDialog(context, R.string.activity_scan_leave_page, R.string.activity_scan_ok,
                    R.string.activity_scan_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recovery is always resumed, but scanning only if the user did not pause it. The first
        // tip holds the paused string only after onScanPause, and onStop leaves the tip alone, so
        // a manual pause survives leaving and returning to the app.
        presenter.resumeRecover();
        String tip = mTvScanFirstTip.getText().toString();
        if (!ResourceUtils.getString(R.string.activity_scan_scan_paused).equals(tip)) {
            presenter.resumeScan();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // presenter.pauseScan is the same call the pause button makes.
        presenter.pauseRecover();
        presenter.pauseScan();
    }

    @Override
    public void onRestoreStarted() {
        // Every onRestoreStarted must be matched by one onRestoreFinished, or pendingRestores
        // never returns to zero.
        pendingRestores++;
    }

    @Override
    public void onRestoreFinished(boolean restored) {
        // Example: two restores start and the count is 2. The first finishes true, the count drops
        // to 1 and nothing is shown. The second finishes false, the count reaches 0 with
        // restoreSucceeded false, so there is no toast or refresh.
        pendingRestores--;
        // Each finishing restore overwrites restoreSucceeded. Only the result of the restore that
        // brings the count to zero decides what follows.
        this.restoreSucceeded = restored;
        if (pendingRestores == 0 && restoreSucceeded) {
            // The preference defaults to false, so the guide appears once, after the first
            // successful batch; the flag is stored before the guide is shown.
            boolean firstShowRecoverGuide = (Boolean) SharedPrefs.getPref("first_show_recover_guide", false);
            if (!firstShowRecoverGuide) {
                SharedPrefs.putPref("first_show_recover_guide", true);
                showGuide();
            }
            // The toast and the refresh of both tabs happen only when the recovery directory is
            // known.
            if (StoragePaths.getMobisaverDir() != null) {
                ToastUtils.show(ResourceUtils.getFormattedString(R.string.activity_scan_toast, StoragePaths.getMobisaverDir()));
                refreshList(JFileNode.PHOTO);
                refreshList(JFileNode.VIDEO);
            }
            restoreSucceeded = false;
        }
    }

    private void showGuide() {
        View view = View.inflate(context, R.layout.layout_guide, null);
        // The guide points at the view-restored button and closes on any click; it is kept in
        // guideView for onKeyDown.
        guideView = GuideView.newBuilder(this)
                .setTargetView(mLlView)
                .setCustomView(view)
                .setDirection(GuideView.GuideArrowSide.BOTTOM)
                .setShape(GuideView.GuideShape.CIRCULAR)
                .setOnClickExit(true)
                .setRadius(80)
                .build();
        guideView.show();
    }

    @Override
    public void showEmpty(int type) {
        if (type == JFileNode.PHOTO) {
            photoFragment.showEmpty();
        } else {
            videoFragment.showEmpty();
        }
    }

    @Override
    public void showResults(List photoItems, List videoItems) {
        photoFragment.setItems(photoItems);
        videoFragment.setItems(videoItems);
    }

    @Override
    public void refreshItem(int type, int position) {
        if (type == JFileNode.PHOTO) {
            photoFragment.refreshItem(position);
        } else {
            videoFragment.refreshItem(position);
        }
    }

    @Override
    public void refreshList(int type) {
        if (type == JFileNode.PHOTO) {
            photoFragment.refreshList();
        } else {
            videoFragment.refreshList();
        }
    }

    @Override
    public void insertItems(int type, int positionStart, int itemCount) {
        if (type == JFileNode.PHOTO) {
            photoFragment.insertItems(positionStart, itemCount);
        } else {
            videoFragment.insertItems(positionStart, itemCount);
            videoFragment.isVisible();
        }
    }

    @Override
    public boolean isPhotoTabVisible() {
        // Answers from the photo fragment's user-visible hint rather than from the pager's current
        // index.
        return photoFragment.getUserVisibleHint();
    }

    @Override
    public void setScanProgress(int percent) {
        mPbProgress.setProgress(percent);
    }

    @Override
    public void showScanning(int percent) {
        // Shows the progress tip and the pause button; the resume button stays hidden while a scan
        // runs.
        mTvScanFirstTip.setText(ResourceUtils.getFormattedString(R.string.activity_scan_scanning_progress, percent));
        mIvResume.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFoundFiles(int filesCount, int ignoredFiles) {
        // With no ignored files the tip is plain text; otherwise it embeds a clickable settings
        // label.
        if (ignoredFiles == 0) {
            mTvScanSecondTip.setText(ResourceUtils.getFormattedString(R.string.activity_scan_files_found, filesCount));
        } else {
            String settings = ResourceUtils.getString(R.string.activity_scan_files_settings);
            String foundAndIgnore = ResourceUtils.getFormattedString(R.string.activity_scan_files_found_and_ignore, filesCount, ignoredFiles, settings);
            SpannableString spannableString = new SpannableString(foundAndIgnore);
            // the settings label near the end of the text opens the settings
            spannableString.setSpan(new SettingClickSpan(), foundAndIgnore.length() - settings.length() - 1,
                    foundAndIgnore.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvScanSecondTip.setText(spannableString);
            // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight
            // keeps the tapped label from being tinted. Both settings stay in place after a later
            // plain-text update.
            mTvScanSecondTip.setMovementMethod(LinkMovementMethod.getInstance());
            mTvScanSecondTip.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onScanCompleted(int totalFound) {
        // confirmExit compares against this exact string to leave without asking. Both buttons are
        // hidden, so a finished scan can be neither paused nor resumed.
        mTvScanFirstTip.setText(ResourceUtils.getString(R.string.activity_scan_scan_completed));
        mIvResume.setVisibility(View.GONE);
        mIvPause.setVisibility(View.GONE);
        photoFragment.onLoadFinished();
        videoFragment.onLoadFinished();
        DialogHelper.showScanCompleteDialog(context, totalFound);
    }

    @Override
    public String getRootState() {
        // Returns "" when the preference was never stored.
        return (String) SharedPrefs.getPref("root_state", "");
    }

    @Override
    public void openSettings(SettingBean initialSetting) {
        // The bean passed in is changed in place and then put into the extras for SettingActivity.
        String rootState = getRootState();
        // rooted and notRooted are always opposites. Only "root_and_permit" gives rooted=true;
        // any other value, including "", gives notRooted=true. Values already in initialSetting
        // are overwritten.
        initialSetting.rooted = "root_and_permit".equals(rootState);
        initialSetting.notRooted = !"root_and_permit".equals(rootState);
        Bundle extras = new Bundle();
        extras.putParcelable(SettingActivity.settingExtra, initialSetting);
        ActivityNavigator.startActivity(context, SettingActivity.class, extras);
    }

    @Override
    public void showPurchaseFailed() {
        DialogHelper.showTitledMessageDialog(context, R.string.activity_scan_purchase_fail_title,
                R.string.activity_scan_purchase_fail_tip, R.string.activity_scan_ok);
    }

    @OnClick(R.id.iv_pause)
    public void onScanPause() {
        // The current tip is saved before it is replaced, so onScanResume can restore the progress
        // text. The resume button is made visible only here.
        savedFirstTip = mTvScanFirstTip.getText().toString();
        mTvScanFirstTip.setText(ResourceUtils.getString(R.string.activity_scan_scan_paused));
        presenter.pauseScan();
        mIvResume.setVisibility(View.VISIBLE);
        mIvPause.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_resume)
    public void onScanResume() {
        // Restores the tip saved by onScanPause; the next showScanning call replaces it with fresh
        // progress.
        mTvScanFirstTip.setText(savedFirstTip);
        presenter.resumeScan();
        mIvResume.setVisibility(View.GONE);
        mIvPause.setVisibility(View.VISIBLE);
        Analytics.logEvent(context, presenter.isSdCardScan() ? "scan_sdcard_pause" : "scan_picture_pause");
    }

    @OnClick(R.id.ll_view)
    public void onView() {
        // Opens the list of already restored files, passing no extras.
        ActivityNavigator.startActivity(context, RestoredActivity.class, null);
        Analytics.logEvent(context, presenter.isSdCardScan() ? "scan_sdcard_view" : "scan_picture_view");
    }

    @OnClick(R.id.ll_recovery)
    public void onRecovery() {
        presenter.recover();
    }

    @OnClick(R.id.ll_setting)
    public void onSetting() {
        presenter.showSettings();
        Analytics.logEvent(context, presenter.isSdCardScan() ? "scan_sdcard_setting" : "scan_picture_setting");
    }

    @Override
    public void scanMediaFile(String filePath) {
        // Asks the system media scanner to index the restored file so it shows up in gallery apps.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    @Override
    public void setRecoveryEnabled(boolean enable) {
        // A disabled layout does not deliver clicks, so onRecovery cannot run while this is false.
        mLlRecovery.setEnabled(enable);
    }

    @Override
    public void setTabState(int type, int state) {
        if (type == JFileNode.PHOTO) {
            // The state is passed unchanged to the tab's select-all control.
            photoFragment.setSelectAllChecked(state);
        } else {
            videoFragment.setSelectAllChecked(state);
        }
    }
}
