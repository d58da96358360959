package com.tormedor.mobisaver.model.datarecover;

/**
 * Result of recovering one item, delivered on the main thread by DataRecoverer.
 */
public interface DataRecoverCallback {
    void onSuccess();

    void onError(int errorCode);
}
