package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.mvp.datarecover.ScanContract;

/**
 * Groups the call log scan types. CalllogScanView is the page CallLogPresenter talks to;
 * CalllogScanPresenter marks the presenter. Neither adds members.
 */
public class CalllogContract {
    public interface CalllogScanView extends ScanContract.ScanView<ItemGroup> {
    }

    public interface CalllogScanPresenter extends ScanContract.ScanPresenter {
    }
}
