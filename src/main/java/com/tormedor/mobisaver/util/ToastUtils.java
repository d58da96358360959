package com.tormedor.mobisaver.util;

import android.os.Looper;
import android.widget.Toast;

import com.tormedor.mobisaver.App;

/**
 * Short toasts on the application context; calls from a background thread are posted to the main
 * thread.
 */
public class ToastUtils {

    public static void show(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
        } else {
            App.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
