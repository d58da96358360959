/*
 * Tests restoring files into the mobisaver folder, both by running StreamRestorer directly on a
 * node and by starting RestoreManager on a one-node list. The listener records each callback as a
 * word in events, so tests compare the sequence. The first restore helper returns the name of the
 * file written, or null when desPath stays unset. The cases covered are name clashes, a full
 * volume, a manager reused after cancelAll, and a manager created while its folder could not be
 * opened.
 */
package com.tormedor.mobisaver.model.datarecover.callback;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.TestSupport;
import com.tormedor.mobisaver.helper.DiskCache;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** How a restore names its file in DCIM/mobisaver, what it reports, and when it fails. */
@RunWith(RobolectricTestRunner.class)
public class FileRestoreTaskTest extends FileFixture {
    private final List<String> events = new ArrayList<>();

    private final RestoreManager.RestoreListener listener = new RestoreManager.RestoreListener() {
        public void onNodeStep(JFileNode n, int step, int max) {
            // Only the final step, where step equals max, counts as done; earlier progress is
            // recorded as step.
            events.add(step == max ? "done" : "step");
        }

        public void onNodeFailed(JFileNode n, int errorCode) {
            events.add("failed");
        }

        public void onNodeCancelled(JFileNode n) {
            events.add("cancelled");
        }
    };

    private String restore(File source, String name, String extension) throws Exception {
        JFileNode node = new JFileNode(source.getPath(), name, source.length(), JFileNode.PHOTO, extension, 0);
        StreamRestorer task = new StreamRestorer();
        // Each call opens a new DiskCache on the mobisaver folder, so it sees the files already
        // written there.
        task.prepare(node, listener, DiskCache.open(new File(StoragePaths.getMobisaverDir()), 1, 1, Long.MAX_VALUE));
        task.run();
        // desPath holds where the restore wrote, and its last segment is the name chosen.
        return node.desPath == null ? null : new File(node.desPath).getName();
    }

    /** Restores the file through the manager, as the scan screen does, and waits for the pool. */
    private void restore(RestoreManager manager, File source) {
        manager.start(Collections.singletonList(new JFileNode(source.getPath(), source.getName(), source.length(), JFileNode.PHOTO, "jpg", 0)), listener);
        // settle runs until the shared pool is idle, so events hold the outcome once it returns.
        TestSupport.settle();
    }

    @Test
    public void duplicatesGetTheNextFreeNumberAndASameSizeCopyIsKept() throws Exception {
        File ext = volumes(null);
        File dir = new File(StoragePaths.getMobisaverDir());
        write(dir, "a.jpg", 5, 1);
        write(dir, "a(1).jpg", 6, 1);
        write(dir, "x(3).jpg", 6, 1);
        File source = write(new File(ext, "Pictures"), "a.jpg", 100, 1);

        // a.jpg and a(1).jpg exist with other sizes, so the next free number, 2, is used, and the
        // 100-byte copy matches the source.
        assertEquals("a(2).jpg", restore(source, "a.jpg", "jpg"));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(dir, "a(2).jpg").toPath()));
        assertEquals("done", events.get(events.size() - 1));
        // The requested name x(3).jpg is taken, and the result is x(1).jpg, so numbering starts
        // from 1 rather than continuing from 3.
        assertEquals("x(1).jpg", restore(source, "x(3).jpg", "jpg"));
        // A name with no extension gets the node's extension appended.
        assertEquals("photo.png", restore(source, "photo", "png"));
        // A name that already ends in an extension keeps its own case even though the node's
        // extension is lowercase jpg.
        assertEquals("b.JPG", restore(source, "b.JPG", "jpg"));

        events.clear();
        // The 5-byte source matches the existing 5-byte a.jpg, so that file stands as the result,
        // no numbered copy is made, and only done is reported.
        assertEquals("a.jpg", restore(write(new File(ext, "Camera"), "a.jpg", 5, 1), "a.jpg", "jpg"));
        assertEquals("[done]", events.toString());
        assertFalse(new File(dir, "a(3).jpg").exists());
    }

    @Test
    public void noFreeSpaceFailsAndWritesNothing() throws Exception {
        File ext = volumes(null);
        // registerStats gives the volume 100 blocks with none free, so a 5000-byte restore cannot
        // fit.
        ShadowStatFs.registerStats(ext, 100, 0, 0);

        restore(write(new File(ext, "Pictures"), "big.jpg", 5000, 1), "big.jpg", "jpg");
        assertEquals("[failed]", events.toString());
        // The failed restore leaves the folder empty, with no partial file.
        assertEquals(0, new File(StoragePaths.getMobisaverDir()).list().length);
    }

    @Test
    public void aManagerRestoresAgainAfterCancelAll() throws Exception {
        File source = write(new File(volumes(null), "Pictures"), "a.jpg", 100, 1);
        RestoreManager manager = new RestoreManager("not_root");
        // cancelAll before any start must not stop later restores from running.
        manager.cancelAll();
        restore(manager, source);
        assertEquals("done", events.get(events.size() - 1));
        assertTrue(new File(StoragePaths.getMobisaverDir(), "a.jpg").exists());
    }

    @Test
    public void aManagerThatCouldNotOpenTheFolderOpensItAtStart() throws Exception {
        File source = write(new File(volumes(null), "Pictures"), "a.jpg", 100, 1);
        File dir = new File(StoragePaths.getMobisaverDir());
        dir.delete();
        // A plain file in place of the folder means the manager cannot open its folder when
        // constructed.
        assertTrue(dir.createNewFile());
        RestoreManager manager = new RestoreManager("not_root");
        // With the file gone, start has to open the folder itself before restoring.
        dir.delete();
        restore(manager, source);
        assertEquals("done", events.get(events.size() - 1));
    }
}
