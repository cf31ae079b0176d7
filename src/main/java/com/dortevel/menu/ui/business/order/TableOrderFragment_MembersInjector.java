/*
 * Fills a TableOrderFragment's injected fields in a fixed order: the base injector handles what
 * BaseFragment declares, then the two providers supply the OrderApi and TableRepository values. It
 * keeps only its three collaborators as state, so one instance can inject many fragments, calling
 * get on each provider once per fragment.
 */
package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills BaseFragment's fields first, then the fields named orderService
 * and tableService.
 */
public final class TableOrderFragment_MembersInjector implements MembersInjector<TableOrderFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<OrderApi> orderServiceProvider;
  private final Provider<TableRepository> tableServiceProvider;

  public TableOrderFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderServiceProvider, Provider<TableRepository> tableServiceProvider) {
    // These asserts run only when assertions are enabled, and otherwise a null collaborator is
    // stored and fails only when injection uses it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
    assert tableServiceProvider != null;
    this.tableServiceProvider = tableServiceProvider;
  }

  @Override
  public void injectMembers(TableOrderFragment instance) {
    // The null check comes first, so a null fragment gets no partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.orderService = orderServiceProvider.get();
    instance.tableService = tableServiceProvider.get();
  }

  /**
   * Takes the same three collaborators as the constructor and returns a new injector built from
   * them.
   */
  public static MembersInjector<TableOrderFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderServiceProvider, Provider<TableRepository> tableServiceProvider) {
    return new TableOrderFragment_MembersInjector(baseInjector, orderServiceProvider, tableServiceProvider);
  }
}
