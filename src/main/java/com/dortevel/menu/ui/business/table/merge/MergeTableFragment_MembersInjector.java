/*
 * Dagger members injector for MergeTableFragment. A component builds it through create, from the
 * base fragment injector and a TableRepository provider, then calls injectMembers on a fragment
 * that already exists, since fields are set after construction rather than passed to a
 * constructor.
 */
package com.dortevel.menu.ui.business.table.merge;

import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector. It fills BaseFragment's fields first, then the field named tableService.
 */
public final class MergeTableFragment_MembersInjector implements MembersInjector<MergeTableFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<TableRepository> tableServiceProvider;

  public MergeTableFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<TableRepository> tableServiceProvider) {
    // These assertions run only when assertions are enabled on the VM; with them off, a null
    // injector or provider is stored and fails later with a NullPointerException inside
    // injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert tableServiceProvider != null;
    this.tableServiceProvider = tableServiceProvider;
  }

  @Override
  public void injectMembers(MergeTableFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // get is called on every injection, so whether two fragments share one repository depends on
    // the provider's scope, not on this class.
    instance.tableService = tableServiceProvider.get();
  }

  public static MembersInjector<MergeTableFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<TableRepository> tableServiceProvider) {
    return new MergeTableFragment_MembersInjector(baseInjector, tableServiceProvider);
  }
}
