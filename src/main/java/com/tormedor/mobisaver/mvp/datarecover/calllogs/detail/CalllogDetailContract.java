/*
 * Pairs the detail screen with its presenter: the view shows recovery status or a purchase
 * failure, and the presenter recovers one group.
 */
package com.tormedor.mobisaver.mvp.datarecover.calllogs.detail;

import com.tormedor.mobisaver.bean.ItemGroup;

public class CalllogDetailContract {

    public interface CalllogDetailView {
        void showRecoveryStatus();

        void showPurchaseFailure();
    }

    public interface Presenter extends com.tormedor.mobisaver.mvp.Presenter<CalllogDetailContract.CalllogDetailView> {
        void recoverCallLogs(ItemGroup group);
    }
}
