/*
 * Restores one recovered file node into the app's storage folder through a disk cache editor;
 * subclasses supply the source size and the byte copy in writeData. prepare must be called before
 * run. run picks a destination name, checks free space and chooses a free name with uniqueFile. It
 * then opens a cache editor keyed by that name and commits only when the copy finishes and the
 * final 100% report is not stopped. pause, resume and cancel set flags under the object's monitor,
 * and shouldStop blocks the worker while paused, so writes and progress reports wait or stop
 * there.
 */
package com.tormedor.mobisaver.model.datarecover.callback;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.helper.DiskCache;
import com.tormedor.mobisaver.helper.DiskCache.Editor;
import com.tormedor.mobisaver.model.datarecover.callback.RestoreManager.RestoreListener;
import com.tormedor.mobisaver.util.EmptyUtils;
import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.LogUtils;
import com.tormedor.mobisaver.util.StoragePaths;

import java.io.File;
import java.io.OutputStream;

public abstract class FileRestoreTask implements Runnable {

	private volatile boolean paused = false;

	private volatile boolean cancelled = false;

	private RestoreListener listener;

	private JFileNode node;

	private DiskCache cache;

	public void prepare(JFileNode node, RestoreListener listener, DiskCache cache) {
		this.node = node;
		this.listener = listener;
		this.cache = cache;
	}

	public JFileNode getNode() {
		return node;
	}

	@Override
	public void run() {
		Editor edit = null;
		OutputStream os = null;
		try {
			if (shouldStop()) {
				return;
			}

			// A name that already ends in the extension, ignoring case, is kept: name "a.JPG" with
			// extension "jpg" stays "a.JPG", while name "a" becomes "a.jpg".
			String uniqueName = null;
			if (EmptyUtils.isEmpty(node.extension)) {
				uniqueName = node.name;
			} else {
				uniqueName = node.name + "." + node.extension;
				int index = node.name.lastIndexOf(".");
				if (index >= 0 && index + 1 < node.name.length()
						&& node.name.substring(index + 1).equalsIgnoreCase(node.extension)) {
					uniqueName = node.name;
				}
				if (!uniqueName.equalsIgnoreCase(node.name)) {
					LogUtils.logInfo( "change extension===" + node.name);
				}
			}

			File destFile = new File(StoragePaths.getMobisaverDir(), uniqueName);
			if (!destFile.getParentFile().exists()) {
				destFile.getParentFile().mkdirs();
			}

			LogUtils.logInfo( "getExternalAvailableSize()=" + StoragePaths.getAvailableSize());

			// A file at least as large as the free space is refused; the exception lands in the
			// catch below, which reports the node failed.
			if (getSize() >= StoragePaths.getAvailableSize()) {
				throw new RuntimeException();
			}

			// A null result means a file of the same length already exists under the base name or
			// one of its numbered names.
			File newUniqueFile = uniqueFile(getSize(), destFile); // 已备份过，之后恢复 增加后缀

			// Source size == destFile size, destFile can be reused
			if (keepExisting(destFile, newUniqueFile)) {
				return;
			}

			node.desPath = newUniqueFile.getAbsolutePath();
			edit = cache.edit(newUniqueFile.getName());
			if (edit != null) {
				os = edit.newOutputStream(0);
			}

			// Both conditions must hold: a false writeData means stopped early, and a true
			// updateProgress means cancelled at the last step, and either way abort discards the
			// partial entry.
			if (writeData(os) && !updateProgress(100)) {
				edit.commit();
			} else {
				edit.abort();
			}
			cache.flush();

		} catch (Exception e) {
			// Any failure reports the error and aborts the pending edit
			try {
				e.printStackTrace();
				// The error code passed on is the exception's hash code.
				reportFailure(e.hashCode());

				edit.abort();
				cache.flush();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			FileUtils.closeQuietly(os);
		}

	}

	private boolean keepExisting(final File destFile, final File uniqueFile) {
		boolean sourceEqualsDest = uniqueFile == null;
		if (sourceEqualsDest) {
			node.desPath = destFile.getAbsolutePath();
			updateProgress(100);
		}
		return sourceEqualsDest;
	}

	/**
	 * Walks candidate names while one exists: a same-length file ends the walk with null,
	 * otherwise the counter goes in before the extension, replacing a trailing "(n)". Example:
	 * "photo.jpg" exists with another size, so it tries "photo(1).jpg"; if that also differs,
	 * "(1)" is deleted and "photo(2).jpg" is tried. The counter restarts at 1 on each call, so
	 * "x(5).jpg" is tried as "x(1).jpg".
	 */
	public static File uniqueFile(long size, File destFile) {
		int i = 0;
		while (destFile.exists()) {
			if (size != destFile.length()) {
				StringBuffer sb = new StringBuffer(destFile.getName());

				int idx = sb.lastIndexOf(".");
				// A name without a dot gets the number at its end: "a" goes to "a(1)".
				if (idx < 0) {
					idx = sb.length();
				}
				int open = sb.lastIndexOf("(", idx);
				if (idx > 0 && sb.charAt(idx - 1) == ')' && open >= 0) {
					sb.delete(open, idx);
					idx = open;
				}
				destFile = new File(destFile.getParentFile(), sb.insert(idx, "(" + (++i) + ")").toString());
			} else {
				destFile = null;
				break;
			}
		}
		return destFile;
	}

	public abstract long getSize();

	public abstract boolean writeData(OutputStream os);

	public int bufferSizeFor(long size) {
		// One thousandth of the size, rounded up to a multiple of 4096, capped at 5 MiB and raised
		// to at least 40960. Example: 100,000,000 bytes gives 100,000, rounded up to 102,400.
		long bufferSize = (size / 1000 + (1 << 12) - 1) & ~((1 << 12) - 1);
		if (bufferSize > 5 * (1 << 20)) {
			bufferSize = 5 * (1 << 20);
		}
		return (int) (bufferSize < 10 * (1 << 12) ? (10 * (1 << 12)) : bufferSize);
	}

	public synchronized void reportFailure(int errorCode) {
		if (shouldStop()) {
			return;
		}
		listener.onNodeFailed(node, errorCode);
	}

	/**
	 * Returns true when the task was cancelled or interrupted, so callers must stop; otherwise
	 * reports step out of 100.
	 */
	public synchronized boolean updateProgress(int step) { // return is
															// interrupted
		if (shouldStop()) {
			return true;
		}

		listener.onNodeStep(node, step, 100);
		return false;
	}

	/**
	 * Blocks while paused. Returns true if cancelled (after calling onNodeCancelled) or if
	 * interrupted while waiting.
	 */
	protected synchronized boolean shouldStop() {
		try {
			while (paused) {
				wait();
			}

			// Checked after the pause loop, so a cancel that wakes a paused worker is still seen
			// and reported.
			if (cancelled) {
				listener.onNodeCancelled(node);
				return true;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return true;
		}

		return false;
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notify();
	}

	public synchronized void cancel() {
		cancelled = true;
		// Clearing paused lets a worker waiting in shouldStop leave its loop and see the cancel.
		paused = false;
		notify();
	}

}
