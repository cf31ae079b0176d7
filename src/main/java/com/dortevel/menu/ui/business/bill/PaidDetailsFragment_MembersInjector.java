/*
 * Injects a PaidDetailsFragment through the Dagger MembersInjector contract. The BaseFragment
 * injector fills the inherited fields first, then billService comes from the BillPaymentApi
 * provider. Both are set at construction and reused for every injectMembers call.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills BaseFragment's fields first, then the field named billService.
 */
public final class PaidDetailsFragment_MembersInjector implements MembersInjector<PaidDetailsFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<BillPaymentApi> billServiceProvider;

  public PaidDetailsFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<BillPaymentApi> billServiceProvider) {
    // This is checked only with JVM assertions on; otherwise a null is stored and surfaces on the
    // first injectMembers call.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert billServiceProvider != null;
    this.billServiceProvider = billServiceProvider;
  }

  @Override
  public void injectMembers(PaidDetailsFragment instance) {
    // Failing here keeps a null from reaching baseInjector with a less useful error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the subclass field, so injection runs from the base class
    // down.
    baseInjector.injectMembers(instance);
    // The provider is queried on every call, and its scope decides whether the instance is shared.
    instance.billService = billServiceProvider.get();
  }

  public static MembersInjector<PaidDetailsFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<BillPaymentApi> billServiceProvider) {
    return new PaidDetailsFragment_MembersInjector(baseInjector, billServiceProvider);
  }
}
