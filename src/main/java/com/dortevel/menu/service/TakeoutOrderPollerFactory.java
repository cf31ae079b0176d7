/*
 * Dagger factory that builds a TakeoutOrderPoller from the provided TakeoutService.
 */
package com.dortevel.menu.service;

import com.dortevel.menu.service2.TakeoutService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeoutOrderPollerFactory implements Factory<TakeoutOrderPoller> { private final Provider<TakeoutService> repositoryProvider;
  public TakeoutOrderPollerFactory(Provider<TakeoutService> repositoryProvider) {  assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider; }
  /**
   * Each call builds a new poller; any sharing must come from how the component uses this factory.
   */
  @Override
  public TakeoutOrderPoller get() {  return new TakeoutOrderPoller(repositoryProvider.get()); }
  public static Factory<TakeoutOrderPoller> create(Provider<TakeoutService> repositoryProvider) {  return new TakeoutOrderPollerFactory(repositoryProvider) ;}
}
