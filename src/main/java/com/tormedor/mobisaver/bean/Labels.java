package com.tormedor.mobisaver.bean;

/**
 * Plain holder of one call log row's values as strings; all fields start null.
 */
public class Labels {

    public String number;

    public String isRead;

    public String type;

    public String duration;

    public String date;
}
