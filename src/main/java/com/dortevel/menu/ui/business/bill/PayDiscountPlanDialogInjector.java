/*
 * Fills the injectable fields of a PayDiscountPlanDialog. The PopupActivity injector handles the
 * inherited fields first, then billService is set from a BillPaymentApi provider. Callers build
 * one through create and call injectMembers on each dialog that needs filling. Both collaborators
 * are fixed at construction, and the injector holds no other state.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.ui.PopupActivity;

import com.dortevel.menu.service2.BillPaymentApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a PayDiscountPlanDialog: the PopupActivity fields via the parent injector, then
 * billService from the provider.
 */
public final class PayDiscountPlanDialogInjector implements MembersInjector<PayDiscountPlanDialog> {
  private final MembersInjector<PopupActivity> parentInjector;
  /**
   * Its get is called on every injection, so its scope decides whether dialogs share one
   * BillPaymentApi.
   */
  private final Provider<BillPaymentApi> appProvider;

  public PayDiscountPlanDialogInjector(
      MembersInjector<PopupActivity> parentInjector,
      Provider<BillPaymentApi> appProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null argument fails later,
    // at injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public void injectMembers(PayDiscountPlanDialog instance) {
    // A null is rejected before any injector runs, so no field is partly filled for a bad
    // argument.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent fields are filled first, and billService is assigned last.
    parentInjector.injectMembers(instance);
    // The provider is asked again on every call, so a second injection may assign a different
    // instance.
    instance.billService = appProvider.get();
  }

  public static MembersInjector<PayDiscountPlanDialog> create(
      MembersInjector<PopupActivity> parentInjector,
      Provider<BillPaymentApi> appProvider) {
    // This behaves the same as calling the constructor directly.
    return new PayDiscountPlanDialogInjector(parentInjector, appProvider);
  }
}
