/*
 * Robolectric tests that run the photo and video scan on the scan screen and check what it shows.
 * Each test lays out files on a temporary volume, starts the scan from the file tile in a given
 * root state, then reads the two tabs' item lists, where date headers come before the files they
 * group. The pause test lets the scan run on another thread and holds it on a named pipe. It keeps
 * in step with that thread by polling thread stacks and idling the main looper, not by waiting on
 * the scan's result.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.helper.loader.JFileNodeFetcher;
import com.tormedor.mobisaver.helper.loader.VideoThumbnailFetcher;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.widget.dialog.ScanCompleteDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Map;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 of issue 5: the photo/video scan from the home tile, in both modes. */
@RunWith(RobolectricTestRunner.class)
public class FileScanTest extends FileFixture {

    @Test
    public void scanGroupsFilesByDateNewestFirstWithThumbnailsAndCompleteDialog() throws Exception {
        // The last argument to write is days ago; the file written with -1 is expected under the
        // 0000-00-00 header.
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "old.jpg", 20000, 10);
        File photo = write(new File(ext, "Pictures/new"), "new.png", 20000, 1);
        write(new File(ext, "Pictures"), "nodate.jpg", 20000, -1);
        File clip = write(new File(ext, "Movies"), "clip.mp4", 30000, 2);
        // In not-root mode all four files on the volume are found: three photos in tab 1 and the
        // clip in tab 2.
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);

        assertEquals("Scan completed", text(a, R.id.tv_scan_first_tip));
        assertEquals("4 files found", text(a, R.id.tv_scan_second_tip));
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.pb_progress)).getProgress());
        // Headers go newest first, so the 1-day-old file leads, the 10-day-old one follows and the
        // undated file comes last; the nested Pictures/new folder is included too.
        assertEquals("[" + day(1) + "] new.png [" + day(10) + "] old.jpg [0000-00-00] nodate.jpg", shown(items(a, 1)));
        assertEquals("[" + day(2) + "] clip.mp4", shown(items(a, 2)));
        // The completion dialog repeats the count of 4 found files.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof ScanCompleteDialog);
        assertEquals("4", ((TextView) done.findViewById(R.id.tv_scan_count)).getText().toString());
        // Position 4 of the photo list is the 0000-00-00 header, whose row shows the words Unknown
        // date instead of the zero date.
        assertEquals("Unknown date", ((TextView) item(tab(a, 1), 4).findViewById(R.id.tv_date)).getText().toString());

        // Position 1 is the new.png row, right after its date header.
        ImageView photoView = item(tab(a, 1), 1).findViewById(R.id.iv_picture);
        // A photo row loads from the file path, with the fetcher keyed by the file Uri; a video
        // row gets the video thumbnail fetcher, keyed by the plain path instead.
        assertEquals(photo.getPath(), glideModel(photoView));
        assertEquals(Uri.fromFile(photo).toString(), glideFetcher(photoView).getId());
        ImageView videoView = item(tab(a, 2), 1).findViewById(R.id.iv_picture);
        assertTrue(glideFetcher(videoView) instanceof VideoThumbnailFetcher);
        assertEquals(clip.getPath(), glideFetcher(videoView).getId());
    }

    @Test
    public void rootScanListsTheEngineNodesWithJFileNodeThumbnails() throws Exception {
        // No SD card here; the files go under device(), and the root-mode scan is expected to list
        // them.
        volumes(null);
        File device = device();
        write(new File(device, "files"), "gone.jpg", 20000, 3);
        write(new File(device, "files/cam"), "gone.mp4", 30000, 1);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "root_and_permit", true);

        assertEquals("Scan completed", text(a, R.id.tv_scan_first_tip));
        assertEquals("[" + day(3) + "] gone.jpg", shown(items(a, 1)));
        assertEquals("[" + day(1) + "] gone.mp4", shown(items(a, 2)));
        // In root mode each row holds a JFileNode, and these carry the deleted flag.
        assertEquals(JFileNode.DELETED_TRUE, ((JFileNode) items(a, 1).get(1)).deleted);
        for (int type = 1; type <= 2; type++) {
            ImageView view = item(tab(a, type), 1).findViewById(R.id.iv_picture);
            // The image loader's model is the very node from the list, loaded through the
            // JFileNodeFetcher.
            assertSame(items(a, type).get(1), glideModel(view));
            assertTrue(glideFetcher(view) instanceof JFileNodeFetcher);
        }
    }

    /** The walker blocks on a named pipe at the top of the volume until the test opens it too. */
    static boolean scannerPaused() {
        // Looks at every live thread for one in WAITING whose stack has a waitIfPaused frame,
        // which means the scan thread has reached its pause check and stopped there.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getState() == Thread.State.WAITING && Arrays.toString(e.getValue()).contains("waitIfPaused")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pauseHoldsTheScanAndLeavingAsksUntilTheEnd() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "a.jpg", 20000, 1);
        fifo(ext, "hold");
        // The scan is started without waiting for its end, since the pipe keeps it from finishing.
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", false);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the scan runs, back asks before leaving; the negative button closes the question
        // and keeps the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The scan is not finished. Leave this page?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        // Pause is set before the pipe is opened, so once the walker is let through it meets the
        // pause and waits instead of finishing.
        tap(a.findViewById(R.id.iv_pause));
        assertEquals("Scan paused", text(a, R.id.tv_scan_first_tip));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_resume).getVisibility());

        // Opening the pipe for reading and writing lets the blocked walker go on; the try block
        // closes it once the scan has completed.
        try (RandomAccessFile release = new RandomAccessFile(new File(ext, "hold"), "rw")) {
            // Polls until the scan thread sits on its pause, then idles the main looper so any
            // posted UI updates run before the checks.
            TestSupport.until(FileScanTest::scannerPaused);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Scan paused", text(a, R.id.tv_scan_first_tip));
            // Nothing has been added to the photo tab while the scan is paused.
            assertEquals("", shown(items(a, 1)));
            // Resume brings the pause button back and lets the walk carry on to completion.
            a.findViewById(R.id.iv_resume).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pause).getVisibility());
            TestSupport.until(() -> "Scan completed".equals(text(a, R.id.tv_scan_first_tip)));
        }
        assertEquals("[" + day(1) + "] a.jpg", shown(items(a, 1)));
        // Once the scan has completed, back finishes the screen without asking, so the latest
        // dialog is still the completion dialog.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScanCompleteDialog);
    }
}
