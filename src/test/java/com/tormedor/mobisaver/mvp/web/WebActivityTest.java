/*
 * Opens the help page from the home screen's More menu and checks its WebView. The help URL must
 * load and the cache mode must follow connectivity. Page titles must go to the toolbar, links must
 * load in the same view, and back must walk the page history before closing the screen.
 */
package com.tormedor.mobisaver.mvp.web;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.mvp.main.NewMainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity help() throws Exception {
        Intent intent = NewMainActivityTest.menu(NewMainActivityTest.home(), R.id.ll_help);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * Sends only the key-down back event, which drives the screen's back handling in these checks.
     */
    private static void back(WebActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void helpPageLoadsKeepsLinksInsideAndBackWalksHistory() throws Exception {
        WebActivity page = help();
        WebView web = page.findViewById(R.id.wv_content);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(page.getString(R.string.url_help), shadow.getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());

        shadow.getWebChromeClient().onReceivedTitle(web, "Help centre");
        assertEquals("Help centre", ((Toolbar) page.findViewById(R.id.tl_title)).getTitle());
        // A return of true means the WebView client handled the link itself, and the last loaded
        // URL shows it opened in this same view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/mobisaver/faq"));
        assertEquals("https://example.com/mobisaver/faq", shadow.getLastLoadedUrl());

        // With history available, back calls goBack once and the screen stays; with no history, it
        // finishes.
        shadow.setCanGoBack(true);
        back(page);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        back(page);
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineItReadsFromTheCache() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which switches the cache mode to read cached
        // pages first.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebView web = help().findViewById(R.id.wv_content);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, web.getSettings().getCacheMode());
    }
}
