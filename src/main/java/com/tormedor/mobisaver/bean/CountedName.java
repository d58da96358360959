/*
 * Keeps counts of checked and unchecked children and turns their balance into a three-valued
 * state, while compareTo sorts entries by name in descending order.
 */
package com.tormedor.mobisaver.bean;

import android.support.annotation.NonNull;

/**
 * Named entry with two counters whose balance sets state: only unchecked gives 0, only checked
 * gives 2, and both give 1.
 */
public class CountedName implements Comparable {
    public String name;
    public boolean visible = true;
    public int priority;
    public int state = 0;
    private int checkedCount = 0;
    private int uncheckedCount = 0;

    public CountedName(String name, int priority, boolean visible) {
        this.name = name;
        this.priority = priority;
        this.visible = visible;
    }

    public void incrementChecked() {
        ++checkedCount;
        updateState();
    }

    public void deselectItem() {
        --checkedCount;
        ++uncheckedCount;
        updateState();
    }

    /**
     * Only checkedCount is reset, and uncheckedCount is kept. If uncheckedCount is nonzero,
     * updateState then sets state 0; if both counters are zero, state stays at the 0 set here.
     */
    public void clear() {
        this.checkedCount = 0;
        this.state = 0;
        updateState();
    }

    public void selectItem() {
        ++checkedCount;
        --uncheckedCount;
        updateState();
    }

    public void incrementUnchecked() {
        ++uncheckedCount;
        updateState();
    }

    /**
     * When both counters are zero, no branch matches, so state keeps whatever value it had before.
     */
    private void updateState() {
        if (checkedCount == 0 && uncheckedCount != 0) {
            this.state = 0;
        } else if (uncheckedCount == 0 && checkedCount != 0) {
            this.state = 2;
        } else if (uncheckedCount != 0 && checkedCount != 0) {
            this.state = 1;
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        CountedName node = (CountedName) o;
        // A null argument casts to null, so a null argument returns 1.
        if (node == null) {
            return 1;
        }
        if (name == null) {
            return -1;
        }
        // Negating String.compareTo gives descending order, so "b" sorts before "a".
        return -1 * this.name.compareTo(node.name);
    }
}
