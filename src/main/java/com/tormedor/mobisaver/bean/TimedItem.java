/*
 * Wraps one SMS. Equality and hashCode compare recordId only, while ordering compares message
 * dates with the oldest first.
 */
package com.tormedor.mobisaver.bean;

import android.support.annotation.NonNull;

import com.tormedor.mobisaver.proto.sms.SmsInfo;

public class TimedItem extends SortableBase implements Comparable {
    public int recordId;
    public SmsInfo sms;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareRecords((TimedItem) o);
    }

    public TimedItem(SmsInfo sms) {
        this.sms = sms;
        // sms must be non-null, because getId is called on it.
        this.recordId = sms.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimedItem timedItem = (TimedItem) o;

        return recordId == timedItem.recordId;
    }

    /**
     * A null own sms is checked first and returns -1 even when rhs is null. For dates 200 and 100
     * the result is 1, so older messages sort first, which is the reverse of ItemEntry.
     */
    public int compareRecords(@NonNull TimedItem rhs) {
        if (sms == null) {
            return -1;
        }
        if (rhs == null || rhs.sms == null) {
            return 1;
        }
        long delta = sms.getDate() - rhs.sms.getDate();
        if (delta == 0) {
            return 0;
        }
        return delta > 0 ? 1 : -1;
    }

    @Override
    public int hashCode() {
        return recordId;
    }
}
