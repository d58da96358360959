/*
 * Wraps a ScanListener so that scanner threads can call it safely from off the main thread. Each
 * callback is reposted unchanged to the main handler, which runs them in the order they were
 * posted.
 */
package com.tormedor.mobisaver.model.datarecover;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every callback of a scan thread to the delegate on the main thread. Found nodes get their
 * date group (dateTime) from createTime, in seconds, before they are handed on.
 */
public class ListenerAdapter implements ScanListener {
    private final ScanListener delegate;

    public ListenerAdapter(ScanListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onFilesFound(List<JFileNode> files) {
        // The list is copied so the scanner can clear or reuse its own list once the call returns;
        // the nodes inside are shared, not copied.
        final List<JFileNode> copy = new ArrayList<>(files);
        for (JFileNode node : copy) {
            if (EmptyUtils.isEmpty(node.dateTime)) {
                // Only blank dates are filled, and this happens on the calling thread; a
                // createTime of zero or less gets UNKNOWN_DATE.
                node.dateTime = node.createTime > 0 ? TimeUtils.formatDate(node.createTime) : TimeUtils.UNKNOWN_DATE;
            }
        }
        // The delegate runs later on the main thread, after this method has returned.
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onFilesFound(copy);
            }
        });
    }

    @Override
    public void onData(final int type, final byte[] data) {
        // The same array reaches the delegate later, so the scanner must not change it after this
        // call.
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onData(type, data);
            }
        });
    }

    @Override
    public void onProgress(final long current, final long max) {
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onProgress(current, max);
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onError(errorCode);
            }
        });
    }

    @Override
    public void onFinished(final long current, final long max) {
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                delegate.onFinished(current, max);
            }
        });
    }
}
