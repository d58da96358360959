/*
 * Stand-in for the product's feedback server, which cannot be had. OtherActivity posts the form
 * {email, problem} to url_other = http://127.0.0.1:8077/feedback; this NanoHTTPD server listens
 * there, answers 200 "OK" and keeps each form it received: in memory (received()) and, when a file
 * is given (the start command passes the system property mobisaver.feedback), appended to that file
 * as one url-encoded line "email=...&problem=..." per form. Any other path or method gets 404.
 */
package feedback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

public class FeedbackServer extends NanoHTTPD {
    public static final int PORT = 8077;

    private final File file;
    private final List<Map<String, String>> received = new ArrayList<>();

    public FeedbackServer(File file) {
        super("127.0.0.1", PORT);
        this.file = file;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (session.getMethod() != Method.POST || !"/feedback".equals(session.getUri())) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        try {
            session.parseBody(new HashMap<String, String>());
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "Bad Request");
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("email", session.getParms().get("email"));
        form.put("problem", session.getParms().get("problem"));
        keep(form);
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "OK");
    }

    private synchronized void keep(Map<String, String> form) {
        received.add(form);
        if (file == null) {
            return;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
            out.write("email=" + encode(form.get("email")) + "&problem=" + encode(form.get("problem")) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** The forms received so far, oldest first, each {email, problem}. */
    public synchronized List<Map<String, String>> received() {
        return new ArrayList<>(received);
    }
}
