package com.tormedor.mobisaver.bean;

import com.tormedor.mobisaver.proto.sms.SmsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One SMS thread: the messages of one address, oldest first. Identity is the address.
 * Like ItemGroup, counters of the children by their own state and recoverState give the thread
 * its state (0 none, 1 some, 2 all selectable children checked) and recoverState (-1 selectable,
 * 0 running, 1 recovered, -2 failed).
 */
public class FolderNode extends SortableBase {
    public String address;
    /**
     * The newest message, set by the presenter; the row and the detail title read it.
     */
    public SmsInfo stamp;
    public List<TimedItem> sortedChildren = new ArrayList<>();
    /**
     * Set when the thread holds a deleted message.
     */
    public boolean hasDeleted = false;

    private int checkedCount = 0;
    private int uncheckedCount = 0;
    private int runningCount = 0;
    private int recoveredCount = 0;
    private int failedCount = 0;

    public FolderNode(TimedItem item) {
        this.address = item.sms.getAddress();
    }

    private void updateState() {
        if (checkedCount != 0 || uncheckedCount != 0) {
            if (uncheckedCount == 0) {
                this.state = 2;
            } else if (checkedCount == 0) {
                this.state = 0;
            } else {
                this.state = 1;
            }
            this.recoverState = -1;
        } else if (runningCount != 0) {
            this.state = 0;
            this.recoverState = 0;
        } else if (recoveredCount != 0 && failedCount == 0) {
            this.state = 0;
            this.recoverState = 1;
        } else if (failedCount != 0) {
            this.state = 0;
            this.recoverState = -2;
        } else {
            this.state = 0;
            this.recoverState = -1;
        }
    }

    /**
     * Adds the message in date order; false when a message with the same id is already here.
     */
    public boolean addChild(TimedItem item) {
        if (sortedChildren.contains(item)) {
            return false;
        }
        int index = sortedChildren.size();
        while (index > 0 && sortedChildren.get(index - 1).compareTo(item) > 0) {
            index--;
        }
        sortedChildren.add(index, item);
        if (item.recoverState == -1) {
            if (item.state != 0) {
                checkedCount++;
            } else {
                uncheckedCount++;
            }
        } else if (item.recoverState == 0) {
            runningCount++;
        } else if (item.recoverState == 1) {
            recoveredCount++;
        } else {
            failedCount++;
        }
        updateState();
        return true;
    }

    /**
     * Checks or unchecks every selectable child.
     */
    public void applySelection(boolean selected) {
        for (TimedItem item : sortedChildren) {
            if (item == null) continue;
            if (item.recoverState == -1) {
                if (item.state == 0 && selected) {
                    item.state = 2;
                    uncheckedCount--;
                    checkedCount++;
                } else if (item.state == 2 && !selected) {
                    item.state = 0;
                    checkedCount--;
                    uncheckedCount++;
                }
            }
        }
        updateState();
    }

    /**
     * One child has just been checked (in the detail screen).
     */
    public void selectItem() {
        uncheckedCount--;
        checkedCount++;
        updateState();
    }

    /**
     * One child has just been unchecked (in the detail screen).
     */
    public void deselectItem() {
        checkedCount--;
        uncheckedCount++;
        updateState();
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    /**
     * A checked child started recovering.
     */
    public void markRunning() {
        checkedCount--;
        runningCount++;
        updateState();
    }

    /**
     * A running child was recovered.
     */
    public void markRecovered() {
        runningCount--;
        recoveredCount++;
        updateState();
    }

    /**
     * A running child failed with -1 and is selectable again, unchecked.
     */
    public void markCancelled() {
        runningCount--;
        uncheckedCount++;
        updateState();
    }

    /**
     * A running child failed.
     */
    public void markFailed() {
        runningCount--;
        failedCount++;
        updateState();
    }

    /**
     * Forgets the counts, for a thread whose children were cleared.
     */
    public void reset() {
        checkedCount = 0;
        uncheckedCount = 0;
        runningCount = 0;
        recoveredCount = 0;
        failedCount = 0;
        updateState();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderNode that = (FolderNode) o;

        return address != null ? address.equals(that.address) : that.address == null;
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
