/*
 * Checks files on the scan screen, recovers them into the app's recovery folder and compares the
 * copies byte for byte. One test runs over real files in non-root mode, the other over the
 * engine's device folder in root mode. Each card's RoundProgressBar reports the outcome, and after
 * a run the test checks the toast, the media-scan broadcasts, the guide and the recovery button.
 */
package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.content.Intent;
import android.net.Uri;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.model.datarecover.callback.DirectRestorer;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.widget.GuideView;
import com.tormedor.mobisaver.widget.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.tormedor.mobisaver.TestSupport.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3 of issue 5: recovering the checked files into DCIM/mobisaver, in both modes. */
@RunWith(RobolectricTestRunner.class)
public class FileRecoverTest extends FileFixture {

    /**
     * True when any broadcast the app sent equals a media-scan request for the file; filterEquals
     * compares action, data, type, class and categories, but not extras.
     */
    static boolean mediaScanned(File file) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
        for (Intent i : shadowOf(App.getInstance()).getBroadcastIntents()) {
            if (i.filterEquals(scan)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Progress of the card at a position in the photo (1) or video (2) tab. The tests expect 100
     * after a copy, -1 for an unchecked card and -2 when the source was gone before recovery.
     */
    static int ring(ScanActivity a, int type, int position) throws Exception {
        return ((RoundProgressBar) item(tab(a, type), position).findViewById(R.id.pb_progress)).getProgress();
    }

    /**
     * Compares file contents, not references, and this class's own method takes precedence over
     * the statically imported Assert.assertSame.
     */
    static void assertSame(File expected, File actual) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    @Test
    public void recoverCopiesTheCheckedFilesAndTheCardsOpenThem() throws Exception {
        File ext = volumes(null);
        File photo = write(new File(ext, "Pictures"), "a.jpg", 50000, 1);
        File gone = write(new File(ext, "Pictures/later"), "b.jpg", 20000, 3);
        File video = write(new File(ext, "Movies"), "v.mp4", 60000, 2);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "not_root", true);
        // The photo list mixes date sections with files, so the card's position is looked up by
        // name.
        int at = indexOf(items(a, 1), "a.jpg");
        tap(item(tab(a, 1), at));
        tap(tab(a, 2).getView().findViewById(R.id.ll_select_all));
        tap(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();

        File dir = new File(StoragePaths.getMobisaverDir());
        assertSame(photo, new File(dir, "a.jpg"));
        assertSame(video, new File(dir, "v.mp4"));
        // b.jpg was never checked, so it is not copied.
        assertFalse(new File(dir, "b.jpg").exists());
        assertEquals(100, ring(a, 1, at));
        // Position 1 in the video tab is v.mp4, which follows its date section at 0.
        assertEquals(100, ring(a, 2, 1));
        assertEquals(-1, ring(a, 1, indexOf(items(a, 1), "b.jpg")));
        assertTrue(mediaScanned(new File(dir, "a.jpg")));
        assertTrue(mediaScanned(new File(dir, "v.mp4")));
        assertEquals("Recovered files are saved in " + dir.getPath(), ShadowToast.getTextOfLatestToast());
        GuideView guide = field(a, "guideView");
        // After the first recovery the guide is left showing.
        assertFalse(guide.isDismissed());
        assertTrue((Boolean) SharedPrefs.getPref("first_show_recover_guide", false));
        assertFalse(a.findViewById(R.id.ll_recovery).isEnabled());

        guide.dismiss();
        tap(item(tab(a, 1), at));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        // The recovered copy opens through the app's FileProvider authority, not through a file
        // URI.
        assertEquals("com.tormedor.mobisaver.fileprovider", view.getData().getAuthority());
        assertEquals("a.jpg", view.getData().getLastPathSegment());

        int b = indexOf(items(a, 1), "b.jpg");
        tap(item(tab(a, 1), b));
        // Deleting b.jpg after checking it makes its copy fail; the card then reads -2, and the
        // guide stays dismissed.
        assertTrue(gone.delete());
        tap(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();
        assertEquals(-2, ring(a, 1, b));
        assertTrue(((GuideView) field(a, "guideView")).isDismissed());
    }

    @Test
    public void rootRecoverReadsTheEngineNodes() throws Exception {
        volumes(null);
        // device() points the mobisaver.device property at a temporary folder, which noDevice
        // clears after each test; in root mode the scanned nodes come from its files folder.
        File device = device();
        File photo = write(new File(device, "files"), "gone.jpg", 300000, 3);
        File video = write(new File(device, "files"), "gone.mp4", 70000, 1);
        ScanActivity a = scan(ScanActivity.class, R.id.tv_file, "root_and_permit", true);
        tap(tab(a, 1).getView().findViewById(R.id.ll_select_all));
        tap(tab(a, 2).getView().findViewById(R.id.ll_select_all));
        tap(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();

        File dir = new File(StoragePaths.getMobisaverDir());
        assertSame(photo, new File(dir, "gone.jpg"));
        assertSame(video, new File(dir, "gone.mp4"));
        // Index 1 is the first photo after its date section, and in root mode its node restores
        // through a DirectRestorer.
        assertTrue(((JFileNode) items(a, 1).get(1)).fileRestoredRunnable instanceof DirectRestorer);
        assertEquals(100, ring(a, 1, 1));
        assertEquals(100, ring(a, 2, 1));
    }
}
