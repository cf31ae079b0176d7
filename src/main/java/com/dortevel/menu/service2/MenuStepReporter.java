/*
 * Action1 for doOnNext that, for each discount-activity list, pushes the "(3/3)" progress text to
 * the held subscriber through SettingServiceImpl.reportMenuStep.
 */
package com.dortevel.menu.service2;

import rx.Subscriber;
import rx.functions.Action1;

import java.util.List;

final class MenuStepReporter implements Action1 {
	private final Subscriber observer;

	private MenuStepReporter(Subscriber observer) { this.observer = observer; }

	public static Action1 of(Subscriber observer) { return new MenuStepReporter(observer); }

	@Override public void call(Object list) {
		SettingServiceImpl.reportMenuStep(observer, (List) list);
	}
}
