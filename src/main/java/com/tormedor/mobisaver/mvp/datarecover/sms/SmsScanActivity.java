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
    private SmsRecoverPresenterImpl controller;
    private SmsScanAdapter adapter3;
    private boolean shouldNotify = true;

    @Override
    public RecyclerView.Adapter createAdapter(List<FolderNode> list) {
        adapter3 = new SmsScanAdapter(context, list, getPresenter());
        return adapter3;

    }

    @Override
    public BaseScanPresenter createPresenter() {
        controller = new SmsRecoverPresenterImpl();
        return controller;
    }

    /**
     * Refreshes the list and starts the scan. The EMUI check runs here only if onBeforeLeave has
     * not already run it.
     */
    @Override
    public void onAllTasksDone() {
        refreshData();
        controller.startScan();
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
     * On EMUI this opens EmuiSmsAppNotify. Elsewhere it finishes the scan without data.
     */
    private void checkEmuiNotify() {
        if (EmuiChecker.isEmui()) {//华为手机弹框拦截功能
            ActivityNavigator.startActivity(context, EmuiSmsAppNotify.class, null);
        } else {
            controller.finishScanWithoutData();
        }
    }

    @Override
    public void onBeforeLeave() {
        // Cleared first so a later onAllTasksDone does not repeat the check.
        shouldNotify = false;
        checkEmuiNotify();
    }
}
