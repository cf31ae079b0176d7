package com.dortevel.menu.print.async;

/**
 * Posted to the handler so onComplete runs on the handler's thread.
 */
final class NotReadyNotifyTask implements Runnable {
	private final MultiPrintTask owner;

	private NotReadyNotifyTask(MultiPrintTask owner) {
		this.owner = owner;
	}

	public static Runnable create(MultiPrintTask owner) {
		return new NotReadyNotifyTask(owner);
	}

	@Override
	public void run() {
		this.owner.notifyNotReady();
	}
}
