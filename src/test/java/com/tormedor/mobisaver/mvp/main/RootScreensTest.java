/*
 * Drives the root screens under Robolectric: the tips screen reached from home, the start screen,
 * the rooting screen and the result screen. Each screen is built from an Intent and taken through
 * its full setup. Then buttons are tapped, and the test checks the next started activity, the
 * finishing state, dialogs and shown texts. The result screen reads its outcome from the
 * rootResult extra, and one test listens on the default EventBus for the success event.
 */
package com.tormedor.mobisaver.mvp.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.widget.dialog.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.tormedor.mobisaver.TestSupport.tap;
import static com.tormedor.mobisaver.mvp.main.NewMainActivityTest.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RootScreensTest {

    /**
     * A null rootResult leaves the extra out entirely, so the screen sees no value at all rather
     * than an empty one; RootFinishActivity is always opened here with a value.
     */
    private static <T extends Activity> T open(Class<T> screen, String rootResult) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (rootResult != null) {
            intent.putExtra("rootResult", rootResult);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * getNextStartedActivity pops the oldest unchecked start, so each call checks the next start
     * in order; a screen that started nothing makes this throw on the null Intent.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void rootTipsFromHomeCloseByUp() throws Exception {
        NewMainActivity home = NewMainActivityTest.home();
        tap(home.findViewById(R.id.bt_not_support_root));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The tips screen is built from the very Intent home started, so it gets the same extras
        // the real launch would carry.
        RootMessageActivity tips = Robolectric.buildActivity(RootMessageActivity.class, intent).setup().get();
        assertTrue(tips.findViewById(R.id.tl_title).isShown());
        up(tips);
        assertTrue(tips.isFinishing());
    }

    @Test
    public void startRootOpensTipsOrRooting() throws Exception {
        StartRootActivity start = open(StartRootActivity.class, null);
        tap(start.findViewById(R.id.root_information));
        assertEquals(RootMessageActivity.class.getName(), started(start));
        // The tips open on top of the start screen, while retry replaces it: the start screen
        // finishes only after the second tap.
        assertFalse(start.isFinishing());
        tap(start.findViewById(R.id.bt_retry));
        assertEquals(RootingActivity.class.getName(), started(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void rootingKeepsTheScreenOnAndAsksBeforeLeaving() throws Exception {
        RootingActivity rooting = open(RootingActivity.class, null);
        assertTrue((rooting.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Lets the main looper run any work posted up to one second after setup before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        rooting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog && ask.isShowing());
        assertEquals(rooting.getString(R.string.root_exit_tips), ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(rooting.getString(R.string.root_not_completed_tips), ((TextView) ask.findViewById(R.id.tv_subtitle)).getText().toString());
        // Cancel closes only the dialog; the rooting screen must stay open.
        ask.findViewById(R.id.btn_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(rooting.isFinishing());

        up(rooting);
        // up brings a fresh ask dialog, and its yes button is what finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(rooting.isFinishing());
    }

    public static class Listener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(RootFinishActivity.RootSucceedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void succeededRootPostsTheEventAndCloses() throws Exception {
        Listener listener = new Listener();
        // Registered before the screen is built: the count is checked straight after open, so the
        // event must arrive during setup.
        EventBus.getDefault().register(listener);
        try {
            RootFinishActivity finish = open(RootFinishActivity.class, "succeed");
            assertEquals(1, listener.events.size());
            assertEquals(finish.getString(R.string.root_succeeded_title), text(finish, R.id.root_finish_title));
            assertEquals(finish.getString(R.string.root_succeeded_tips), text(finish, R.id.root_finish_info));
            assertEquals(View.INVISIBLE, finish.findViewById(R.id.info_fail).getVisibility());
            tap(finish.findViewById(R.id.bt_retry));
            assertTrue(finish.isFinishing());
            // On success, retry only closes the screen and starts nothing else.
            assertEquals(null, shadowOf(finish).getNextStartedActivity());
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the listener on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void failedRootShowsItsTipsAndRetries() throws Exception {
        RootFinishActivity failed = open(RootFinishActivity.class, "failed");
        assertEquals(failed.getString(R.string.root_failed_title), text(failed, R.id.root_finish_title));
        assertEquals(failed.getString(R.string.root_failed_tips1), text(failed, R.id.root_finish_info));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.info_fail).getVisibility());
        tap(failed.findViewById(R.id.bt_retry));
        assertEquals(RootingActivity.class.getName(), started(failed));
        assertTrue(failed.isFinishing());

        // Any result other than succeed or failed, here timeout, takes a third branch: tips2, the
        // failure info hidden and the button text changed to root_fail_retry.
        RootFinishActivity unknown = open(RootFinishActivity.class, "timeout");
        assertEquals(unknown.getString(R.string.root_failed_tips2), text(unknown, R.id.root_finish_info));
        assertEquals(View.INVISIBLE, unknown.findViewById(R.id.info_fail).getVisibility());
        assertEquals(unknown.getString(R.string.root_fail_retry), text(unknown, R.id.bt_retry));
    }
}
