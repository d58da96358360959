package com.tormedor.mobisaver.mvp.datarecover;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Opens and closes the screens of the SMS, call-log and settings tests and reads their views. */
public final class ScanScreens {
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private ScanScreens() {
    }

    /** Home screen → the tile, with root_state set as given once the root check is done. */
    public static Intent fromHome(int tile, String rootState) {
        NewMainActivity home = open(NewMainActivity.class, null);
        SharedPrefs.putPref("root_state", rootState);
        TestSupport.tap(home.findViewById(tile));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen with the intent its caller sent; its background work may still run. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Starts the screen and lets its work finish. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = start(screen, intent);
        TestSupport.settle();
        return activity;
    }

    /** Leaves the screen (pause, stop, destroy) and lets the work that starts finish. */
    public static void close(Activity activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.pause().stop().destroy();
                TestSupport.settle();
                return;
            }
        }
    }

    /** Recreates the screen as a rotation does (a configuration change) and returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError("screen not opened");
    }

    /** Destroys the screens still open, newest first, so no presenter stays on the EventBus. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The laid-out row at the position of the screen's list. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The laid-out row at the position of the scan list (rv_datas). */
    public static View row(Activity activity, int position) {
        return row(activity, R.id.rv_datas, position);
    }

    /** The number of rows of the scan list (rv_datas). */
    public static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rv_datas)).getAdapter().getItemCount();
    }
}
