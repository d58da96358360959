/*
 * Contract for restoring a node list with one listener and for pausing, resuming or cancelling all
 * current tasks together.
 */
package com.tormedor.mobisaver.model.datarecover.callback;

import com.tormedor.mobisaver.JFileNode;
import com.tormedor.mobisaver.model.datarecover.callback.RestoreManager.RestoreListener;

import java.util.List;

public interface RestoreController {

	public void start(List<JFileNode> nodes, RestoreListener listener);

	public void pauseAll();

	public void resumeAll();

	public void cancelAll();

}
