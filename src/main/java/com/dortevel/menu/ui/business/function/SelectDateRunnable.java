/*
 * run hands control to SelectDateActivity2.pollPicker, which keeps this thread busy until the
 * activity clears its running flag.
 */
package com.dortevel.menu.ui.business.function;

final class SelectDateRunnable implements Runnable {

	private final SelectDateActivity2 activity;

	private SelectDateRunnable(SelectDateActivity2 activity) {
		this.activity = activity;
	}

	public static Runnable of(SelectDateActivity2 activity) {

		return new SelectDateRunnable(activity);
	}

	@Override
	public void run() {

		activity.pollPicker();
	}
}
