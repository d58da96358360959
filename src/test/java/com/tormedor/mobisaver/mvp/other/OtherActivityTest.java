package com.tormedor.mobisaver.mvp.other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.mvp.main.NewMainActivityTest;
import com.tormedor.mobisaver.mvp.web.WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherActivityTest {
    /**
     * Not started by every test: a test that never calls listen leaves port 8077 closed, and that
     * is how a failed send is produced.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void listen() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 8077);
    }

    /** The feedback screen as the home screen's More menu opens it. */
    private static ActivityController<OtherActivity> open() throws Exception {
        Intent intent = NewMainActivityTest.menu(NewMainActivityTest.home(), R.id.ll_other_solution);
        return Robolectric.buildActivity(OtherActivity.class, intent).setup();
    }

    private static String text(OtherActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(OtherActivity screen, String email, String problem) {
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_problem)).setText(problem);
    }

    @Test
    public void sendPostsTheFormAndClearsItOnAnAnswer() throws Exception {
        listen();
        server.enqueue(new MockResponse().setBody("OK"));
        OtherActivity screen = open().get();
        // The email has spaces on both sides to show that they are trimmed before sending.
        type(screen, " ann@example.com ", "lost my photos");
        tap(screen.findViewById(R.id.btn_send));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        TestSupport.until(() -> ShadowToast.showedToast(screen.getString(R.string.activity_other_success)));
        RecordedRequest sent = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST /feedback HTTP/1.1", sent.getRequestLine());
        // The values are trimmed and URL-encoded: @ becomes %40, and the space in the problem
        // becomes %20 rather than +.
        assertEquals("email=ann%40example.com&problem=lost%20my%20photos", sent.getBody().readUtf8());
        // Joining both fields checks that each one is empty in a single assertion.
        assertEquals("", text(screen, R.id.et_email) + text(screen, R.id.et_problem));
        // With both fields cleared, the send button falls back to disabled.
        assertFalse(screen.findViewById(R.id.btn_send).isEnabled());
        assertFalse(progress.isShowing());
    }

    @Test
    public void sendIsEnabledOnlyWhileBothTrimmedFieldsHaveText() throws Exception {
        OtherActivity screen = open().get();
        assertFalse(screen.findViewById(R.id.btn_send).isEnabled());
        type(screen, "   ", "lost");
        // The counter counts raw characters, so three spaces read 3/100 even though the trimmed
        // email is empty and send stays off.
        assertEquals("3/100", text(screen, R.id.tv_email_count));
        assertFalse(screen.findViewById(R.id.btn_send).isEnabled());
        type(screen, "a@b.c", " ");
        assertFalse(screen.findViewById(R.id.btn_send).isEnabled());
        // Builds a 600-character string of x; the counter reading 500/500 shows the problem field
        // holds at most 500.
        type(screen, "a@b.c", new String(new char[600]).replace('\0', 'x'));
        assertEquals("500/500", text(screen, R.id.tv_problem_count));
        assertTrue(screen.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void aFailedSendKeepsTheText() throws Exception {
        OtherActivity screen = open().get();
        type(screen, "a@b.c", "lost");
        // No listen call yet, so nothing answers on port 8077 and the send fails.
        tap(screen.findViewById(R.id.btn_send));
        TestSupport.until(() -> ShadowToast.showedToast(screen.getString(R.string.activity_other_fail)));
        assertEquals("a@b.clost", text(screen, R.id.et_email) + text(screen, R.id.et_problem));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a server that answers with an error status fails the same way
        listen();
        server.enqueue(new MockResponse().setResponseCode(500));
        tap(screen.findViewById(R.id.btn_send));
        // Waits for a second toast, since the first failure's toast still counts.
        TestSupport.until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(screen.getString(R.string.activity_other_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("a@b.clost", text(screen, R.id.et_email) + text(screen, R.id.et_problem));
    }

    @Test
    public void leavingCancelsTheCall() throws Exception {
        listen();
        // The answer's headers are held back two seconds, so the call is still open when the
        // screen is destroyed.
        server.enqueue(new MockResponse().setBody("OK").setHeadersDelay(2, TimeUnit.SECONDS));
        ActivityController<OtherActivity> controller = open();
        OtherActivity screen = controller.get();
        type(screen, "a@b.c", "lost");
        tap(screen.findViewById(R.id.btn_send));
        // Waits until the request has reached the server before tearing the screen down.
        server.takeRequest(1, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        TestSupport.until(() -> ShadowToast.shownToastCount() > 0);
        // A call cut off by destroy gives the same failure toast as a refused call.
        assertEquals(screen.getString(R.string.activity_other_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pcRecoveryRowOpensItsPage() throws Exception {
        OtherActivity screen = open().get();
        tap(screen.findViewById(R.id.rl_content));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(screen.getString(R.string.url_pc_recovery), page.getStringExtra("url"));
    }
}
