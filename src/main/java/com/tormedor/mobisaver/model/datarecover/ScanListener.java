package com.tormedor.mobisaver.model.datarecover;

import com.tormedor.mobisaver.JFileNode;

import java.util.List;

/**
 * Receives what a scan finds: file nodes, serialized records, progress and errors.
 */
public interface ScanListener {
    void onFilesFound(List<JFileNode> files);

    void onData(int type, byte[] data);

    void onProgress(long current, long max);

    void onError(int errorCode);

    /**
     * Called by readers that know when they are done.
     */
    default void onFinished(long current, long max) {
    }
}
