/*
 * Launches the splash screen with the package's launcher Intent and checks its first-run
 * bookkeeping in SharedPrefs. It also checks that no ComponentInitializer records exist, and that
 * after 5 ms the screen starts the home screen and finishes.
 */
package com.tormedor.mobisaver.mvp.splash;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tormedor.mobisaver.mvp.main.NewMainActivity;
import com.tormedor.mobisaver.util.ComponentInitializer;
import com.tormedor.mobisaver.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherSetsUpTheFirstRunThenOpensHome() {
        // The preferences start as a never-opened install with no pending first run.
        SharedPrefs.putPref("first_open_v2", true);
        SharedPrefs.putPref("first_run_pending", false);
        SplashActivity splash = launch();
        // Each read passes a default opposite to the expected value, so the assertion can only
        // pass on a stored value.
        assertEquals(false, SharedPrefs.getPref("first_open_v2", true));
        assertEquals(true, SharedPrefs.getPref("first_run_pending", false));
        assertEquals(0, ComponentInitializer.getInstance().getAllRecords().size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(NewMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // first_open_v2 is now false, so a second launch must leave first_run_pending as it is set
        // here.
        SharedPrefs.putPref("first_run_pending", false);
        launch();
        assertEquals(false, SharedPrefs.getPref("first_run_pending", true));
    }
}
