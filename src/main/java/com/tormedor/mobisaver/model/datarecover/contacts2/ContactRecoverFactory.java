/*
 * Supplies scan-based recovery with tasks: each createTask call returns a new ContactRecoverTask
 * bound to the given ScanListener.
 */
package com.tormedor.mobisaver.model.datarecover.contacts2;

import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTaskFactory;

/**
 * Contact TaskFactory
 */
public class ContactRecoverFactory extends BaseTaskFactory {

    @Override
    public RecoverTask createTask(ScanListener listener) {
        return new ContactRecoverTask(listener);
    }
}
