/*
 * Copies a recovered file from the path in the node's localUri into the cache output stream buffer
 * by buffer. Each buffer waits for pause or stops on cancel before it is written, and progress
 * goes out every step buffers.
 */
package com.tormedor.mobisaver.model.datarecover.callback;

import com.tormedor.mobisaver.util.FileUtils;
import com.tormedor.mobisaver.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public class StreamRestorer extends FileRestoreTask {

	@Override
	@SneakyThrows
	public boolean writeData(OutputStream os) {
		FileInputStream fis = null;
		try {
			int bufferSize = bufferSizeFor(getSize());
			LogUtils.logInfo( "bufferSize = " + bufferSize);
			// Example: 100,000,000 bytes with a 102,400 byte buffer gives 976 buffers and a step
			// of 9; steps are capped at 99 by the check below, and run reports 100.
			int step = (int) (getSize() / bufferSize / 100);
			// Small files give a step of zero, so use at least one
			if (step <= 0) {
				step = 1;
			}

			byte[] buffer = new byte[bufferSize];
			fis = new FileInputStream(getSourceFile());

			int n;
			int readIndex = 0;
			// The loop ends at end of stream, when read returns -1.
			while ((n = fis.read(buffer)) > 0) {
				if (shouldStop()) {
					return false;
				}
				os.write(buffer, 0, n);
				// Don't update progress too often
				if (readIndex / step < 100 && (readIndex % step == 0)) {
					if (updateProgress(readIndex / step)) {
						return false;
					}
				}
				readIndex++;
			}
		} finally {
			FileUtils.closeQuietly(fis);
		}
		return true;
	}

	public File getSourceFile() {
		File file = new File(getNode().localUri);
		// A missing, non-regular or unreadable source throws; getSize calls this too, so run fails
		// the node before any cache edit opens.
		if (file == null || !file.exists() || !file.isFile() || !file.canRead()) {
			throw new RuntimeException();
		}
		return file;
	}

	@Override
	public long getSize() {
		return getSourceFile().length();
	}
}
