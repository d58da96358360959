/*
 * Wraps one call-log record. Equality and hashCode compare recordId only, while ordering compares
 * record dates with the newest first.
 */
package com.tormedor.mobisaver.bean;

import android.support.annotation.NonNull;

import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;

public class ItemEntry extends SortableBase implements Comparable {
    public int recordId;
    public CallLogEntryProto record;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareRecords((ItemEntry) o);
    }

    public ItemEntry(CallLogEntryProto record) {
        this.record = record;
        // record must be non-null here, because getId is called on it.
        this.recordId = record.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemEntry that = (ItemEntry) o;

        return recordId == that.recordId;
    }

    @Override
    public int hashCode() {
        return recordId;
    }

    public int compareRecords(@NonNull ItemEntry rhs) {
        if (rhs == null || rhs.record == null) {
            return -1;
        }
        if (record == null) {
            return 1;
        }
        long delta = record.getDate() - rhs.record.getDate();
        if (delta == 0) {
            return 0;
        }
        // A later date sorts first. For dates 200 and 100, delta is 100, which is greater than 0,
        // so the result is -1. A null rhs or a null rhs record gives -1, and a null own record
        // gives 1.
        return delta > 0 ? -1 : 1;
    }
}
