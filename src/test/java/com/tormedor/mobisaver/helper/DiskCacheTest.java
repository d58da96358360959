/*
 * Checks DiskCache in a folder that already holds a file. The test makes one committed edit and
 * one aborted edit, then checks the folder listing and the file contents.
 */
package com.tormedor.mobisaver.helper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

/** DiskCache writes into the user's own folder: a commit lands on exactly dir/key, nothing else changes. */
public class DiskCacheTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void commitWritesOnlyDirKeyAndAbortLeavesNothing() throws Exception {
        File dir = tmp.newFolder();
        Files.write(new File(dir, "keep.jpg").toPath(), "old".getBytes());
        // Long.MAX_VALUE as the last argument keeps any size limit out of this test.
        DiskCache cache = DiskCache.open(dir, 1, 1, Long.MAX_VALUE);

        DiskCache.Editor a = cache.edit("a(1).JPG");
        // A key whose editor is still open cannot be edited again, so edit returns null.
        assertNull(cache.edit("a(1).JPG"));
        a.newOutputStream(0).write("new".getBytes());
        a.commit();
        DiskCache.Editor b = cache.edit("b.jpg");
        b.newOutputStream(0).write("gone".getBytes());
        b.abort();

        String[] left = dir.list();
        Arrays.sort(left);
        // No other file is left: only the committed key and the file that was there before.
        assertEquals("[a(1).JPG, keep.jpg]", Arrays.toString(left));
        assertEquals("new", new String(Files.readAllBytes(new File(dir, "a(1).JPG").toPath())));
        assertEquals("old", new String(Files.readAllBytes(new File(dir, "keep.jpg").toPath())));
        // Once committed, the key can be edited again.
        assertNotNull(cache.edit("a(1).JPG"));
    }
}
