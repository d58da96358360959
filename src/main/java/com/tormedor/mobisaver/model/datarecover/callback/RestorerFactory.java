/*
 * Maps the mode to a task: "root_and_permit" in any case gives DirectRestorer, any other value,
 * null included, gives StreamRestorer.
 */
package com.tormedor.mobisaver.model.datarecover.callback;

public class RestorerFactory {

	public static FileRestoreTask create(String mode) {
		if ("root_and_permit".equalsIgnoreCase(mode)) {
			return new DirectRestorer();
		} else {
			return new StreamRestorer();
		}
	}
}
