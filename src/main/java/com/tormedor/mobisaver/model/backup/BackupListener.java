package com.tormedor.mobisaver.model.backup;

public interface BackupListener {
    void onProgress(int curr, int max);

    void onError();

    /**
     * The exporters report a cancel and any failure here; both end the task as an error.
     */
    default void onCancel() {
        onError();
    }
}
