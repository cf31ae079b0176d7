/*
 * Fills a BillPayFragment's dependencies in two stages within one injectMembers call: the base
 * stage first, then two provider lookups.
 */
package com.dortevel.menu.ui.business.bill;

import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills BaseFragment's fields first, then the fields named billApi and
 * tableCache.
 */
public final class BillPayFragment_MembersInjector implements MembersInjector<BillPayFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<BillPaymentApi> billApiProvider;
  private final Provider<TableRepository> tableCacheProvider;

  public BillPayFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<BillPaymentApi> billApiProvider, Provider<TableRepository> tableCacheProvider) {
    // The asserts run only when assertions are enabled, so otherwise a null collaborator surfaces
    // later as a NullPointerException inside injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert billApiProvider != null;
    this.billApiProvider = billApiProvider;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
  }

  @Override
  public void injectMembers(BillPayFragment instance) {
    // Null is rejected before the base injector runs, so on failure no field of any kind is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // get() is called afresh on each injection; whether the same instance comes back depends on
    // the provider.
    instance.billApi = billApiProvider.get();
    instance.tableCache = tableCacheProvider.get();
  }

  /**
   * Static factory that returns a new injector on every call.
   */
  public static MembersInjector<BillPayFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<BillPaymentApi> billApiProvider, Provider<TableRepository> tableCacheProvider) {
    return new BillPayFragment_MembersInjector(baseInjector, billApiProvider, tableCacheProvider);
  }
}
