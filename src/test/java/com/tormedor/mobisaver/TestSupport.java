package com.tormedor.mobisaver;

import android.os.Looper;
import android.view.View;

import com.tormedor.mobisaver.util.ThreadPools;

import org.robolectric.Robolectric;

import phoneproviders.CallLogProvider;
import phoneproviders.ContactsProvider;
import phoneproviders.SmsProvider;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets background work (the shared pool, the engine stand-in's scan thread) finish and runs what
 * it posted to the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Registers the stand-ins for the phone's sms, call_log and com.android.contacts providers (empty). */
    public static void registerProviders() {
        Robolectric.setupContentProvider(SmsProvider.class, SmsProvider.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
    }

    /**
     * Clicks a view and runs the main looper. ButterKnife lets one click through until a task it
     * posts to the clicked view runs; a view that is not attached never runs it, so the next click
     * anywhere would be dropped. The click is therefore re-armed first.
     */
    public static void tap(View view) {
        click(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like tap, without running the main looper, for tests that look at the state right after the click. */
    public static void click(View view) {
        try {
            java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            armed.setAccessible(true);
            armed.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Runs the main looper until the shared pool is idle and nothing more is posted. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.getExecutor();
        int quiet = 0;
        for (int i = 0; i < 2000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            pause();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
