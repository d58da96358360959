/*
 * Restores a list of nodes one after another inside a single executor job, sharing one disk cache
 * in the storage folder. mode picks the task type through RestorerFactory. Each task joins tasks
 * before it runs, and ListenerWrapper removes it when it reports 100%, failure or cancel, so the
 * pause, resume and cancel calls reach tasks not yet finished. The cancelled flag stops the loop
 * from starting further nodes.
 */
package com.tormedor.mobisaver.model.datarecover.callback;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.helper.DiskCache;
import com.tormedor.mobisaver.util.StoragePaths;
import com.tormedor.mobisaver.util.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class RestoreManager implements RestoreController {

	private String mode;
	private DiskCache cache;

	private ExecutorService executor = ThreadPools.getExecutor();
	/**
	 * A copy-on-write list lets the controls iterate while the worker adds and the wrapper removes
	 * from another thread.
	 */
	private List<FileRestoreTask> tasks = new CopyOnWriteArrayList<FileRestoreTask>();

	private RestoreListener currentListener;

	private volatile boolean cancelled = false;

	public RestoreManager(String mode) {
		try {
			this.mode = mode;
			// On failure cache stays null, which start checks before restoring.
			cache = DiskCache.open(new File(StoragePaths.getMobisaverDir()),
					1, 1, Long.MAX_VALUE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start(final List<JFileNode> nodes, final RestoreListener listener) {
		// Reset so that a start after cancelAll restores again.
		cancelled = false;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				FileRestoreTask restorer;
				if (cache == null || cache.isClosed()) {
					// The open in the constructor failed, or cancelAll closed the cache: it is opened
					// again, and if the folder cannot be opened every node is reported failed.
					try {
						cache = DiskCache.open(new File(StoragePaths.getMobisaverDir()), 1, 1, Long.MAX_VALUE);
					} catch (IOException e) {
						for (JFileNode node : nodes) {
							listener.onNodeFailed(node, e.hashCode());
						}
						return;
					}
				}
				for (JFileNode node : nodes) {
					if (cancelled) {
						break;
					}
					currentListener = new ListenerWrapper(listener);
					restorer = RestorerFactory.create(mode);
					restorer.prepare(node, currentListener, cache);
					// Stored on the node so the wrapper can find and remove this task from its
					// callbacks.
					node.fileRestoredRunnable = restorer;
					tasks.add(restorer);
					// Run directly on this executor thread, so nodes restore one at a time in list
					// order.
					restorer.run();
				}
			}
		});
	}

	@Override
	public void pauseAll() {
		for (FileRestoreTask task : tasks) {
			if (task != null) {
				task.pause();
			}
		}
	}

	@Override
	public void resumeAll() {
		for (FileRestoreTask task : tasks) {
			if (task != null) {
				task.resume();
			}
		}
	}

	@Override
	public void cancelAll() {
		try {
			// Editors already open still commit or abort; the next start opens the cache again.
			if (cache != null) {
				cache.close();
			}
			// Cancelled tasks leave pause and report onNodeCancelled, which removes them from
			// tasks.
			cancelled = true;
			for (FileRestoreTask task : tasks) {
				task.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class ListenerWrapper implements RestoreListener {

		private RestoreListener delegate;

		public ListenerWrapper(RestoreListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onNodeStep(JFileNode node, int step, int max) {
			// A step equal to max means the node finished.
			if (step == max) {
				tasks.remove(node.fileRestoredRunnable);
			}
			delegate.onNodeStep(node, step, max);
		}

		@Override
		public void onNodeFailed(JFileNode node, int errorCode) {
			// A failed node is finished, so the task is dropped.
			tasks.remove(node.fileRestoredRunnable);
			delegate.onNodeFailed(node, errorCode);
		}

		@Override
		public void onNodeCancelled(JFileNode node) {
			tasks.remove(node.fileRestoredRunnable);
			delegate.onNodeCancelled(node);
		}
	}

	public interface RestoreListener {

		public void onNodeStep(JFileNode node, int step, int max);

		public void onNodeFailed(JFileNode node, int errorCode);

		public void onNodeCancelled(JFileNode node);
	}
}
