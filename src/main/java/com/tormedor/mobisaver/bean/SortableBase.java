package com.tormedor.mobisaver.bean;

/**
 * Shared state and order fields, with defaults state 0 and order -1.
 */
public class SortableBase {
    public int state = 0;
    public int order = -1;
}
