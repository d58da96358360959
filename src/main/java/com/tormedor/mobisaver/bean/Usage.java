package com.tormedor.mobisaver.bean;

/**
 * A backup file's item count and backup time (milliseconds); both start at zero.
 */
public class Usage {
    public int count;
    public long time;
}
