/*
 * OnSubscribe that calls SettingServiceImpl.runMenuSync for every subscription, so each subscriber
 * triggers its own menu sync.
 */
package com.dortevel.menu.service2;

import rx.Observable;
import rx.Subscriber;

final class MenuSyncAction implements Observable.OnSubscribe {
	private final SettingServiceImpl owner;

	private MenuSyncAction(SettingServiceImpl owner) { this.owner = owner; }

	public static Observable.OnSubscribe of(SettingServiceImpl owner) {
		return new MenuSyncAction(owner);
	}

	/**
	 * The cast to Subscriber fits the raw OnSubscribe signature.
	 */
	@Override public void call(Object observer) {
		owner.runMenuSync((Subscriber) observer);
	}
}
