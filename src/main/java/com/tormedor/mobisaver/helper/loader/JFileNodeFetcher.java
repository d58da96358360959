/*
 * Glide data fetcher that turns a JFileNode into image bytes. Photos are read with PreviewFile2Mem
 * and videos with getThumbnail, while other types give a single zero byte. A failure or a cancel
 * before loading yields an empty stream instead of an exception. The node pointer serves as the
 * cache id.
 */
package com.tormedor.mobisaver.helper.loader;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.util.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JFileNodeFetcher implements DataFetcher<InputStream> {
    private JFileNode node;
    private InputStream loadData;

    public JFileNodeFetcher(JFileNode node) {
        this.node = node;
    }

    @Override
    public InputStream loadData(Priority priority) {
        LogUtils.logInfo("loadData===start===" + node.name);
        byte[] bytes = null;
        try {
            // Cancellation is checked only here, before the read; a cancel that comes during the
            // read does not stop it.
            if (cancelled) {
                return new ByteArrayInputStream(new byte[0]);
            }
            bytes = node.type == JFileNode.PHOTO ? DataRecoveryCaller.PreviewFile2Mem(node) :
                    node.type == JFileNode.VIDEO ?
                            DataRecoveryCaller.getThumbnail(node) :
                            new byte[1];
        } catch (Exception e) {
            e.printStackTrace();

        }
        LogUtils.logInfo("loadData===end===" + node.name);
        // A read that threw leaves bytes null, and that becomes an empty stream.
        return new ByteArrayInputStream(bytes == null ? new byte[0] : bytes);
    }

    @Override
    public void cleanup() {
        if (loadData != null) {
            try {
                loadData.close();
            } catch (IOException e) {

            } finally {
                loadData = null;
            }
        }
    }

    @Override
    public String getId() {
        // The id is the node pointer, so Glide reuses cached images for the same pointer.
        return node.ptr2FileNode + "";
    }

    /**
     * volatile so that a cancel from Glide's thread is seen by the loading thread.
     */
    private volatile boolean cancelled;

    @Override
    public void cancel() {
        cancelled = true;
    }
}
