/*
 * Runnable given to the CyclicBarrier in MultiPrintTask as its barrier action; it runs once the
 * last connection test arrives and passes the shared result map to finishBatch.
 */
package com.dortevel.menu.print.async;

import java.util.concurrent.ConcurrentHashMap;

final class BarrierFinishTask implements Runnable {
	private final MultiPrintTask owner;

	private final ConcurrentHashMap results;

	private BarrierFinishTask(MultiPrintTask owner,
			ConcurrentHashMap printResultMap) {
		this.owner = owner;

		this.results = printResultMap;
	}

	public static Runnable create(MultiPrintTask owner,
			ConcurrentHashMap printResultMap) {
		return new BarrierFinishTask(owner, printResultMap);
	}

	@Override
	public void run() {
		this.owner.finishBatch(this.results);
	}
}
