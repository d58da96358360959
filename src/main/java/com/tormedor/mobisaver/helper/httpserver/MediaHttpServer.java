/*
 * Serves the content of registered JFileNodes over HTTP on top of NanoHTTPD. A request has to
 * carry ptr2FileNode and size query parameters that match a node in SERVED. The whole node, or a
 * single byte range, is then streamed from a JFileNodeInputStream as video/mp4. A missing or
 * mismatched parameter, a client-ip header that is not loopback, or any exception falls back to
 * NanoHTTPD's default serve.
 */
package com.tormedor.mobisaver.helper.httpserver;

import android.util.Log;

import com.tormedor.mobisaver.JFileNode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import fi.iki.elonen.NanoHTTPD;

public class MediaHttpServer extends NanoHTTPD {

    /** The nodes the app hands over to be served, by pointer; a request for any other is refused. */
    public static final Map<Long, JFileNode> SERVED = new ConcurrentHashMap<>();

    public MediaHttpServer(int port) {
        super(port);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Response res = null;
        String ptr2FileNode = null;
        String size = null;

        try {
            if (session.getUri() == null) {
                Log.e("HttpServer", "url is null");
                return super.serve(session);
            }

            String range = null;
            Map<String, String> headers = session.getHeaders();
            for (String key : headers.keySet()) {
                if ("http-client-ip".equals(key)) {
                    String value = headers.get(key);
                    if (!value.equals("127.0.0.1")) {
                        return super.serve(session);
                    }
                } else if ("range".equals(key)) {
                    range = headers.get(key);
                }
            }

            Map<String, String> parms = session.getParms();
            for (String key : parms.keySet()) {
                String value = parms.get(key);
                if ("ptr2FileNode".equals(key)) {
                    ptr2FileNode = value;
                } else if ("size".equals(key)) {
                    size = value;
                }
            }

            // A missing ptr2FileNode or size makes parseLong throw NumberFormatException, which
            // the catch below turns into the default response.
            JFileNode node = SERVED.get(Long.parseLong(ptr2FileNode));
            // The size parameter has to equal the node's size exactly, so a stale link to a node
            // that has changed is refused.
            if (node == null || node.size != Long.parseLong(size)) {
                return super.serve(session);
            }

            if (range == null) {
                JFileNodeInputStream inputStream = new JFileNodeInputStream(node);
                // Without a Range header the whole node is sent with 200, and available() is the
                // full size because nothing has been read yet.
                res = newFixedLengthResponse(Response.Status.OK, "video/mp4",
                        inputStream, inputStream.available());
                res.addHeader("Content-Length", String.valueOf(node.size));
            } else {
                res = serveRange(node, range, "video/mp4");
            }
            res.addHeader("Last-Modified", "1990-01-05 12:12:12");
            return res;

        } catch (Exception ex) {
            Log.e("HttpServer", "HttpServer serve:", ex);
        } finally {
            Log.e("HttpServer", "before return in serve");
        }
        // Reached only after an exception; the finally block has already logged.
        return super.serve(session);
    }

    private Response serveRange(JFileNode node, String range, String mimeType) {
        // Expects a single range in the form "bytes=start-end"; the six prefix characters are cut
        // off before parsing.
        range = range.trim().substring("bytes=".length());

        long fileLen = node.size;
        long start, end;
        // Suffix form: "bytes=-500" on a 2000-byte node gives start 1500 and end 1999.
        if (range.startsWith("-")) {
            end = fileLen - 1;
            start = fileLen
                    - Long.parseLong(range.substring("-".length()));
        } else {
            // "bytes=100-199" gives 100..199, and "bytes=100-" runs from 100 to the last byte.
            String[] pair = range.split("-");
            start = Long.parseLong(pair[0]);
            end = pair.length > 1 ? Long.parseLong(pair[1]) : fileLen - 1;
        }
        if (end > fileLen - 1) {
            end = fileLen - 1;
        }

        Response res;
        // A start past the end, or a suffix longer than the file that makes start negative, gets
        // 416 with an empty body.
        if (start <= end && start >= 0 && end <= node.size) {
            JFileNodeInputStream inputStream = new JFileNodeInputStream(node);
            inputStream.skip(start);
            res = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType,
                    inputStream, inputStream.available());
            // For 100..199 of 2000 bytes this is "bytes 100-199/2000" with Content-Length 100.
            res.addHeader("Content-Range", "bytes " + start + "-"
                    + end + "/" + fileLen);
            res.addHeader("Content-Length", "" + (end - start + 1));
        } else {
            res = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, "text/html", "");
        }

        return res;
    }
}
