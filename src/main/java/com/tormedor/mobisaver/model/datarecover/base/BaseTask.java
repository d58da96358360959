/*
 * Pause, resume and cancel are meant to be called from other threads while run() works on a pool
 * thread; every access to the two flags goes through the task's monitor.
 */
package com.tormedor.mobisaver.model.datarecover.base;

import com.tormedor.mobisaver.model.datarecover.RecoverTask;

/**
 * A background task that polls isCancelled() between rows; while paused, that poll waits until
 * resume or cancel.
 */
public abstract class BaseTask implements RecoverTask {
    private volatile boolean cancelled = false;
    private volatile boolean paused = false;

    @Override
    public synchronized void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notifyAll();
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        // Clearing paused here releases a worker that is blocked in isCancelled(), so it sees the
        // cancel at once instead of waiting for a resume.
        paused = false;
        notifyAll();
    }

    protected synchronized boolean isCancelled() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt ends the wait even while still paused, and the caller then gets the
                // current cancel flag.
                break;
            }
        }
        return cancelled;
    }
}
