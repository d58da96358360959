package com.tormedor.mobisaver.bean;

/**
 * Shared state and recoverState fields, with defaults state 0 and recoverState -1.
 */
public class SortableBase {
    public int state = 0;
    public int recoverState = -1;
}
