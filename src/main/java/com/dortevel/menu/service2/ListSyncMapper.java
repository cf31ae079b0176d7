/*
 * Func1 step that turns the discount-activity list into SettingServiceImpl.startMenuSync, the
 * Observable that runs the menu sync.
 */
package com.dortevel.menu.service2;

import java.util.List;

import rx.functions.Func1;

final class ListSyncMapper implements Func1 {
	private final SettingServiceImpl owner;

	private ListSyncMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new ListSyncMapper(owner); }

	@Override public Object call(Object discountsList) {
		return owner.startMenuSync((List) discountsList);
	}
}
