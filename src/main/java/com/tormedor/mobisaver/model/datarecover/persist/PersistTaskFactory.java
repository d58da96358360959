/*
 * Builds a PersistTask for a FileItem, so generic recovery code can create persist tasks through
 * DataRecoverer's createTask.
 */
package com.tormedor.mobisaver.model.datarecover.persist;

import com.tormedor.mobisaver.bean.FileItem;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;

public class PersistTaskFactory extends DataRecoverer {
    @Override
    public RecoverTask createTask(Object object, DataRecoverCallback dataCallback) {
        // The object must be a FileItem; any other type throws ClassCastException here.
        return newPersistTask((FileItem) object, dataCallback);
    }

    public RecoverTask newPersistTask(FileItem fileItem, DataRecoverCallback dataCallback) {
        return new PersistTask(fileItem, dataCallback);
    }
}
