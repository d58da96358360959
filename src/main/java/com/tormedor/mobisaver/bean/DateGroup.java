package com.tormedor.mobisaver.bean;

import android.support.annotation.NonNull;

import com.tormedor.mobisaver.proto.chat.ChatMessage;
import com.tormedor.mobisaver.util.EmptyUtils;

import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * One chat: its messages as FileItems, oldest first. Identity is the chat's address, and ordering
 * is newest chat first. Per-category counters summarize the items into the group's own state
 * (check box: 0 none, 1 some, 2 all checked) and recoverState (-1 can be recovered, 0 running,
 * 1 done, -2 failed).
 */
public class DateGroup implements Comparable<DateGroup> {
    /**
     * The message the chat's row shows.
     */
    public ChatMessage stamp;
    public NavigableSet<FileItem> items = new TreeSet<>();
    /**
     * Set when the chat holds deleted messages.
     */
    public boolean hasDeleted = false;
    public int state = 0;
    public int recoverState = -1;
    public String name;
    private String chatKey;

    private int checkedCount = 0;
    private int uncheckedCount = 0;
    private int runningCount = 0;
    private int doneCount = 0;
    private int failedCount = 0;

    /**
     * Takes the chat of the item; the item itself is added only by addItem.
     */
    public DateGroup(FileItem item) {
        this.chatKey = item.source.getAddress();
        this.name = EmptyUtils.isEmpty(item.source.getContactName()) ? item.source.getAddress() : item.source.getContactName();
    }

    /**
     * Items that can still be recovered decide first: all checked gives 2, none 0, some 1. Then
     * running items give recoverState 0, recovered ones 1 and failed ones -2.
     */
    private void updateState() {
        if (checkedCount != 0 || uncheckedCount != 0) {
            this.state = checkedCount == 0 ? 0 : (uncheckedCount == 0 ? 2 : 1);
            this.recoverState = -1;
        } else if (runningCount != 0) {
            this.state = 0;
            this.recoverState = 0;
        } else if (doneCount != 0) {
            this.state = 0;
            this.recoverState = 1;
        } else if (failedCount != 0) {
            this.state = 0;
            this.recoverState = -2;
        }
    }

    /**
     * Adds the item unless an equal message is already there, counting it by its own progress
     * and state. Returns false on a duplicate.
     */
    public boolean addItem(FileItem item) {
        boolean added = items.add(item);
        if (added) {
            if (item.progress == -1 && item.state != 0) {
                ++checkedCount;
            } else if (item.progress == -1) {
                ++uncheckedCount;
            } else if (item.progress == 0) {
                ++runningCount;
            } else if (item.progress == 1) {
                ++doneCount;
            } else {
                ++failedCount;
            }
            updateState();
        }
        return added;
    }

    /**
     * Checks (2) or unchecks (0) every item that can still be recovered.
     */
    public void applySelection(boolean selected) {
        for (FileItem item : items) {
            if (item.progress == -1) {
                if (item.state == 0 && selected) {
                    item.state = 2;
                    selectItem();
                } else if (item.state != 0 && !selected) {
                    item.state = 0;
                    deselectItem();
                }
            }
        }
    }

    /**
     * One item was checked.
     */
    public void selectItem() {
        --uncheckedCount;
        ++checkedCount;
        updateState();
    }

    /**
     * One item was unchecked.
     */
    public void deselectItem() {
        ++uncheckedCount;
        --checkedCount;
        updateState();
    }

    /**
     * A checked item started recovering.
     */
    public void markRunning() {
        --checkedCount;
        ++runningCount;
        updateState();
    }

    /**
     * A running item was recovered.
     */
    public void markRecovered() {
        --runningCount;
        ++doneCount;
        updateState();
    }

    /**
     * A running item was cancelled (error -1) and can be recovered again, unchecked.
     */
    public void markCancelled() {
        --runningCount;
        ++uncheckedCount;
        updateState();
    }

    /**
     * A running item failed.
     */
    public void markFailed() {
        --runningCount;
        ++failedCount;
        updateState();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateGroup dateGroup = (DateGroup) o;

        return chatKey != null ? chatKey.equals(dateGroup.chatKey) : dateGroup.chatKey == null;
    }

    @Override
    public int hashCode() {
        return chatKey != null ? chatKey.hashCode() : 0;
    }

    /**
     * The chat with the newer last message sorts first.
     */
    @Override
    public int compareTo(@NonNull DateGroup rhs) {
        long delta = lastTime() - rhs.lastTime();
        if (delta == 0) {
            return 0;
        }
        return delta > 0 ? -1 : 1;
    }

    private long lastTime() {
        return items.isEmpty() ? 0 : items.last().source.getTimestamp();
    }
}
