package com.tormedor.mobisaver.bean;

/**
 * Plain tally; count and time both start at zero.
 */
public class Usage {
    public int count;
    public long time;
}
