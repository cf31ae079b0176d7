/*
 * Dagger members injector for TransferTableFragment. create wires it from the base fragment
 * injector and two providers, and injectMembers fills an already built fragment. The fragment
 * receives a network-side repository and a cache-side repository whose type names are the same.
 */
package com.dortevel.menu.ui.business.table.transfer;

import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills BaseFragment's fields first, then the fields named tableService
 * and tableCache.
 */
public final class TransferTableFragment_MembersInjector implements MembersInjector<TransferTableFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<TableRepository> tableServiceProvider;
  /**
   * Two different TableRepository types are injected: the service2 one imported above and this
   * fully qualified cache one, told apart only by package. Swapping the providers does not
   * compile, because the generic types differ.
   */
  private final Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;

  public TransferTableFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<TableRepository> tableServiceProvider, Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {
    // Assertions are checked only when the VM enables them; otherwise a null argument is kept and
    // fails later as a NullPointerException in injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert tableServiceProvider != null;
    this.tableServiceProvider = tableServiceProvider;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
  }

  @Override
  public void injectMembers(TransferTableFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Each provider is asked again on every call, so sharing between fragments depends on the
    // providers' scopes.
    instance.tableService = tableServiceProvider.get();
    instance.tableCache = tableCacheProvider.get();
  }

  public static MembersInjector<TransferTableFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<TableRepository> tableServiceProvider, Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {
    return new TransferTableFragment_MembersInjector(baseInjector, tableServiceProvider, tableCacheProvider);
  }
}
