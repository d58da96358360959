package com.tormedor.mobisaver.bean;

/**
 * Plain tally; count and totalBytes both start at zero.
 */
public class Usage {
    public int count;
    public long totalBytes;
}
