/*
 * Stand-in for the native engine libDataRecovery (the maker's device-level scanner, not rebuilt).
 * stubs/native/DataRecovery.c is a thin JNI shim: each native of DataRecoveryCaller forwards to the
 * static method of the same name here.
 *
 * The "device" is the folder named by the system property mobisaver.device; without it every scan
 * finds nothing and finishes. ScanStart scans on its own thread and calls the DataRecoveryCaller
 * given to Initialize back:
 * - type 0 (photos/videos) walks <device>/files (<device>/sdcard when deep) and reports each photo
 *   (jpg jpeg png bmp gif tif tiff) or video (mp4 3gp avi mov) as a deleted JFileNode, in batches
 *   of 10, through onGotFileNode. The node's pointer is an index (from 1) into this engine's table
 *   of file paths; ReadFile2Mem and PreviewFile2Mem read the file through it.
 * - types 2 contacts, 3 SMS, 4 call log, 5 WhatsApp hand each file of <device>/<type>/, by name
 *   order, to onGotProtoStruct(type, bytes); each file holds one record.
 * Progress goes through onNotifyScanProgress(total, current) and ends with current == total; a scan
 * that finds nothing reports (1, 1), so that its end is seen.
 * CtrlScan 2 pauses, 3 resumes, 4 stops (a stopped scan reports nothing more); a new ScanStart stops
 * the running scan first. The large and rootMode flags change nothing here.
 */
package libdatarecovery;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.JFileNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Engine {
    private static final int BATCH = 10;
    private static final List<String> PHOTOS = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "tif", "tiff");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "avi", "mov");

    /** Paths of the files reported so far; a node's pointer is its index + 1. */
    private static final List<String> paths = new ArrayList<>();

    private static DataRecoveryCaller caller;
    private static String tempFolderPath;
    private static Scan scan;

    private Engine() {
    }

    public static synchronized void Initialize(DataRecoveryCaller dataRecoveryCaller, JFileNode node) {
        caller = dataRecoveryCaller;
    }

    public static synchronized void SetTempFolderPath(String path) {
        tempFolderPath = path;
    }

    public static boolean isRootSuccess() {
        return true;
    }

    public static synchronized int ScanStart(int type, boolean large, boolean rootMode, boolean deep) {
        if (scan != null) {
            scan.control(4);
        }
        scan = new Scan(caller, type, deep);
        scan.start();
        return 0;
    }

    public static synchronized int CtrlScan(int code) {
        if (scan == null || code < 2 || code > 4) {
            return -1;
        }
        scan.control(code);
        return 0;
    }

    public static int ReadFile2Mem(JFileNode node, byte[] buf, long offset, int count) {
        String path = pathOf(node);
        if (path == null || offset < 0) {
            return -1;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(offset);
            int wanted = Math.min(count, buf.length);
            int read = 0;
            while (read < wanted) {
                int n = file.read(buf, read, wanted - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read;
        } catch (IOException e) {
            return -1;
        }
    }

    public static byte[] PreviewFile2Mem(JFileNode node) {
        String path = pathOf(node);
        if (path == null) {
            return null;
        }
        try {
            return readAll(new File(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static synchronized long register(String path) {
        paths.add(path);
        return paths.size();
    }

    private static synchronized String pathOf(JFileNode node) {
        long ptr = node == null ? 0 : node.ptr2FileNode;
        return ptr >= 1 && ptr <= paths.size() ? paths.get((int) (ptr - 1)) : null;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static File[] sortedFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static void collectMedia(File dir, List<File> found) {
        for (File file : sortedFiles(dir)) {
            if (file.isDirectory()) {
                collectMedia(file, found);
            } else if (file.isFile() && mediaType(extension(file)) != 0) {
                found.add(file);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static int mediaType(String extension) {
        return PHOTOS.contains(extension) ? JFileNode.PHOTO : VIDEOS.contains(extension) ? JFileNode.VIDEO : 0;
    }

    private static final class Scan extends Thread {
        private final DataRecoveryCaller target;
        private final int type;
        private final boolean deep;
        private boolean paused;
        private boolean stopped;

        Scan(DataRecoveryCaller target, int type, boolean deep) {
            super("DataRecovery-scan");
            setDaemon(true);
            this.target = target;
            this.type = type;
            this.deep = deep;
        }

        synchronized void control(int code) {
            if (code == 2) {
                paused = true;
            } else if (code == 3) {
                paused = false;
            } else {
                stopped = true;
            }
            notifyAll();
        }

        /** Waits out a pause; false once the scan is stopped. */
        private synchronized boolean proceed() {
            while (paused && !stopped) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    stopped = true;
                }
            }
            return !stopped;
        }

        @Override public void run() {
            String devicePath = System.getProperty("mobisaver.device");
            File device = devicePath == null ? null : new File(devicePath);
            if (type == 0) {
                scanMedia(device);
            } else if (type >= 2 && type <= 5) {
                scanRecords(device);
            } else {
                progress(1, 1);
            }
        }

        private void scanMedia(File device) {
            List<File> found = new ArrayList<>();
            if (device != null) {
                collectMedia(new File(device, deep ? "sdcard" : "files"), found);
            }
            int total = found.size();
            if (total == 0) {
                progress(1, 1);
            }
            for (int start = 0; start < total; start += BATCH) {
                List<JFileNode> batch = new ArrayList<>();
                for (File file : found.subList(start, Math.min(start + BATCH, total))) {
                    String extension = extension(file);
                    batch.add(new JFileNode(register(file.getAbsolutePath()), file.getAbsolutePath(), file.getName(),
                            false, JFileNode.DELETED_TRUE, file.length(), mediaType(extension), extension,
                            file.lastModified() / 1000));
                }
                if (!proceed()) {
                    return;
                }
                target.onGotFileNode(batch);
                progress(total, start + batch.size());
            }
        }

        private void scanRecords(File device) {
            List<File> found = new ArrayList<>();
            if (device != null) {
                for (File file : sortedFiles(new File(device, String.valueOf(type)))) {
                    if (file.isFile()) {
                        found.add(file);
                    }
                }
            }
            int total = found.size();
            if (total == 0) {
                progress(1, 1);
            }
            for (int i = 0; i < total; i++) {
                byte[] record;
                try {
                    record = readAll(found.get(i));
                } catch (IOException e) {
                    record = null;
                }
                if (!proceed()) {
                    return;
                }
                if (record != null) {
                    target.onGotProtoStruct(type, record);
                }
                progress(total, i + 1);
            }
        }

        private void progress(long total, long current) {
            if (proceed()) {
                target.onNotifyScanProgress(total, current);
            }
        }
    }
}
