/*
 * Names the contact scan presenter and view types as plain extensions of the shared scan
 * contracts, with no members of their own.
 */
package com.tormedor.mobisaver.mvp.datarecover.contact;

import com.tormedor.mobisaver.mvp.datarecover.ScanContract;

public class ContactScanContract {
    public interface ContactScanPresenterContract extends ScanContract.ScanPresenter {

    }

    public interface ContactScanView<T> extends ScanContract.ScanView<T> {

    }
}
