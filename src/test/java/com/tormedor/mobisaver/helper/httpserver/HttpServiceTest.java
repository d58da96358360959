/*
 * Tests the media HTTP service over a real loopback connection on port 8099. Each test writes a
 * clip, takes the engine's first node and starts HttpService. The first test registers the node in
 * MediaHttpServer.SERVED and checks a whole response, a ranged response and a refused range. The
 * second test leaves SERVED without the node and expects 404. The helpers build each request and
 * read its body.
 */
package com.tormedor.mobisaver.helper.httpserver;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.mvp.filerecover.FileFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

/** Job 7 of issue 5: the loopback media server serves an engine node's bytes, with ranges. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest extends FileFixture {

    /**
     * The connection is only configured here; it connects when the caller asks for the response
     * code or body.
     */
    static HttpURLConnection get(String url, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    static byte[] body(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Reads byte by byte until -1, so the whole body is compared however the server splits
            // it.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void servesTheNodeAsMp4WithRangesAndRefusesARangeOutside() throws Exception {
        byte[] bytes = Files.readAllBytes(write(new File(device(), "files"), "clip.mp4", 5000, 1).toPath());
        JFileNode node = engineNodes().get(0);
        // Registering the node under its ptr2FileNode is what lets the server find it; the finally
        // block clears SERVED so later tests start without it.
        MediaHttpServer.SERVED.put(node.ptr2FileNode, node);
        // create followed by startCommand(0, 1) runs the service's start path before any request
        // is sent.
        ServiceController<HttpService> service = Robolectric.buildService(HttpService.class).create().startCommand(0, 1);
        try {
            String url = "http://127.0.0.1:8099?ptr2FileNode=" + node.ptr2FileNode + "&size=" + node.size;
            HttpURLConnection whole = get(url, null);
            assertEquals(200, whole.getResponseCode());
            assertEquals("video/mp4", whole.getContentType());
            assertArrayEquals(bytes, body(whole));
            HttpURLConnection part = get(url, "bytes=100-199");
            assertEquals(206, part.getResponseCode());
            // The inclusive range 100-199 is 100 bytes, and the header gives first-last/total.
            assertEquals("bytes 100-199/5000", part.getHeaderField("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(bytes, 100, 200), body(part));
            // Offset 6000 lies past the 5000-byte file, so the range is refused with 416.
            assertEquals(416, get(url, "bytes=6000-").getResponseCode());
        } finally {
            MediaHttpServer.SERVED.clear();
            service.destroy();
        }
    }

    @Test
    public void refusesANodeTheAppDidNotHandOver() throws Exception {
        write(new File(device(), "files"), "clip.mp4", 5000, 1);
        JFileNode node = engineNodes().get(0);
        ServiceController<HttpService> service = Robolectric.buildService(HttpService.class).create().startCommand(0, 1);
        try {
            // The node exists on disk but was never put in SERVED, so the request gets 404.
            assertEquals(404, get("http://127.0.0.1:8099?ptr2FileNode=" + node.ptr2FileNode + "&size=" + node.size, null).getResponseCode());
        } finally {
            service.destroy();
        }
    }
}
