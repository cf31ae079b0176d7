/*
 * OnSubscribe behind streamSyncProgress: each subscription calls SettingServiceImpl.syncAllData
 * with that subscriber, so each one starts a full sync run.
 */
package com.dortevel.menu.service2;

import rx.Observable;
import rx.Subscriber;

final class SyncStartAction implements Observable.OnSubscribe {
	private final SettingServiceImpl owner;

	private SyncStartAction(SettingServiceImpl owner) { this.owner = owner; }

	public static Observable.OnSubscribe of(SettingServiceImpl owner) {
		return new SyncStartAction(owner);
	}

	@Override public void call(Object observer) { owner.syncAllData((Subscriber) observer); }
}
