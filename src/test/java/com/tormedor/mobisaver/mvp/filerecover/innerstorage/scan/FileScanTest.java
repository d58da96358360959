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
import com.tormedor.mobisaver.widget.dialog.ScanCompleteDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;

import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.day;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.field;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.fifo;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.glideFetcher;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.glideModel;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.item;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.shown;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.tapHomeTile;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.volumes;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1 of issue 5: the photo/video scan from the home tile, in both modes. */
@RunWith(RobolectricTestRunner.class)
public class FileScanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void noDevice() {
        System.clearProperty("mobisaver.device");
    }

    static ScanActivity open(String rootState) {
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, tapHomeTile(R.id.tv_file, rootState)).setup().get();
        TestSupport.settle();
        return a;
    }

    static String text(ScanActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ScanResultPresenter presenter(ScanActivity a) throws Exception {
        return field(a, "presenter5");
    }

    /** The photo tab (type 1) or the video tab (type 2). */
    static ScanFragment tab(ScanActivity a, int type) throws Exception {
        return field(a, type == 1 ? "sdCardFragment" : "pictureFragment");
    }

    @Test
    public void scanGroupsFilesByDateNewestFirstWithThumbnailsAndCompleteDialog() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "old.jpg", 20000, 10);
        write(new File(ext, "Pictures/new"), "new.png", 20000, 1);
        write(new File(ext, "Pictures"), "nodate.jpg", 20000, -1);
        File clip = write(new File(ext, "Movies"), "clip.mp4", 30000, 2);

        ScanActivity a = open("not_root");
        ScanResultPresenter p = presenter(a);

        assertEquals("Scan completed", text(a, R.id.tv_scan_first_tip));
        assertEquals("4 files found", text(a, R.id.tv_scan_second_tip));
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.pb_progress)).getProgress());
        assertEquals("[" + day(1) + "] new.png [" + day(10) + "] old.jpg [0000-00-00] nodate.jpg", shown(p.photoItems));
        assertEquals("[" + day(2) + "] clip.mp4", shown(p.videoItems));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof ScanCompleteDialog);
        assertEquals("4", ((TextView) done.findViewById(R.id.tv_scan_count)).getText().toString());
        assertEquals("Unknown date", ((TextView) item(tab(a, 1), 4).findViewById(R.id.tv_date)).getText().toString());

        ImageView photo = item(tab(a, 1), 1).findViewById(R.id.iv_picture);
        assertEquals(((JFileNode) p.photoItems.get(1)).localUri, glideModel(photo));
        assertEquals(Uri.fromFile(new File(((JFileNode) p.photoItems.get(1)).localUri)).toString(), glideFetcher(photo).getId());
        ImageView video = item(tab(a, 2), 1).findViewById(R.id.iv_picture);
        assertTrue(glideFetcher(video) instanceof VideoThumbnailFetcher);
        assertEquals(clip.getPath(), glideFetcher(video).getId());
    }

    @Test
    public void rootScanListsTheEngineNodesWithJFileNodeThumbnails() throws Exception {
        volumes(null);
        File device = tmp.newFolder();
        write(new File(device, "files"), "gone.jpg", 20000, 3);
        write(new File(device, "files/cam"), "gone.mp4", 30000, 1);
        System.setProperty("mobisaver.device", device.getPath());

        ScanActivity a = open("root_and_permit");
        ScanResultPresenter p = presenter(a);

        assertEquals("Scan completed", text(a, R.id.tv_scan_first_tip));
        assertEquals("[" + day(3) + "] gone.jpg", shown(p.photoItems));
        assertEquals("[" + day(1) + "] gone.mp4", shown(p.videoItems));
        JFileNode photo = (JFileNode) p.photoItems.get(1);
        assertEquals(JFileNode.DELETED_TRUE, photo.deleted);
        ImageView photoView = item(tab(a, 1), 1).findViewById(R.id.iv_picture);
        assertSame(photo, glideModel(photoView));
        assertTrue(glideFetcher(photoView) instanceof JFileNodeFetcher);
        ImageView videoView = item(tab(a, 2), 1).findViewById(R.id.iv_picture);
        assertSame(p.videoItems.get(1), glideModel(videoView));
        assertTrue(glideFetcher(videoView) instanceof JFileNodeFetcher);
    }

    /** The walker blocks on a named pipe at the top of the volume until the test opens it too. */
    static ScanActivity openHeld(File ext) throws Exception {
        fifo(ext, "hold");
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, tapHomeTile(R.id.tv_file, "not_root")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static boolean scannerPaused() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement s : e.getValue()) {
                if (s.getMethodName().equals("waitIfPaused") && e.getKey().getState() == Thread.State.WAITING) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pauseHoldsTheScanUntilResume() throws Exception {
        File ext = volumes(null);
        write(new File(ext, "Pictures"), "a.jpg", 20000, 1);
        ScanActivity a = openHeld(ext);
        a.findViewById(R.id.iv_pause).performClick();
        assertEquals("Scan paused", text(a, R.id.tv_scan_first_tip));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_resume).getVisibility());

        try (RandomAccessFile release = new RandomAccessFile(new File(ext, "hold"), "rw")) {
            TestSupport.until(FileScanTest::scannerPaused);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Scan paused", text(a, R.id.tv_scan_first_tip));
            assertEquals("", shown(presenter(a).photoItems));

            a.findViewById(R.id.iv_resume).performClick();
            assertEquals("Scanning… 0%", text(a, R.id.tv_scan_first_tip));
            assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pause).getVisibility());
            TestSupport.until(() -> "Scan completed".equals(text(a, R.id.tv_scan_first_tip)));
            assertEquals("[" + day(1) + "] a.jpg", shown(presenter(a).photoItems));
        }
    }

    @Test
    public void leavingBeforeTheEndAsksFirst() throws Exception {
        File ext = volumes(null);
        ScanActivity a = openHeld(ext);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The scan is not finished. Leave this page?",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());

        try (RandomAccessFile release = new RandomAccessFile(new File(ext, "hold"), "rw")) {
            TestSupport.until(() -> "Scan completed".equals(text(a, R.id.tv_scan_first_tip)));
        }
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScanCompleteDialog);
    }
}
