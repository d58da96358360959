/*
 * Groups the SMS scan view and presenter types, which add nothing to the general scan contract.
 */
package com.tormedor.mobisaver.mvp.datarecover.sms;

import com.tormedor.mobisaver.mvp.datarecover.ScanContract;

public class SmsScanContract {
    public interface SmsScanView<T> extends ScanContract.ScanView<T> {
    }

    public interface SmsScanPresenter extends ScanContract.ScanPresenter {
    }
}
