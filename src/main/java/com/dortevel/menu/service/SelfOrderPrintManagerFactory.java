/*
 * Dagger factory that builds a new SelfOrderPrintManager on each get call, reading its three
 * providers at that time rather than at construction. The constructor checks the providers with
 * assert statements, which run only when Java assertions are enabled, and create is a static
 * shortcut for the constructor.
 */
package com.dortevel.menu.service;

import android.content.Context;

import com.dortevel.menu.dao.orm.TMpSelfPrintedOrderBeanDao;
import com.dortevel.menu.service2.SelfHelpApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelfOrderPrintManagerFactory implements Factory<SelfOrderPrintManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TMpSelfPrintedOrderBeanDao> daoProvider;

  private final Provider<SelfHelpApi> repositoryProvider;

  public SelfOrderPrintManagerFactory(Provider<Context> contextProvider,
      Provider<TMpSelfPrintedOrderBeanDao> daoProvider,
      Provider<SelfHelpApi> repositoryProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SelfOrderPrintManager get() {
    return new SelfOrderPrintManager(
        contextProvider.get(), daoProvider.get(), repositoryProvider.get());
  }

  public static Factory<SelfOrderPrintManager> create(
      Provider<Context> contextProvider,
      Provider<TMpSelfPrintedOrderBeanDao> daoProvider,
      Provider<SelfHelpApi> repositoryProvider) {
    return new SelfOrderPrintManagerFactory(contextProvider, daoProvider, repositoryProvider);
  }
}
