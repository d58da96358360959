package com.tormedor.mobisaver.bean;

/**
 * One call of the call-log backup: the call_log columns as strings. All fields start null.
 */
public class Labels {

    public String number;

    public String isRead;

    public String type;

    public String duration;

    public String date;
}
