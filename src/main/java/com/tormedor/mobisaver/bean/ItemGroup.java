package com.tormedor.mobisaver.bean;

import android.support.annotation.NonNull;

import com.tormedor.mobisaver.proto.messages.CallLogEntryProto;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups ItemEntry objects under one record. Per-category counters summarize the children into the
 * group's own state and recoverState.
 */
public class ItemGroup extends SortableBase implements Comparable {
    public String recordKey;
    public CallLogEntryProto record;
    public List<ItemEntry> items = new ArrayList<>();
    public boolean hasDeleted = false;

    private int checkedCount = 0;
    private int uncheckedCount = 0;
    private int recoveredCount = 0;
    private int failedCount = 0;
    private int runningCount = 0;

    public ItemGroup() {
    }

    public ItemGroup(ItemEntry item) {
        this.record = item.record;
        this.recordKey = item.record.getKey();
    }

    /**
     * Checked in priority order. Checked with nothing unchecked gives state 2 and recoverState -1.
     * Unchecked with nothing checked gives state 0 and recoverState -1. Otherwise recovered with
     * none running gives recoverState 1, any running gives 0, and failed alone gives -2. The last
     * branch leaves state as it was. Example: recovered 2, all else 0 gives state 0,
     * recoverState 1.
     */
    private void updateState() {
        if (uncheckedCount == 0 && checkedCount != 0) {
            this.state = 2;
            this.recoverState = -1;
        } else if (uncheckedCount != 0 && checkedCount == 0) {
            this.state = 0;
            this.recoverState = -1;
        } else if (recoveredCount != 0 && runningCount == 0) {
            this.state = 0;
            this.recoverState = 1;
        } else if (runningCount != 0) {
            this.state = 0;
            this.recoverState = 0;
        } else if (runningCount == 0 && recoveredCount == 0 && failedCount != 0) {
            this.state = 0;
            this.recoverState = -2;
        } else {
            this.recoverState = -1;
        }
    }

    /**
     * Each method below changes counters and then recomputes state. The paired
     * methods move one item between categories, so callers must only move an item out of a
     * category it was counted in, since no counter is kept from going negative.
     */
    public void incrementChecked() {
        ++checkedCount;
        updateState();
    }

    public void deselectItem() {
        --checkedCount;
        ++uncheckedCount;
        updateState();
    }

    public void selectItem() {
        ++checkedCount;
        --uncheckedCount;
        updateState();
    }

    public void markRunning() {
        ++runningCount;
        --checkedCount;
        updateState();
    }

    public void markRecovered() {
        ++recoveredCount;
        --runningCount;
        updateState();
    }

    public void markCancelled() {
        ++uncheckedCount;
        --runningCount;
        updateState();
    }

    public void incrementUnchecked() {
        ++uncheckedCount;
        updateState();
    }

    public void incrementRecovered() {
        ++recoveredCount;
        updateState();
    }

    public void incrementFailed() {
        ++failedCount;
        updateState();
    }

    public void incrementRunning() {
        ++runningCount;
        updateState();
    }

    /**
     * An item is counted by its own recoverState and state. recoverState -1 with state 2 is
     * checked, -1 with state 0 is unchecked, 0 is running, 1 is recovered and -2 is failed. Any
     * other combination is added to the list but counted nowhere.
     */
    public boolean addItem(ItemEntry item) {
        boolean added = items.add(item);
        if (added) {
            if (item.recoverState == -1 && item.state == 2) {
                incrementChecked();
            } else if (item.recoverState == -1 && item.state == 0) {
                incrementUnchecked();
            } else if (item.recoverState == 0) {
                incrementRunning();
            } else if (item.recoverState == 1) {
                incrementRecovered();
            } else if (item.recoverState == -2) {
                incrementFailed();
            }
        }
        return added;
    }

    /**
     * Only items with recoverState -1 are toggled. Selecting turns unchecked (0) into checked (2)
     * and deselecting does the reverse, each switch moving one count. Null entries are skipped.
     */
    public void applySelection(boolean selected) {
        for (ItemEntry item : items) {
            if (item == null) continue;
            if (item.recoverState == -1) {
                if (item.state == 0 && selected) {
                    item.state = 2;
                    selectItem();
                } else if (item.state == 2 && !selected) {
                    item.state = 0;
                    deselectItem();
                }
            }
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemGroup itemGroup = (ItemGroup) o;

        // Equality and hash use only recordKey, which must be non-null here. Two groups for the
        // same record are equal whatever their items.
        return recordKey.equals(itemGroup.recordKey);
    }

    @Override
    public int hashCode() {
        return recordKey.hashCode();
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return compareRecords((ItemGroup) o);
    }

    /**
     * Newer record times sort first. A null rhs or rhs record puts this first, and a null own
     * record puts this last. Only the sign of the long delta is returned, so a large time gap
     * cannot overflow an int.
     */
    public int compareRecords(@NonNull ItemGroup rhs) {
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
        return delta > 0 ? -1 : 1;
    }
}
