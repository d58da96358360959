/*
 * Contract for a background job that can be paused, resumed and cancelled while it runs on a pool
 * thread.
 */
package com.tormedor.mobisaver.model.datarecover;

public interface RecoverTask extends Runnable {
    void pause();

    void resume();

    void cancel();
}
