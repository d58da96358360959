package com.tormedor.mobisaver.bean;

/**
 * Events posted on the EventBus by the WhatsApp screens.
 */
public class BeanTypes {
    /**
     * Recovery finished and found something, with the view-recovered entry shown.
     */
    public static class Archived {
    }

    /**
     * Every running recovery task has ended.
     */
    public static class Deleted {
    }

    /**
     * The selection in a chat changed; the scan list redraws and recounts.
     */
    public static class Initial {
    }
}
