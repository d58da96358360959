/*
 * Each recover() wraps the caller's callback so that the finished task removes itself from the
 * live list before the result is posted. cancel() cancels whatever is still in that list and
 * empties it, so later results of those tasks still arrive through the posted callbacks.
 */
package com.tormedor.mobisaver.model.datarecover.base;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.model.datarecover.DataRecoverCallback;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.util.ThreadPools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Writes recovered items back, one task per item on the shared pool; results reach the callback
 * on the main thread.
 */
public abstract class DataRecoverer<T> {
    /**
     * Copy-on-write, so pool threads can remove finished tasks while cancel() is iterating the
     * list.
     */
    private final List<RecoverTask> tasks = new CopyOnWriteArrayList<>();

    public abstract RecoverTask createTask(Object item, DataRecoverCallback callback);

    public void recover(T item, final DataRecoverCallback callback) {
        // A one-slot array lets the anonymous callback refer to the task, which is only assigned
        // once createTask returns.
        final RecoverTask[] task = new RecoverTask[1];
        task[0] = createTask(item, new DataRecoverCallback() {
            @Override
            public void onSuccess() {
                tasks.remove(task[0]);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }

            @Override
            public void onError(final int errorCode) {
                tasks.remove(task[0]);
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode);
                    }
                });
            }
        });
        // The task is listed before it is submitted, so cancel() can reach it even if it has not
        // started yet.
        tasks.add(task[0]);
        ThreadPools.submit(task[0]);
    }

    public void cancel() {
        for (RecoverTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }
}
