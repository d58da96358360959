/*
 * Tests reading an engine node through FileNodeDataSource, and the video check on a large file.
 * The first test writes a 3000-byte clip under the files folder, takes the first node the engine
 * reports, checks positioned reads, and expects getThumbnail to return null. The second test
 * builds an MP4 whose moov box starts past the 2 GiB mark and expects VideoFileChecker to accept
 * it.
 */
package com.tormedor.mobisaver;

import com.tormedor.mobisaver.mvp.filerecover.FileFixture;
import com.tormedor.mobisaver.util.VideoFileChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

/** Job 8 of issue 5: the video frame reads the node through FileNodeDataSource (Robolectric decodes no frame). */
@RunWith(RobolectricTestRunner.class)
public class FileNodeDataSourceTest extends FileFixture {

    @Test
    public void readsAtThePositionIntoTheOffsetUpToTheEnd() throws Exception {
        byte[] bytes = Files.readAllBytes(write(new File(device(), "files"), "clip.mp4", 3000, 1).toPath());
        JFileNode node = engineNodes().get(0);
        FileNodeDataSource source = new FileNodeDataSource(node);
        byte[] buffer = new byte[20];

        // readAt(position, buffer, offset, length) copies file bytes 100..109 into buffer[5..14]
        // and returns the number copied.
        assertEquals(10, source.readAt(100, buffer, 5, 10));
        assertArrayEquals(Arrays.copyOfRange(bytes, 100, 110), Arrays.copyOfRange(buffer, 5, 15));
        // Near the end only 3000 - 2996 = 4 bytes remain, so the read comes back short.
        assertEquals(4, source.readAt(2996, buffer, 0, 10));
        // A position equal to the size gives -1 for end of file.
        assertEquals(-1, source.readAt(3000, buffer, 0, 10));
        assertNull(DataRecoveryCaller.getThumbnail(node));
    }

    @Test
    public void aVideoWhoseMoovFollowsAnMdatOver2GbPassesTheCheck() throws Exception {
        File files = new File(device(), "files");
        files.mkdirs();
        // 2^31 bytes is one past Integer.MAX_VALUE, so offsets beyond it need long arithmetic.
        long mdat = 1L << 31;
        try (RandomAccessFile f = new RandomAccessFile(new File(files, "big.mp4"), "rw")) {
            f.writeInt(32);
            f.writeBytes("ftyp");
            f.seek(32);
            // A box size of 1 means the real 64-bit size follows the type, as the MP4 format
            // defines for large boxes.
            f.writeInt(1);
            f.writeBytes("mdat");
            f.writeLong(mdat);
            f.seek(32 + mdat);
            f.writeInt(8);
            f.writeBytes("moov");
            // setLength reaches 16 bytes past the moov start without writing the gap in between.
            f.setLength(32 + mdat + 16);
        }
        assertTrue(VideoFileChecker.isValidVideo(engineNodes().get(0)));
    }
}
