/*
 * Defines the presenter and view roles of the scan screen. ScanView<T> lists every callback the
 * presenter uses to update the list, progress, tips, buttons and dialogs, and BaseScanActivity
 * implements it.
 */
package com.tormedor.mobisaver.mvp.datarecover;

import com.tormedor.mobisaver.bean.CommonSettingBean;
import com.tormedor.mobisaver.mvp.Presenter;

import java.util.List;

public class ScanContract {

    public interface ScanPresenter extends Presenter {

    }

    public interface ScanView<T> {

        void showItems(List<T> items);

        void refreshData();

        void onItemInserted(int pos);

        void onItemChanged(int position);

        void updateProgress(int progress);

        void showScanning(int number);

        void showFoundTip(int number, int ignoredNumber);

        void showScanCompleted();

        void setRecoveryEnabled(boolean enabled);

        void setSelectAllState(int state);

        void openSetting(CommonSettingBean item);

        /**
         * onTaskStarted and onTaskFinished must be called in pairs; the view counts running tasks
         * with them and acts when the count returns to zero.
         */
        void onTaskStarted();

        void onTaskFinished(boolean foundAnything);

        void trackPurchase();

        void showLoading();

        void showContent();

        void showError();

        void showPurchaseFailed();
    }


}
