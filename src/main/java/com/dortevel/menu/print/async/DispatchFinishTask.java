/*
 * Runnable posted by postFinished so that finishDispatch, which may store the tasks and then calls
 * onComplete, runs on the handler's thread.
 */
package com.dortevel.menu.print.async;

final class DispatchFinishTask implements Runnable {
	private final PrintTaskDispatcher owner;

	private DispatchFinishTask(PrintTaskDispatcher owner) {
		this.owner = owner;
	}

	public static Runnable create(PrintTaskDispatcher owner) {
		return new DispatchFinishTask(owner);
	}

	@Override
	public void run() {
		this.owner.finishDispatch();
	}
}
