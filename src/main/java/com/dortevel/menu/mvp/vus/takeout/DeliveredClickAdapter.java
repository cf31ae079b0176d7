package com.dortevel.menu.mvp.vus.takeout;

/**
 * Passes each value it receives to onDeliveredClicked, cast to Void. A non-null value of any other
 * type throws ClassCastException.
 */
final class DeliveredClickAdapter implements rx.c.c {
	private final TakeoutSettingView presenter;

	private DeliveredClickAdapter(TakeoutSettingView presenter) {
		this.presenter = presenter;
	}

	@Override
	public void call(Object arg) {
		presenter.onDeliveredClicked((Void) arg);
	}

	private static rx.c.c newInstance(TakeoutSettingView presenter) {
		return new DeliveredClickAdapter(presenter);
	}

	public static rx.c.c of(TakeoutSettingView presenter) {
		return DeliveredClickAdapter.newInstance(presenter);
	}
}
