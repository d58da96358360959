/*
 * Scans the given roots on a worker thread and reports progress and batches of matching photo and
 * video files to a ScanListener, with pause, resume and cancel callable from other threads. run
 * starts from an estimated total of 100000 and submits CountTask, which walks the same roots. Once
 * that count lands in realFileCount, recordFile uses it as the progress total. Each root is walked
 * breadth-first by scanRoot and visit. Pausing is a wait on the scanner's own monitor that resume
 * and cancel wake.
 */
package com.tormedor.mobisaver.model.datarecover.scan;

import android.os.Environment;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.constant.AppConstants;
import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Walks each root breadth-first, skipping links, and passes files that match a file type to the
 * listener in batches of ten, along with progress.
 */
public class FileScanner implements RecoverTask {
    private long totalCount;
    /**
     * Highest whole percent already reported; progress is sent only when the percentage rises
     * above it.
     */
    private int lastPercent;
    private volatile boolean paused = false;
    private volatile boolean cancelled = false;
    private String[] fileTypes;
    private String[] scanRoots;
    private ScanListener listener;
    /**
     * Found files not yet reported. After each hand-off a new list replaces it, so the listener
     * keeps the list it was given.
     */
    private List<JFileNode> pendingBatch = new ArrayList<>();
    private long scannedCount = 0;
    /**
     * Written by CountTask on another thread and read by recordFile, hence volatile; 0 means the
     * real count is not known yet.
     */
    private volatile long realFileCount = 0;
    private int fileCount = 0;
    /**
     * Becomes true once the public DCIM folder has been moved to the front of one listing; after
     * that no more listings are searched for it.
     */
    private boolean dcimSorted = false;

    public FileScanner(String[] fileTypes, String[] roots, ScanListener listener) {
        this.fileTypes = fileTypes;
        scanRoots = roots;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (scanRoots == null || listener == null) {
            return;
        }
        // Estimated total, replaced once CountTask has counted the real files
        totalCount = 100000L;
        listener.onProgress(0, totalCount);
        ThreadPools.submit(new CountTask());
        // Cancel stops the loop between roots. An exception in one root is reported by its hash
        // code, and the next root is still scanned.
        for (int i = 0; i < scanRoots.length && !cancelled; i++) {
            waitIfPaused();
            if (EmptyUtils.isEmpty(scanRoots[i])) {
                continue;
            }
            try {
                scanRoot(scanRoots[i]);
            } catch (Exception e) {
                listener.onError(e.hashCode());
            }
        }
        // Sends the last batch of fewer than ten files.
        if (!EmptyUtils.isEmpty(pendingBatch)) {
            listener.onFilesFound(pendingBatch);
        }
        // The final report shows full progress even when the scan was cancelled.
        listener.onProgress(totalCount, totalCount);
        LogUtils.logInfo("needFileCount=" + fileCount);
    }

    private int countRootFiles(String[] roots) {
        int count = 0;
        for (int i = 0; i < roots.length && !cancelled; i++) {
            if (!EmptyUtils.isEmpty(roots[i])) {
                count += countFilesUnder(new File(roots[i]));
            }
        }
        return count;
    }

