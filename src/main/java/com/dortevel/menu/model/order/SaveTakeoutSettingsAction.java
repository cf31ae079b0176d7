/*
 * Wraps a takeout repository and four takeout setting beans into an RxJava OnSubscribe, so the
 * save runs only when an Observable built from it is subscribed. On each subscription, call passes
 * the held beans and the subscriber to TakeoutRepository.pushBusinessSetting, and the repository
 * decides what that subscriber receives.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;

import rx.Observable;
import rx.Subscriber;

final class SaveTakeoutSettingsAction implements Observable.OnSubscribe {
	private final TakeoutRepository owner;
	private final TakeoutBusinessTimeBean businessTime;
	private final DeliverySettingBean deliverySetting;
	private final BalingChargesBean balingCharges;
	private final PrintSettingBean printSetting;

	/**
	 * The constructor is private, so instances come only from create, which returns the raw
	 * OnSubscribe type.
	 */
	private SaveTakeoutSettingsAction(TakeoutRepository owner,
			TakeoutBusinessTimeBean businessTime,
			DeliverySettingBean deliverySetting, BalingChargesBean balingCharges,
			PrintSettingBean printSetting) {
		this.owner = owner;
		this.businessTime = businessTime;
		this.deliverySetting = deliverySetting;
		this.balingCharges = balingCharges;
		this.printSetting = printSetting;
	}

	public static Observable.OnSubscribe create(TakeoutRepository owner, TakeoutBusinessTimeBean businessTime,
			DeliverySettingBean deliverySetting, BalingChargesBean balingCharges,
			PrintSettingBean printSetting) {
		return new SaveTakeoutSettingsAction(owner, businessTime, deliverySetting,
				balingCharges, printSetting);
	}

	@Override
	public void call(Object o) {
		// The raw OnSubscribe type hands call an Object, so it is cast to Subscriber; every
		// subscription pushes the same beans again.
		owner.pushBusinessSetting(businessTime, deliverySetting, balingCharges,
				printSetting, (Subscriber) o);
	}
}
