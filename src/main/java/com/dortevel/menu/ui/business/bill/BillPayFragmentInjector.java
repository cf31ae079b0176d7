/*
 * Members injector for BillPayFragment that fills the fields reached through
 * BasePresenterFragment<BillView> first, then sets billApi and tableCache. The constructor only
 * stores its three collaborators, and all the work happens in injectMembers, which needs a
 * non-null fragment. Because of this order, everything the parent injector sets is already in
 * place when the two fragment fields are assigned from their providers.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.view.tableorder.BillView;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.service2.BillPaymentApi;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects a BillPayFragment: the BasePresenterFragment<BillView> fields via the parent injector,
 * then billApi and tableCache from their providers.
 */
public final class BillPayFragmentInjector implements MembersInjector<BillPayFragment> {
  /**
   * Handles the fields declared for BasePresenterFragment<BillView>, not those of BillPayFragment
   * itself.
   */
  private final MembersInjector<BasePresenterFragment<BillView>> parentInjector;
  /**
   * Supplies the value assigned to billApi on each injection.
   */
  private final Provider<BillPaymentApi> appProvider;
  /**
   * Supplies the value assigned to tableCache on each injection.
   */
  private final Provider<TableRepository> cacheProvider;

  public BillPayFragmentInjector(
      MembersInjector<BasePresenterFragment<BillView>> parentInjector,
      Provider<BillPaymentApi> appProvider,
      Provider<TableRepository> cacheProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null argument surfaces at
    // injection time.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert appProvider != null;
    this.appProvider = appProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public void injectMembers(BillPayFragment instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are injected before this class's own, in superclass-first order.
    parentInjector.injectMembers(instance);
    // get() is called on each injection, so every fragment gets whatever its provider returns at
    // that moment.
    instance.billApi = appProvider.get();
    instance.tableCache = cacheProvider.get();
  }

  /**
   * Static factory that returns a new injector on every call; the constructor's null asserts apply
   * to it as well.
   */
  public static MembersInjector<BillPayFragment> create(
      MembersInjector<BasePresenterFragment<BillView>> parentInjector,
      Provider<BillPaymentApi> appProvider,
      Provider<TableRepository> cacheProvider) {
    return new BillPayFragmentInjector(parentInjector, appProvider, cacheProvider);
  }
}
