package com.tormedor.mobisaver.mvp.datarecover.sms;

import android.support.v7.widget.RecyclerView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.bean.FolderNode;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanActivity;
import com.tormedor.mobisaver.mvp.datarecover.BaseScanPresenter;
import com.tormedor.mobisaver.mvp.other.EmuiSmsAppNotify;
import com.tormedor.mobisaver.util.ActivityNavigator;
import com.tormedor.mobisaver.util.EmuiChecker;

import java.util.List;

/**
 * Scan screen that lists SMS results as FolderNode rows.
 */
public class SmsScanActivity extends BaseScanActivity<FolderNode> implements SmsScanContract.SmsScanView<FolderNode> {

    /**
     * Assigned in createPresenter, and null until then.
     */
    private SmsRecoverPresenterImpl presenter;
    private SmsScanAdapter adapter;
    private boolean shouldNotify = true;

    @Override
    public RecyclerView.Adapter createAdapter(List<FolderNode> list) {
        adapter = new SmsScanAdapter(context, list, getPresenter());
        return adapter;

    }

    @Override
    public BaseScanPresenter createPresenter() {
        presenter = new SmsRecoverPresenterImpl();
        return presenter;
    }

    /**
     * Refreshes the list and tells the detail screen that recovery has finished. The EMUI check
     * runs here only if onBeforeLeave has not already run it.
     */
    @Override
    public void onAllTasksDone() {
        refreshData();
        presenter.postRecoveryFinished();
        if (shouldNotify)
            checkEmuiNotify();
    }

    @Override
    public int getEmptyIcon() {
        return R.drawable.sms_gray;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On EMUI this opens EmuiSmsAppNotify. Elsewhere it asks to restore the previous default SMS
     * app.
     */
    private void checkEmuiNotify() {
        if (EmuiChecker.isEmui()) {//华为手机弹框拦截功能
            ActivityNavigator.startActivity(context, EmuiSmsAppNotify.class, null);
        } else {
            presenter.restoreDefaultSmsApp();
        }
    }

    @Override
    public void onBeforeLeave() {
        // Cleared first so a later onAllTasksDone does not repeat the check.
        shouldNotify = false;
        checkEmuiNotify();
    }
}
