package com.tormedor.mobisaver.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes files into a folder the user owns (DCIM/mobisaver): each edit goes to a hidden temp
 * file, commit renames it onto exactly dir/key, abort deletes it. No journal is kept and no other
 * file of the folder is read, trimmed or deleted.
 */
public class DiskCache {
    private final File directory;
    private final Set<String> editing = new HashSet<>();
    private boolean closed;

    private DiskCache(File directory) {
        this.directory = directory;
    }

    /**
     * appVersion, valueCount and maxSize are accepted for the callers' sake; with no journal and
     * no eviction they change nothing.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory);
    }

    /**
     * Returns null while another editor of the same key is open.
     */
    public synchronized Editor edit(String key) throws IOException {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
        if (!editing.add(key)) {
            return null;
        }
        return new Editor(key, File.createTempFile(".mobisaver-", ".tmp", directory));
    }

    private synchronized void finish(String key) {
        editing.remove(key);
    }

    /**
     * Nothing is buffered outside the editors' streams, so there is nothing to write.
     */
    public void flush() {
    }

    /**
     * Refuses new edits; editors already open still commit or abort.
     */
    public synchronized void close() {
        closed = true;
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    public class Editor {
        private final String key;
        private final File temp;
        private OutputStream out;
        private boolean done;

        private Editor(String key, File temp) {
            this.key = key;
            this.temp = temp;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (out == null) {
                out = new FileOutputStream(temp);
            }
            return out;
        }

        public void commit() throws IOException {
            if (done) {
                return;
            }
            done = true;
            try {
                if (out != null) {
                    out.close();
                }
                if (!temp.renameTo(new File(directory, key))) {
                    temp.delete();
                    throw new IOException("cannot rename " + temp + " to " + key);
                }
            } finally {
                finish(key);
            }
        }

        public void abort() {
            if (done) {
                return;
            }
            done = true;
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            temp.delete();
            finish(key);
        }
    }
}
