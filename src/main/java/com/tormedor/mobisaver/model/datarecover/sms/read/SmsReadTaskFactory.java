/*
 * Supplies SmsReadTask through the BaseTaskFactory createTask hook; each call builds a new task
 * wired to the given ScanListener.
 */
package com.tormedor.mobisaver.model.datarecover.sms.read;

import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTaskFactory;

public class SmsReadTaskFactory extends BaseTaskFactory {

    @Override
    public RecoverTask createTask(ScanListener callback) {
        return new SmsReadTask(callback);
    }

}
