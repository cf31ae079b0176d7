/*
 * Dagger factory. Each get() asks the provider for a CacheStorage and constructs a new
 * BillDetailsCache with it, and create wraps a provider in a new factory.
 */
package com.dortevel.menu.model.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillDetailsCache_Factory implements Factory<BillDetailsCache> {
  private final Provider<CacheStorage> cacheStorageProvider;

  /**
   * A null provider is rejected only when Java assertions are enabled.
   */
  public BillDetailsCache_Factory(Provider<CacheStorage> cacheStorageProvider) {    assert cacheStorageProvider != null;
    this.cacheStorageProvider = cacheStorageProvider;  }

  @Override
  public BillDetailsCache get() {    return new BillDetailsCache(cacheStorageProvider.get());  }

  public static Factory<BillDetailsCache> create(Provider<CacheStorage> cacheStorageProvider) {    return new BillDetailsCache_Factory(cacheStorageProvider);  }
}
