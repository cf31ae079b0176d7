/*
 * Lets a TakeoutRepository business-settings fetch be wrapped in Observable.create, so it starts
 * only when subscribed.
 */
package com.dortevel.menu.model.order;

import rx.Observable;
import rx.Subscriber;

/**
 * Each subscription starts a fresh business-settings fetch; nothing is kept between subscribers.
 */
final class FetchBusinessSettingAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;

	private FetchBusinessSettingAction(TakeoutRepository owner) {
		this.owner = owner;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner) {
		return new FetchBusinessSettingAction(owner);
	}

	@Override
	public void call(Object o) {
		// The subscriber is handed over unchanged, so emitting and completing are left to
		// fetchBusinessSetting.
		owner.fetchBusinessSetting((Subscriber) o);
	}
}
