/*
 * Base for the backup and restore tasks. BackupManager.runTask sets the target file and the
 * listener, and both have to be set before the task runs. A cursor helper turns null column
 * strings into empty ones.
 */
package com.tormedor.mobisaver.model.backup;

import android.database.Cursor;

import com.tormedor.mobisaver.model.datarecover.base.BaseTask;

import java.io.File;

public abstract class BackupTask extends BaseTask {
    protected File file;
    protected BackupListener listener;

    public void setFile(File backupFile) {
        this.file = backupFile;
    }

    public void setListener(BackupListener listener) {
        this.listener = listener;
    }

    /**
     * read string from cursor
     *
     * @param cursor
     * @param columnName
     * @return if null, return ""
     */
    public String getStringColumn(Cursor cursor, String columnName) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        return value == null ? "" : value;
    }
}
