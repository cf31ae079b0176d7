/*
 * Adapts an RxJava Action1 so that each emitted item is sent to a TakeoutSettingView's
 * onBalingChargeDetailClick.
 */
package com.dortevel.menu.mvp.vus.takeout;

/**
 * Passes each value it receives to onBalingChargeDetailClick, cast to Void. A non-null value of any other
 * type throws ClassCastException.
 */
final class TakeoutSettingBalingChargeClickAction implements rx.functions.Action1 {
	private final TakeoutSettingView presenter;

	private TakeoutSettingBalingChargeClickAction(TakeoutSettingView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(Object arg) {
		// Void cannot be instantiated, so whenever this cast succeeds the presenter receives null.
		// The item only signals that the click happened.
		presenter.onBalingChargeDetailClick((Void) arg);
	}

	private static rx.functions.Action1 newInstance(TakeoutSettingView presenter) {
		return new TakeoutSettingBalingChargeClickAction(presenter);
	}

	/**
	 * The public entry point just calls the private newInstance, giving a new action per call.
	 */
	public static rx.functions.Action1 of(TakeoutSettingView presenter) {
		return TakeoutSettingBalingChargeClickAction.newInstance(presenter);
	}
}
