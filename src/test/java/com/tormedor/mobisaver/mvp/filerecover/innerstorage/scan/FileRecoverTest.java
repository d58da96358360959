package com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan;

import android.content.Intent;
import android.view.View;

import com.tormedor.mobisaver.App;
import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.R;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.model.datarecover.callback.DirectRestorer;
import com.tormedor.mobisaver.util.SharedPrefs;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.widget.GuideView;
import com.tormedor.mobisaver.widget.RoundProgressBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.click;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.field;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.item;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.volumes;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.write;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.open;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.presenter;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileScanTest.tab;
import static com.tormedor.mobisaver.mvp.filerecover.innerstorage.scan.FileSelectTest.indexOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3 of issue 5: recovering the checked files into DCIM/mobisaver, in both modes. */
@RunWith(RobolectricTestRunner.class)
public class FileRecoverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void noDevice() {
        System.clearProperty("mobisaver.device");
    }

    static List<String> mediaScans() {
        List<String> files = new ArrayList<>();
        for (Intent i : shadowOf(App.getInstance()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) {
                files.add(i.getData().getPath());
            }
        }
        return files;
    }

    static int ring(ScanActivity a, int type, int position) throws Exception {
        return ((RoundProgressBar) item(tab(a, type), position).findViewById(R.id.pb_progress)).getProgress();
    }

    @Test
    public void recoverCopiesTheCheckedFilesAndTheCardsOpenThem() throws Exception {
        File ext = volumes(null);
        File photo = write(new File(ext, "Pictures"), "a.jpg", 50000, 1);
        File gone = write(new File(ext, "Pictures/later"), "b.jpg", 20000, 3);
        File video = write(new File(ext, "Movies"), "v.mp4", 60000, 2);
        ScanActivity a = open("not_root");
        ScanResultPresenter p = presenter(a);
        int at = indexOf(p.photoItems, "a.jpg");
        click(item(tab(a, 1), at));
        click(tab(a, 2).getView().findViewById(R.id.ll_select_all));

        click(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();

        File dir = new File(StoragePaths.getMobisaverDir());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(dir, "a.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(dir, "v.mp4").toPath()));
        assertFalse(new File(dir, "b.jpg").exists());
        assertEquals(100, ring(a, 1, at));
        assertEquals(100, ring(a, 2, 1));
        assertEquals(-1, ring(a, 1, indexOf(p.photoItems, "b.jpg")));
        assertTrue(mediaScans().contains(new File(dir, "a.jpg").getPath()));
        assertTrue(mediaScans().contains(new File(dir, "v.mp4").getPath()));
        assertEquals("Recovered files are saved in " + dir.getPath(), ShadowToast.getTextOfLatestToast());
        GuideView guide = field(a, "guideView");
        assertFalse(guide.isDismissed());
        assertTrue((Boolean) SharedPrefs.getPref("first_show_recover_guide", false));
        assertFalse(a.findViewById(R.id.ll_recovery).isEnabled());

        guide.dismiss();
        click(item(tab(a, 1), at));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("com.tormedor.mobisaver.fileprovider", view.getData().getAuthority());
        assertEquals("a.jpg", view.getData().getLastPathSegment());

        int b = indexOf(p.photoItems, "b.jpg");
        click(item(tab(a, 1), b));
        assertTrue(gone.delete());
        click(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();
        assertEquals(-2, ring(a, 1, b));
        assertTrue(((GuideView) field(a, "guideView")).isDismissed());
    }

    @Test
    public void rootRecoverReadsTheEngineNodes() throws Exception {
        volumes(null);
        File device = tmp.newFolder();
        File photo = write(new File(device, "files"), "gone.jpg", 300000, 3);
        File video = write(new File(device, "files"), "gone.mp4", 70000, 1);
        System.setProperty("mobisaver.device", device.getPath());
        ScanActivity a = open("root_and_permit");
        click(tab(a, 1).getView().findViewById(R.id.ll_select_all));
        click(tab(a, 2).getView().findViewById(R.id.ll_select_all));

        click(a.findViewById(R.id.ll_recovery));
        TestSupport.settle();

        File dir = new File(StoragePaths.getMobisaverDir());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(dir, "gone.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(dir, "gone.mp4").toPath()));
        JFileNode node = (JFileNode) presenter(a).photoItems.get(1);
        assertTrue(node.fileRestoredRunnable instanceof DirectRestorer);
        assertEquals(100, ring(a, 1, 1));
        assertEquals(100, ring(a, 2, 1));
    }
}
