/*
 * Runs a GroupTask on the thread pool and delivers its result to the caller on the main thread.
 * MainThreadCallback posts the delivery through the App's main Handler. cancel forwards to the
 * most recently started task.
 */
package com.tormedor.mobisaver.model.datarecover.query;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.bean.DateGroup;
import com.tormedor.mobisaver.util.ThreadPools;

import java.util.List;

/**
 * 加载数据库数据到内存，并进行分组，把结果数据返回
 */
public class RecordLoader {
    private GroupTask worker;

    public void load(ResultCallback<DateGroup> callback) {
        MainThreadCallback<DateGroup> bridge = new MainThreadCallback<>(callback);
        // Each load replaces the stored worker, so cancel reaches only the latest task.
        worker = new GroupTask(bridge);
        ThreadPools.submit(worker);
    }

    /**
     * Call only after load, since worker is set there.
     */
    public void cancel() {
        worker.cancel();
    }

    /**
     * 数据结果回调，把最终的结果数据调度到主线程
     */
    public static class MainThreadCallback<T> implements ResultCallback<T> {
        private ResultCallback<T> delegate;

        public MainThreadCallback(ResultCallback<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResult(final List<T> groups) {
            // The worker thread returns right away, and delegate.onResult runs later on the main
            // thread with the same list.
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    delegate.onResult(groups);
                }
            });
        }
    }

    /**
     *  自定义数据结果回调
     */
    public interface ResultCallback<T> {
        public void onResult(List<T> groups);
    }
}
