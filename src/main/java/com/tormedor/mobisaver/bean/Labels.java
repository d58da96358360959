package com.tormedor.mobisaver.bean;

/**
 * Plain holder of display strings; all fields start null.
 */
public class Labels {

    public String label;

    public String summary;

    public String title;

    public String subtitle;

    public String path;
}
