package com.tormedor.mobisaver.model.datarecover.callback;

import android.os.Environment;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.helper.DiskCache;
import com.tormedor.mobisaver.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.volumes;
import static com.tormedor.mobisaver.mvp.filerecover.FileFixture.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** How a restore names its file in DCIM/mobisaver, what it reports, and when it fails. */
@RunWith(RobolectricTestRunner.class)
public class FileRestoreTaskTest {
    private final List<String> events = new ArrayList<>();

    private JFileNode restore(File source, String name, String extension) throws Exception {
        JFileNode node = new JFileNode(source.getPath(), name, source.length(), JFileNode.PHOTO, extension, 0);
        StreamRestorer task = new StreamRestorer();
        task.prepare(node, new RestoreManager.RestoreListener() {
            @Override
            public void onNodeStep(JFileNode n, int step, int max) {
                events.add(step == max ? "done" : "step");
            }

            @Override
            public void onNodeProgress(JFileNode n, int progress) {
                events.add("failed");
            }

            @Override
            public void onNodeDone(JFileNode n) {
                events.add("cancelled");
            }
        }, DiskCache.open(new File(StoragePaths.getMobisaverDir()), 1, 1, Long.MAX_VALUE));
        task.run();
        return node;
    }

    @Test
    public void duplicatesGetTheNextFreeNumberAndASameSizeCopyIsKept() throws Exception {
        File ext = volumes(null);
        File dir = new File(StoragePaths.getMobisaverDir());
        write(dir, "a.jpg", 5, 1);
        write(dir, "a(1).jpg", 6, 1);
        write(dir, "x(3).jpg", 6, 1);
        File source = write(new File(ext, "Pictures"), "a.jpg", 100, 1);

        assertEquals(new File(dir, "a(2).jpg").getPath(), restore(source, "a.jpg", "jpg").desPath);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(dir, "a(2).jpg").toPath()));
        assertEquals("done", events.get(events.size() - 1));
        assertEquals(new File(dir, "x(1).jpg").getPath(), restore(source, "x(3).jpg", "jpg").desPath);
        assertEquals(new File(dir, "photo.png").getPath(), restore(source, "photo", "png").desPath);
        assertEquals(new File(dir, "b.JPG").getPath(), restore(source, "b.JPG", "jpg").desPath);

        events.clear();
        File same = write(new File(ext, "Camera"), "a.jpg", 5, 1);
        assertEquals(new File(dir, "a.jpg").getPath(), restore(same, "a.jpg", "jpg").desPath);
        assertEquals("[done]", events.toString());
        assertFalse(new File(dir, "a(3).jpg").exists());
    }

    @Test
    public void noFreeSpaceFailsAndWritesNothing() throws Exception {
        File ext = volumes(null);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        File source = write(new File(ext, "Pictures"), "big.jpg", 5000, 1);

        restore(source, "big.jpg", "jpg");
        assertEquals("[failed]", events.toString());
        assertEquals(0, new File(StoragePaths.getMobisaverDir()).list().length);
    }
}
