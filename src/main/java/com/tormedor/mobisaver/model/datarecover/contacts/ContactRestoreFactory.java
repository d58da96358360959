/*
 * Turns a generic recover item into a contact-restore task: createTask casts the item to
 * ChatSummary and hands it, with the callback, to a new ContactRestoreTask, one per call.
 */
package com.tormedor.mobisaver.model.datarecover.contacts;

import com.tormedor.mobisaver.bean.ChatSummary;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;

public class ContactRestoreFactory extends DataRecoverer {
    @Override
    public RecoverTask createTask(Object item, DataRecoverCallback callback) {
        // An item that is not a ChatSummary throws ClassCastException here, before any task
        // exists.
        return createContactTask((ChatSummary) item, callback);
    }

    public RecoverTask createContactTask(ChatSummary chatSummary, DataRecoverCallback callback) {
        return new ContactRestoreTask(chatSummary,callback);
    }
}
