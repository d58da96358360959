package com.tormedor.mobisaver.model.datarecover.callback;

import com.tormedor.mobisaver.DataRecoveryCaller;
import com.tormedor.mobisaver.util.LogUtils;

import java.io.OutputStream;

import lombok.SneakyThrows;

/**
 * Reads the node's content through DataRecoveryCaller in chunks, taking node.size as the length.
 */
public class DirectRestorer extends FileRestoreTask {

	@Override
	@SneakyThrows
	public boolean writeData(OutputStream os) {
		int bufferSize = bufferSizeFor(getSize());
		LogUtils.logInfo( "bufferSize = " + bufferSize);
		// Progress goes out every step chunks as values 0–99, at least once per chunk for small
		// files.
		int step = (int) (getSize() / bufferSize / 100);
		// Small files give a step of zero, so use at least one
		if (step <= 0) {
			step = 1;
		}

		byte[] buffer = new byte[bufferSize];
		int readIndex = 0;
		for (long l = 0; l < getSize(); l += bufferSize) {
			// The last chunk shrinks to the remainder, so exactly node.size bytes are written.
			// Example: size 50,000 with buffer 40,960 writes 40,960, then 9,040.
			if (bufferSize + l > getSize()) {
				bufferSize = (int) (getSize() - l);
			}
			// A negative result is a failed read, reported as an error by run.
			if (DataRecoveryCaller.ReadFile2Mem(getNode(), buffer,
					l, bufferSize) >= 0) {
				if (shouldStop()) {
					return false;
				}
				os.write(buffer, 0, bufferSize);
				if (readIndex / step < 100 && readIndex % step == 0) {
					if (updateProgress(readIndex / step)) {
						return false;
					}
				}
				readIndex += 1;
			} else {
				throw new RuntimeException();
			}
		}
		return true;
	}

	@Override
	public long getSize() {
		return getNode().size;
	}
}
