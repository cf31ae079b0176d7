/*
 * Runnable posted by postNoPrinter when the dispatcher gets no tasks; it calls notifyNoPrinter,
 * which skips a null callback, on the handler's thread.
 */
package com.dortevel.menu.print.async;

final class DispatchNoPrinterTask implements Runnable {
	private final PrintTaskDispatcher owner;

	private DispatchNoPrinterTask(PrintTaskDispatcher owner) {
		this.owner = owner;
	}

	public static Runnable create(PrintTaskDispatcher owner) {
		return new DispatchNoPrinterTask(owner);
	}

	@Override
	public void run() {
		this.owner.notifyNoPrinter();
	}
}
