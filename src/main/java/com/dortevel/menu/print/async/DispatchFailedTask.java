/*
 * Runnable posted to the handler by postDispatchFailed; it carries the failed task list and the
 * joined error text, so notifyFailed can store the list and call onFailed on the handler's thread.
 */
package com.dortevel.menu.print.async;

import java.util.ArrayList;

final class DispatchFailedTask implements Runnable {
	private final PrintTaskDispatcher owner;

	private final ArrayList list;

	private final String message;

	private DispatchFailedTask(PrintTaskDispatcher owner, ArrayList list,
			String ret) {
		this.owner = owner;
		this.list = list;
		this.message = ret;
	}

	public static Runnable create(PrintTaskDispatcher owner, ArrayList list,
			String ret) {
		return new DispatchFailedTask(owner, list, ret);
	}

	@Override
	public void run() {
		this.owner.notifyFailed(this.list, this.message);
	}
}
