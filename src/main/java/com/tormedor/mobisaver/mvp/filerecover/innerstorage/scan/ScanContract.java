/*
 * Declares the two sides of the scan screen. ScanView is what the presenter drives to show
 * scanning, results, tab state and restore events. ScanFilter is the presenter that the adapter
 * and fragment call for selection, expansion, scanning, recovery and purchase. Several methods
 * take an int type, which is the same value that each ScanFragment holds for its tab.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import com.tormedor.mobisaver.bean.CountedName;
import com.tormedor.mobisaver.bean.SettingBean;
import com.tormedor.mobisaver.mvp.Presenter;

import java.util.List;

public class ScanContract {
    public interface ScanView {
        void showScanning(int type);

        String getRootState();

        void showPurchaseFailed();

        void showResults(List photoItems, List videoItems);

        void insertItems(int type, int positionStart, int itemCount);

        void showFoundFiles(int type, int count);

        boolean isPhotoTabVisible();

        void openSettings(SettingBean settingBean);

        void scanMediaFile(String path);

        void onRestoreFinished(boolean restored);

        void refreshList(int type);

        void onScanCompleted(int type);

        void showEmpty(int type);

        void onRestoreStarted();

        void refreshItem(int type, int position);

        void setTabState(int type, int tabState);

        void setScanProgress(int percent);

        void setRecoveryEnabled(boolean enabled);
    }

    /**
     * The presenter side. ScanAdapter reads isPaid and isSdCardScan to decide the
     * cart badge, and it forwards item and header taps here.
     */
    public interface ScanFilter extends Presenter<ScanView> {
        void resumeScan();

        boolean isPaid();

        boolean isSdCardScan();

        void showPurchaseDialog();

        /**
         * ScanAdapter calls this after a file's check flips and its group header has already been
         * updated.
         */
        void onCheckChanged(boolean isChecked, int type);

        void toggleGroupExpanded(CountedName countedName);

        void toggleGroupChecked(CountedName countedName);

        void pauseScan();

        void recover();

        void showSettings();

        void pauseRecover();

        void resumeRecover();

        /**
         * Receives the type that ScanFragment got in newInstance, sent when its select-all row is
         * clicked.
         */
        void toggleAllChecks(int type);
    }
}
