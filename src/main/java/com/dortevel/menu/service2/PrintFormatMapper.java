/*
 * Func1 step that maps a GetPrintFormatResponse to SettingServiceImpl.loadPrintFormat, which
 * requests the discount marking activities.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cloud.setting.GetPrintFormatResponse;

import rx.functions.Func1;

final class PrintFormatMapper implements Func1 {
	private final SettingServiceImpl owner;

	private PrintFormatMapper(SettingServiceImpl owner) { this.owner = owner; }

	public static Func1 of(SettingServiceImpl owner) { return new PrintFormatMapper(owner); }

	/**
	 * This is the last data-fetch step before the "(3/3)" report in syncAllData.
	 */
	@Override public Object call(Object format) {
		return owner.loadPrintFormat((GetPrintFormatResponse) format);
	}
}
