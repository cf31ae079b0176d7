/*
 * Shared stateless Func1 that replaces any item with SettingServiceImpl.emptyString's one-item
 * Observable.
 */
package com.dortevel.menu.service2;

import rx.functions.Func1;

final class EmptyStringMapper implements Func1 {
	/**
	 * A single instance is reused because the mapper holds no state.
	 */
	private static final EmptyStringMapper
		INSTANCE = new EmptyStringMapper();

	private EmptyStringMapper() { }

	public static Func1 instance() { return INSTANCE; }

	@Override public Object call(Object startMenuSync) { return SettingServiceImpl.emptyString(startMenuSync); }
}
