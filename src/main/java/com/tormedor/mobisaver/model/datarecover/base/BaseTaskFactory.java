package com.tormedor.mobisaver.model.datarecover.base;

import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;

/**
 * Makes the task that reads one kind of record from the phone and reports it to a listener.
 */
public abstract class BaseTaskFactory {
    public abstract RecoverTask createTask(ScanListener listener);
}
