/*
 * Runnable posted to the handler by postResults, so notifyResults, and with it the callback's
 * onResults carrying the complete result map, runs on the handler's thread rather than a worker
 * thread.
 */
package com.dortevel.menu.print.async;

import java.util.concurrent.ConcurrentHashMap;

final class DeliverResultsTask implements Runnable {
	private final MultiPrintTask owner;

	private final ConcurrentHashMap results;

	private DeliverResultsTask(MultiPrintTask owner,
			ConcurrentHashMap printResultMap) {
		this.owner = owner;
		this.results = printResultMap;
	}

	public static Runnable create(MultiPrintTask owner,
			ConcurrentHashMap printResultMap) {
		return new DeliverResultsTask(owner, printResultMap);
	}

	@Override
	public void run() {
		this.owner.notifyResults(this.results);
	}
}
