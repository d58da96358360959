/*
 * Maps a scan type to a new recoverer instance. The scan presenter calls this from its field
 * initializer with getScanType(), so a new recoverer is made for every presenter. The raw
 * DataRecoverer type lets each recoverer take any item object.
 */
package com.tormedor.mobisaver.model.datarecover.recoverer;

import com.tormedor.mobisaver.model.datarecover.base.DataRecoverer;
import com.tormedor.mobisaver.model.datarecover.calllog.CallLogRecoverTaskFactory;
import com.tormedor.mobisaver.model.datarecover.contacts.ContactRestoreFactory;
import com.tormedor.mobisaver.model.datarecover.persist.PersistTaskFactory;
import com.tormedor.mobisaver.model.datarecover.sms.recover.SmsRecoverTaskFactory;

/**
 * The recoverer for a scan type: 2 contacts, 3 SMS, 4 call log, 5 WhatsApp; null for any other.
 */
public class DataRecovererFactory {
    public static DataRecoverer create(int type) {
        switch (type) {
            case 2:
                return new ContactRestoreFactory();
            case 3:
                return new SmsRecoverTaskFactory();
            case 4:
                return new CallLogRecoverTaskFactory();
            case 5:
                return new PersistTaskFactory();
            default:
                // Unknown types yield null, so callers must check the result before use.
                return null;
        }
    }
}
