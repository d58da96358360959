package com.tormedor.mobisaver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import feedback.FeedbackServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test; `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * -Dmobisaver.device=DIR [-Dmobisaver.feedback=FILE]`): grants what the manifest asks for, registers
 * the phone-provider stand-ins, starts the feedback server stand-in, opens the manifest's launcher
 * activity, follows the screens it starts and prints the text of the visible views of the screen it
 * reaches, one per line.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        TestSupport.registerProviders();
        String feedback = System.getProperty("mobisaver.feedback");
        FeedbackServer server = new FeedbackServer(feedback == null ? null : new File(feedback));
        server.start();
        try {
            Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                TestSupport.settle();
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
                TestSupport.settle();
                intent = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("[" + screen.getClass().getSimpleName() + "]");
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
