/*
 * Injects a PayDiscountDishDialog through the Dagger MembersInjector contract. The PopupActivity
 * injector sets inherited fields first, then billService is taken from the BillPaymentApi
 * provider. Both collaborators are fixed at construction and reused for every injectMembers call.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.PopupActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills PopupActivity's fields first, then the field named billService.
 */
public final class PayDiscountDishDialog_MembersInjector implements MembersInjector<PayDiscountDishDialog> {
  private final MembersInjector<PopupActivity> baseInjector;
  private final Provider<BillPaymentApi> billServiceProvider;

  public PayDiscountDishDialog_MembersInjector(MembersInjector<PopupActivity> baseInjector, Provider<BillPaymentApi> billServiceProvider) {
    // This is checked only with JVM assertions on; otherwise a null is stored and fails on the
    // first injectMembers call.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert billServiceProvider != null;
    this.billServiceProvider = billServiceProvider;
  }

  @Override
  public void injectMembers(PayDiscountDishDialog instance) {
    // Failing here keeps a null from reaching baseInjector with a less useful error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields come first, so injection runs from the base class down to this dialog's own
    // field.
    baseInjector.injectMembers(instance);
    // The provider is queried on each call, and its scope decides whether the instance is shared.
    instance.billService = billServiceProvider.get();
  }

  public static MembersInjector<PayDiscountDishDialog> create(MembersInjector<PopupActivity> baseInjector, Provider<BillPaymentApi> billServiceProvider) {
    return new PayDiscountDishDialog_MembersInjector(baseInjector, billServiceProvider);
  }
}
