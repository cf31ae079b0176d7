/*
 * Runnable posted by postSpareSuccess after every primary failure was printed on a spare printer;
 * it passes the success text and the spare task list to reportSpareSuccess on the handler's
 * thread, message before list.
 */
package com.dortevel.menu.print.async;

import java.util.ArrayList;

final class DispatchSpareSuccessTask implements Runnable {
	private final PrintTaskDispatcher owner;

	private final String message;

	private final ArrayList list;

	private DispatchSpareSuccessTask(PrintTaskDispatcher owner,
			String errorMsg, ArrayList list) {
		this.owner = owner;
		this.message = errorMsg;
		this.list = list;
	}

	public static Runnable create(PrintTaskDispatcher owner, String errorMsg,
			ArrayList list) {
		return new DispatchSpareSuccessTask(owner, errorMsg, list);
	}

	@Override
	public void run() {
		this.owner.reportSpareSuccess(this.message, this.list);
	}
}
