/*
 * Presenter contract: attach takes a view of type T; BaseActivity calls detach in onDestroy.
 */
package com.tormedor.mobisaver.mvp;

public interface Presenter<T> {
    void attach(T view);

    void detach();
}
