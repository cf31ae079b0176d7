/*
 * Fills the injectable fields of a PayVoucherDialog. The PopupActivity injector sets the inherited
 * fields, then the dialog's billApi field gets a BillPaymentApi from the provider. Callers obtain
 * one through create and call injectMembers on each dialog. Both collaborators are fixed at
 * construction, and no other state is kept.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.ui.PopupActivity;

import com.dortevel.menu.service2.BillPaymentApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a PayVoucherDialog: the PopupActivity fields through the parent injector, then billApi
 * from the provider.
 */
public final class PayVoucherDialogInjector implements MembersInjector<PayVoucherDialog> {
  private final MembersInjector<PopupActivity> parentInjector;
  /**
   * Its get is called on every injection, so its scope decides whether dialogs share one
   * BillPaymentApi.
   */
  private final Provider<BillPaymentApi> appProvider;

  public PayVoucherDialogInjector(
      MembersInjector<PopupActivity> parentInjector,
      Provider<BillPaymentApi> appProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null argument fails later,
    // on first use.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public void injectMembers(PayVoucherDialog instance) {
    // A null is rejected before any injector runs, so no field is partly filled for a bad
    // argument.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent fields are filled first, so the dialog's own field is always assigned last.
    parentInjector.injectMembers(instance);
    // The provider is asked again on every call, so a second injection may assign a different
    // instance.
    instance.billApi = appProvider.get();
  }

  public static MembersInjector<PayVoucherDialog> create(
      MembersInjector<PopupActivity> parentInjector,
      Provider<BillPaymentApi> appProvider) {
    // This behaves the same as calling the constructor directly.
    return new PayVoucherDialogInjector(parentInjector, appProvider);
  }
}
