/*
 * Call-log recoverer: it only builds one CallLogInsertTask per item, and the inherited recover()
 * tracks, runs and reports that task.
 */
package com.tormedor.mobisaver.model.datarecover.calllog;

import com.tormedor.mobisaver.bean.ItemEntry;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;

public class CallLogRecoverTaskFactory extends DataRecoverer {

    @Override
    public RecoverTask createTask(Object object, DataRecoverCallback callback) {
        // The object must be an ItemEntry, or a ClassCastException is thrown.
        return new CallLogInsertTask((ItemEntry) object, callback);
    }
}
