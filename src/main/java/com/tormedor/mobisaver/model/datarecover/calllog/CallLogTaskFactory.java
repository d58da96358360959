/*
 * Creates a new CallLogLoader bound to the given scan listener each time a call-log task is
 * requested.
 */
package com.tormedor.mobisaver.model.datarecover.calllog;

import com.tormedor.mobisaver.model.datarecover.RecoverTask;
import com.tormedor.mobisaver.model.datarecover.ScanListener;
import com.tormedor.mobisaver.model.datarecover.base.BaseTaskFactory;

public class CallLogTaskFactory extends BaseTaskFactory {

	@Override
	public RecoverTask createTask(ScanListener scanListener) {
		return new CallLogLoader(scanListener);
	}

}
