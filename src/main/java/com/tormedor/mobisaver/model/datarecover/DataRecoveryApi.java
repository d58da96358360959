package com.tormedor.mobisaver.model.datarecover;

/**
 * A scanner: the native engine (DataRecoveryCaller) or the file-system walker (ScanController).
 */
public interface DataRecoveryApi {
    DataRecoveryApi setListener(ScanListener listener);

    void startScan(int type, boolean large, boolean deep);

    void stopScan();

    void pauseScan();

    void resumeScan();
}
