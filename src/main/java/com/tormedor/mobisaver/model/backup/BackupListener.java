package com.tormedor.mobisaver.model.backup;

public interface BackupListener {
    void onProgress(int curr, int max);

    void onError();
}
