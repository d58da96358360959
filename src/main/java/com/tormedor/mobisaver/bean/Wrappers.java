/*
 * Groups small nested holder types; BooleanBox holds one mutable boolean, set in its constructor.
 */
package com.tormedor.mobisaver.bean;

public class Wrappers {
    public static class Sentinel {
    }

    public static class Tag {
    }

    public static class Marker {
    }

    public static class BooleanBox {
        public boolean value;

        public BooleanBox(boolean value) {
            this.value = value;
        }
    }
}
