/*
 * Wraps SettingServiceImpl.reportBasicStep as an Action1 for doOnNext, so each basic-data response
 * pushes the "(2/3)" progress text to the held subscriber.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.sync.BasicDataSyncResponse;

import rx.Subscriber;
import rx.functions.Action1;

final class BasicStepReporter implements Action1 {
	private final Subscriber observer;

	private BasicStepReporter(Subscriber observer) { this.observer = observer; }

	public static Action1 of(Subscriber observer) { return new BasicStepReporter(observer); }

	@Override public void call(Object basicSyncRsp) {
		SettingServiceImpl.reportBasicStep(observer, (BasicDataSyncResponse) basicSyncRsp);
	}
}