    /**
     * Treats an entry as a link when its canonical path differs from its absolute path, as with a
     * path through a symbolic link. An IOException also gives false, so callers skip that entry.
     */
    public boolean isNotSymlink(File file) {
        boolean result;
        try {
            result = file.getCanonicalPath().equals(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Counts regular files under file breadth-first, without the listener or batching. The first
     * listing is handled before the queue loop, and subdirectories are queued in FIFO order. Only
     * non-link entries are counted or descended into.
     */
    public int countFilesUnder(File file) {
        int count = 0;
        LinkedList<File> pending = new LinkedList<>();
        File[] files = file.listFiles();
        if (!EmptyUtils.isEmpty(files)) {
            for (int i = 0; i < files.length && !cancelled; i++) {
                if (isNotSymlink(files[i])) {
                    if (files[i].isDirectory()) {
                        pending.add(files[i]);
                    } else {
                        count++;
                    }
                }
            }
            while (!pending.isEmpty() && !cancelled) {
                File dir = pending.removeFirst();
                // Queued directories are checked against links again when they are taken from the
                // queue.
                if (dir != null && isNotSymlink(dir)) {
                    if (dir.isDirectory()) {
                        File[] subfiles = dir.listFiles();
                        if (subfiles != null) {
                            for (int i = 0; i < subfiles.length && !cancelled; i++) {
                                if (isNotSymlink(subfiles[i])) {
                                    if (subfiles[i].isDirectory()) {
                                        pending.add(subfiles[i]);
                                    } else {
                                        count++;
                                    }
                                }
                            }
                        }
                    } else {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Blocks while paused. The loop waits again after a wakeup that leaves paused set, and returns
     * once resume or cancel clears it. An interrupt ends the wait early.
     */
    private void waitIfPaused() {
        try {
            synchronized (this) {
                while (paused) {
                    wait();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * visit lists the root first. Subdirectories are then taken in FIFO order, so shallower
     * directories finish before deeper ones, and the pause check runs before each directory.
     */
    private void scanRoot(String root) {
        LinkedList<File> dirs = new LinkedList<>();
        File rootDir = new File(root);
        visit(dirs, rootDir);
        while (!dirs.isEmpty() && !cancelled) {
            waitIfPaused();
            File dir = dirs.removeFirst();
            visit(dirs, dir);
        }
    }

    /**
     * A path that exists but is not a directory is recorded directly, so a root may also be a
     * single file.
     */
    private void visit(LinkedList<File> dirs, File dir) {
        if (dir == null || !dir.exists() || !isNotSymlink(dir)) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (!EmptyUtils.isEmpty(files)) {
                sortFiles(dir, files);
                for (int i = 0; i < files.length && !cancelled; i++) {
                    if (isNotSymlink(files[i])) {
                        if (files[i].isDirectory()) {
                            dirs.add(files[i]);
                        } else {
                            recordFile(files[i]);
                        }
                    }
                }
            }
        } else {
            recordFile(dir);
        }
    }

    /**
     * In the app's own folder, files are ordered newest-modified first. Example: times 2000 and
     * 5000 give signum(5000 - 2000) = 1, so the older file sorts after the newer one. Long.signum
     * also keeps the long difference inside int range.
     */
    private void sortFiles(File dir, File[] files) {
        if (StoragePaths.getMobisaverDir() != null && dir.getAbsolutePath().equalsIgnoreCase(StoragePaths.getMobisaverDir())) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return compareFiles(o1, o2);
                }

                public int compareFiles(File file1, File file2) {
                    return Long.signum(file2.lastModified() - file1.lastModified());
                }
            });
        }
        // Moving DCIM to index 0 means it is queued, and so scanned, before its sibling
        // directories.
        if (!dcimSorted) {
            dcimSorted = moveDcimFirst(files);
        }
    }

    /**
     * Progress math example: with the 100000 estimate, safeStep is 1000. At scannedCount 3000 the
     * percent is 3, which is above a lastPercent of 2, so progress is reported. With a real count
     * of 250, safeStep becomes 2. Reports stop once scannedCount reaches the total, and run sends
     * the final one.
     */
    private void recordFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        scannedCount++;
        // lastPercent is not reset when the total switches, so after the switch progress is
        // reported again only once the new percentage passes the highest one already sent.
        if (realFileCount != 0) {
            totalCount = realFileCount;
        }
        long safeStep = totalCount / 100;
        if (safeStep <= 0) {
            safeStep = 1L;
        }
        if (scannedCount < totalCount && scannedCount % safeStep == 0 && (int) (scannedCount * 100 / totalCount) > lastPercent) {
            listener.onProgress(scannedCount, totalCount);
            lastPercent = (int) (scannedCount * 100 / totalCount);
        }
        String extension = FileUtils.findMatchingName(fileTypes, file.getAbsolutePath());
        // Files that match no file type and empty files still count toward progress but are not
        // reported.
        if (extension == null || file.length() <= 0) {
            return;
        }
        fileCount++;
        int type;
        // Any matched extension that is not a photo extension is classed as video.
        if (Arrays.asList(AppConstants.PHOTO_EXTENSIONS).contains(extension)) {
            type = JFileNode.PHOTO;
        } else {
            type = JFileNode.VIDEO;
        }
        pendingBatch.add(new JFileNode(file.getAbsolutePath(), file.getName(),
                file.length(), type, extension, file.lastModified() / 1000));
        if (pendingBatch.size() >= 10) {
            listener.onFilesFound(pendingBatch);
            pendingBatch = new ArrayList<>();
        }
    }

    /**
     * Swaps the first directory whose path equals the public DCIM path into index 0, and returns
     * true only when such a swap happened. File.compareTo compares path names, so the match is by
     * path text.
     */
    private boolean moveDcimFirst(File[] files) {
        File file = null;
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!EmptyUtils.isEmpty(files) && dcimDir != null) {
            for (int i = 0; i < files.length; i++) {
                file = files[i];
                if (file != null && file.isDirectory()) {
                    if (file.compareTo(dcimDir) == 0) {
                        file = files[0];
                        files[0] = files[i];
                        files[i] = file;
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Counts the real number of files in the background to refine the progress total.
     */
    public class CountTask implements Runnable {
        @Override
        public void run() {
            realFileCount = countRootFiles(scanRoots);
            LogUtils.logInfo("mRealFileCount=" + realFileCount);
            // A count of zero becomes 1, so recordFile's non-zero check still replaces the
            // estimate and the total it divides by stays positive.
            if (realFileCount <= 0) {
                realFileCount = 1;
            }
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public synchronized void resume() {
        paused = false;
        notify();
    }

    @Override
    public synchronized void cancel() {
        cancelled = true;
        paused = false;
        notify();
    }
}
