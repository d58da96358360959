/*
 * Opens the About screen with the intent built for the home menu's ll_about entry and checks it
 * from start to finish. It checks the version text, then clicks the site link and checks that
 * WebActivity is started with the about URL. Finally it checks that going up finishes the screen.
 */
package com.tormedor.mobisaver.mvp.about;

import android.content.Intent;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.main.NewMainActivityTest;
import com.tormedor.mobisaver.mvp.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensTheSite() throws Exception {
        // The intent is built by NewMainActivityTest's helpers from the ll_about item, so the
        // screen starts with what the menu sends.
        Intent intent = NewMainActivityTest.menu(NewMainActivityTest.home(), R.id.ll_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // The click is expected to start WebActivity with the string resource url_about in its
        // "url" extra.
        about.findViewById(R.id.tv_urlBt).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(about.getString(R.string.url_about), site.getStringExtra("url"));

        // The up action from NewMainActivityTest's helper must finish the activity.
        NewMainActivityTest.up(about);
        assertTrue(about.isFinishing());
    }
}
