/*
 * Configures and drives a FileScanner. File types and roots are set through chained setters, and
 * startScan builds the scanner with the listener wrapped in a ListenerAdapter and submits it to
 * the thread pool. Stop, pause and resume forward to that scanner. The type and large arguments of
 * startScan are not read.
 */
package com.tormedor.mobisaver.model.datarecover.scan;

import com.tormedor.mobisaver.model.datarecover.DataRecoveryApi;
import com.tormedor.mobisaver.model.datarecover.ListenerAdapter;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.util.ThreadPools;

public class ScanController implements DataRecoveryApi {
    private String[] fileTypes;
    private String[] scanRoots;
    private ScanListener listener;
    private RecoverTask task;

    public ScanController setFileTypes(String[] fileTypes) {
        this.fileTypes = fileTypes;
        return this;
    }

    public ScanController setScanRoots(String[] scanRoots) {
        this.scanRoots = scanRoots;
        return this;
    }

    @Override
    public DataRecoveryApi setListener(ScanListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void startScan(int type, boolean large, boolean deep) {
        // A fresh adapter is made on every start, around whichever listener is set at that moment.
        ListenerAdapter adapter = new ListenerAdapter(listener);
        // With exactly two roots only one is scanned, the second when deep is true and the first
        // otherwise; any other count scans every root.
        if (scanRoots.length == 2) {
            String[] roots = new String[1];
            if (deep) {
                roots[0] = scanRoots[1];
            } else {
                roots[0] = scanRoots[0];
            }
            // Each start replaces task, so stop, pause and resume reach only the latest scanner;
            // startScan must come before them.
            task = new FileScanner(fileTypes, roots, adapter);
        } else {
            task = new FileScanner(fileTypes, scanRoots, adapter);
        }
        ThreadPools.submit(task);
    }

    @Override
    public void stopScan() {
        // FileScanner.cancel also wakes a paused scan so it can finish.
        task.cancel();
    }

    @Override
    public void pauseScan() {
        task.pause();
    }

    @Override
    public void resumeScan() {
        task.resume();
    }
}
