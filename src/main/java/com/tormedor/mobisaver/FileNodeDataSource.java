package com.tormedor.mobisaver;

import android.annotation.TargetApi;
import android.media.MediaDataSource;

/**
 * Lets MediaMetadataRetriever read a recovered node through native ReadFile2Mem; MediaDataSource
 * exists only from API 23.
 */
@TargetApi(23)
public class FileNodeDataSource extends MediaDataSource {

    private JFileNode fileNode;

    public FileNodeDataSource(JFileNode fileNode) {
        this.fileNode = fileNode;
    }

    @Override
    public synchronized int readAt(long position, byte[] bytes, int offset, int count) {
        synchronized (fileNode) {
            // A position at or past the end returns -1, the end-of-stream value for
            // MediaDataSource.
            if (position >= fileNode.size) {
                return -1;
            }
            // count is clipped to the bytes remaining, e.g. size 1000, position 900, count 4096
            // reads 100. A negative native result is reported as 0 bytes. The native side writes
            // from index 0, so the bytes go through a buffer of their own to land at offset.
            long size = fileNode.size - position;
            if (count > size) {
                count = (int) size;
            }
            byte[] buffer = new byte[count];
            int result = DataRecoveryCaller.ReadFile2Mem(this.fileNode, buffer, position, count);
            if (result < 0) {
                return 0;
            }
            System.arraycopy(buffer, 0, bytes, offset, count);
            return count;
        }
    }

    @Override
    public synchronized long getSize() {
        synchronized (fileNode) {
            return fileNode.size;
        }
    }

    @Override
    public void close() {

    }
}
