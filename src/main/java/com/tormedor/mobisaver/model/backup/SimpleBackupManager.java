/*
 * Restore variant of BackupManager that creates importer tasks. Its listener only updates the
 * progress slots. It skips the backup folder check, the temp file and the rename, and it sets no
 * file on the task, so start submits every selected task.
 */
package com.tormedor.mobisaver.model.backup;

import com.tormedor.mobisaver.model.calllog.CallLogImporter;
import com.tormedor.mobisaver.model.sms.SmsImporter;

public class SimpleBackupManager extends BackupManager {
    @Override
    public BackupTask createCallLogTask() {
        return new CallLogImporter();
    }

    @Override
    public BackupTask createSmsTask() {
        return new SmsImporter();
    }

    @Override
    public void runTask(String tempFile, String file, final int index, BackupTask task) {
        task.setListener(new BackupListener() {
            @Override
            public void onProgress(int curr, int max) {
                synchronized (progress) {
                if (progress.size() <= index) return;
                // Completion, or max 0 when there is nothing to restore, sets the slot to 100.
                if (max == 0 || curr == max) {
                    progress.set(index, 100);
                } else {
                    progress.set(index, curr * 100 / max);
                }
                notifyProgress();
                }
            }

            @Override
            public void onError() {
                synchronized (progress) {
                if (progress.size() <= index) return;
                // A failed restore sets its slot to -2 and touches no files.
                progress.set(index, -2);
                notifyProgress();
                }
            }
        });
    }
}
