/*
 * Builds one SmsInsertTask per recovered message for the DataRecoverer base; createTask casts its
 * generic argument and delegates to createInsertTask.
 */
package com.tormedor.mobisaver.model.datarecover.sms.recover;

import com.tormedor.mobisaver.bean.TimedItem;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;

public class SmsRecoverTaskFactory extends DataRecoverer {


    @Override
    public RecoverTask createTask(Object object, DataRecoverCallback callback) {
        // A non-TimedItem argument throws ClassCastException here, before any task exists.
        return createInsertTask((TimedItem) object, callback);
    }

    public RecoverTask createInsertTask(TimedItem message, DataRecoverCallback callback) {
        return new SmsInsertTask(message, callback);
    }

}
