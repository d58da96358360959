/*
 * Groups small nested holder types; KeyValue pairs two strings.
 */
package com.tormedor.mobisaver.bean;

public class Models {

    public static class KeyValue {
        public String key;
        public String value;
    }

    public static class Sentinel {
    }

    public static class Stub {
    }
}
