package com.tormedor.mobisaver.mvp.datarecover.calllogs;

import com.tormedor.mobisaver.bean.ItemGroup;
import com.tormedor.mobisaver.mvp.datarecover.ScanContract;

/**
 * Groups the call log scan types. Presenter is the page CallLogPresenter talks to; View2 marks the
 * presenter. Neither adds members.
 */
public class CalllogContract {
    public interface Presenter extends ScanContract.ScanView<ItemGroup> {
    }

    public interface View2 extends ScanContract.ScanContractView {
    }
}
