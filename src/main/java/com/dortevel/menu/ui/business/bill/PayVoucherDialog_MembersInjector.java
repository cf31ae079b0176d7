/*
 * Injects a PayVoucherDialog through the Dagger MembersInjector contract. The PopupActivity
 * injector sets inherited fields first, then billApi comes from the BillPaymentApi provider. Both
 * collaborators are set once and reused for every call.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.PopupActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills PopupActivity's fields first, then the field named billApi.
 */
public final class PayVoucherDialog_MembersInjector implements MembersInjector<PayVoucherDialog> {
  private final MembersInjector<PopupActivity> baseInjector;
  private final Provider<BillPaymentApi> billApiProvider;

  public PayVoucherDialog_MembersInjector(MembersInjector<PopupActivity> baseInjector, Provider<BillPaymentApi> billApiProvider) {
    // This is checked only with JVM assertions on; otherwise a null is kept and fails on the first
    // injectMembers call.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert billApiProvider != null;
    this.billApiProvider = billApiProvider;
  }

  @Override
  public void injectMembers(PayVoucherDialog instance) {
    // Failing here keeps a null from reaching baseInjector with a less useful error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields come first, so injection runs from the base class down to this dialog's own
    // field.
    baseInjector.injectMembers(instance);
    // The provider is queried on each call, and its scope decides whether the instance is shared.
    instance.billApi = billApiProvider.get();
  }

  public static MembersInjector<PayVoucherDialog> create(MembersInjector<PopupActivity> baseInjector, Provider<BillPaymentApi> billApiProvider) {
    return new PayVoucherDialog_MembersInjector(baseInjector, billApiProvider);
  }
}
