/*
 * Backs up the call log and SMS to XML in the backup folder. start adds one progress slot for each
 * selected item. runTask points each task at a temp file and attaches a listener that updates that
 * slot, and then the task goes to the shared executor. notifyProgress averages the slots that have
 * not failed and posts the result, or onError when all of them failed, to the listener on the main
 * thread. Subclasses swap in other tasks through the create methods that the constructor calls.
 */
package com.tormedor.mobisaver.model.backup;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.model.calllog.CallLogExporter;
import com.tormedor.mobisaver.model.sms.SmsExporter;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.ThreadPools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupManager {
    private BackupTask callLogTask, smsTask;
    private BackupListener listener;
    /**
     * Per-task percent from 0 to 100; -1 means the final rename failed and -2 means an error. The
     * list also serves as the lock for every update.
     */
    protected List<Integer> progress = new ArrayList<>();

    public BackupManager() {
        // The create methods are called from the constructor, so overrides run before any subclass
        // fields are initialised.
        callLogTask = createCallLogTask();
        smsTask = createSmsTask();
    }

    public BackupTask createCallLogTask() {
        return new CallLogExporter();
    }

    public BackupTask createSmsTask() {
        return new SmsExporter();
    }

    public void runTask(String tempFile, final String file, final int index, BackupTask task) {
        String path = StoragePaths.getBackupDir();
        if (EmptyUtils.isEmpty(path)) {
            // No backup folder to write to: this task counts as failed and is not started.
            progress.set(index, -2);
            notifyProgress();
            return;
        }
        // The export writes to the temp file, and only a finished export is renamed over the real
        // file, so a partial run leaves the old backup in place.
        final File tempBackupFile = new File(path, tempFile);
        final File backupFile = new File(path, file);
        task.setFile(tempBackupFile);
        task.setListener(new BackupListener() {
            @Override
            public void onProgress(int curr, int max) {
                // The tasks run at once on the pool: one at a time, so only one of them sees the
                // list complete and the end is reported once.
                synchronized (progress) {
                // The slot may be gone if a new start cleared the list, so a late callback from an
                // earlier run is dropped.
                if (progress.size() <= index) return;
                // max 0 means there was nothing to export, which counts as done.
                if (max == 0 || curr == max) {
                    backupFile.delete();
                    if (tempBackupFile.renameTo(backupFile)) {
                        progress.set(index, 100);
                    } else {
                        progress.set(index, -1);
                    }
                } else {
                    // For example curr 30 and max 120 give 25.
                    progress.set(index, curr * 100 / max);
                }
                notifyProgress();
                }
            }

            @Override
            public void onError() {
                synchronized (progress) {
                if (progress.size() <= index) return;
                // A failed export drops its partial temp file, and the previous backup file is
                // left as it was.
                tempBackupFile.delete();
                progress.set(index, -2);
                notifyProgress();
                }
            }
        });
    }

    protected void notifyProgress() {
        if (progress.size() == 0) return;
        if (listener == null) return;
        int failedCount = 0;
        int sum = 0;
        for (Integer i : progress) {
            if (i < 0) {
                failedCount++;
            } else {
                sum += i;
            }
        }

        if (failedCount == progress.size()) {
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
            return;
        }
        // Slots [100, -2] give 100/1 = 100; [40, 60] give 50. At least one slot has not failed
        // here, so the divisor is never zero.
        final int percent = sum / (progress.size() - failedCount);
        App.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(percent, 100);
            }
        });
    }

    public void start(List<String> items, BackupListener listener) {
        this.listener = listener;
        // Held until every task has its entry, so a task that ends early is not taken for the whole.
        synchronized (progress) {
        progress.clear();
        int index = 0;
        if (callLogTask != null && items.contains("backup_calllog")) {
            progress.add(0);
            runTask("calllog.xml.temp", "calllog.xml", index, callLogTask);
            // runTask sets the slot to -2 when there is no backup folder, and that task is then
            // not submitted.
            if (progress.get(index) >= 0) ThreadPools.getExecutor().submit(callLogTask);
            // index moves on only when the call log is selected, so SMS on its own uses slot 0.
            index++;
        }
        if (smsTask != null && items.contains("backup_sms")) {
            progress.add(0);
            runTask("sms.xml.temp", "sms.xml", index, smsTask);
            if (progress.get(index) >= 0) ThreadPools.getExecutor().submit(smsTask);
        }
        }
    }

    /**
     * Signals both tasks whether or not they were selected in the last start.
     */
    public void cancel() {
        if (smsTask != null) {
            smsTask.cancel();
        }

        if (callLogTask != null) {
            callLogTask.cancel();
        }
    }
}
