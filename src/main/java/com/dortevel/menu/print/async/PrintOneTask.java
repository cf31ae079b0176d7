/*
 * Runnable submitted once per scheme name by MultiPrintTask.run; it calls printOne with the shared
 * NetworkPrinter and result map, so the connection test and the barrier wait happen on an executor
 * thread.
 */
package com.dortevel.menu.print.async;

import com.dortevel.menu.print.printer.NetworkPrinter;

import java.util.concurrent.ConcurrentHashMap;

final class PrintOneTask implements Runnable {
	private final String schemeName;

	private final MultiPrintTask owner;

	/**
	 * The same map instance is shared by every task of the batch and by the barrier action, and it
	 * is what onResults finally receives.
	 */
	private final ConcurrentHashMap results;

	private final NetworkPrinter printer;

	private PrintOneTask(MultiPrintTask owner, NetworkPrinter printer,
			String name, ConcurrentHashMap printResultMap) {
		this.owner = owner;

		this.printer = printer;
		this.schemeName = name;
		this.results = printResultMap;
	}

	public static Runnable create(MultiPrintTask owner, NetworkPrinter printer,
			String name, ConcurrentHashMap printResultMap) {
		return new PrintOneTask(owner, printer, name, printResultMap);
	}

	@Override
	public void run() {
		this.owner.printOne(this.printer, this.schemeName, this.results);
	}
}
