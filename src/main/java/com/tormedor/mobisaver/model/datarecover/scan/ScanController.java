package com.tormedor.mobisaver.model.datarecover.scan;

import com.tormedor.mobisaver.model.datarecover.DataRecoveryApi;
import com.tormedor.mobisaver.model.datarecover.ListenerAdapter;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.util.ThreadPools;

public class ScanController implements DataRecoveryApi {
    private String[] typeDirs;
    private String[] scanRoots;
    private ScanListener listener;
    private RecoverTask task;

    public ScanController setTypeDirs(String[] typeDirs) {
        this.typeDirs = typeDirs;
        return this;
    }

    public ScanController setScanRoots(String[] scanRoots) {
        this.scanRoots = scanRoots;
        return this;
    }

    @Override
    public DataRecoveryApi setListener(ScanListener l) {
        this.listener = l;
        return this;
    }

    @Override
    public void startScan(int all, boolean b, boolean b1) {
        ListenerAdapter adapter = new ListenerAdapter(listener);
        // With exactly two roots only one is scanned, the second when b1 is true and the first
        // otherwise; any other count scans every root.
        if (scanRoots.length == 2) {
            String[] roots = new String[1];
            if (b1) {
                roots[0] = scanRoots[1];
            } else {
                roots[0] = scanRoots[0];
            }
            task = new FileScanner(typeDirs, roots, adapter);
        } else {
            task = new FileScanner(typeDirs, scanRoots, adapter);
        }
        // cancel, pause and resume use the task created here, so they must only be called after
        // start.
        ThreadPools.submit(task);
    }

    @Override
    public void stopScan() {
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
