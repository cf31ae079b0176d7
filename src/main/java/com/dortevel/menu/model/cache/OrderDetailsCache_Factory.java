/*
 * Dagger factory. Each get() takes a CacheStorage from its provider and constructs a new
 * OrderDetailsCache, which loads the stored orders right away; create wraps a provider in a new
 * factory.
 */
package com.dortevel.menu.model.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailsCache_Factory implements Factory<OrderDetailsCache> {
  private final Provider<CacheStorage> storageProvider;

  public OrderDetailsCache_Factory(Provider<CacheStorage> storageProvider) {    assert storageProvider != null;
    this.storageProvider = storageProvider;  }

  @Override
  public OrderDetailsCache get() {    return new OrderDetailsCache(storageProvider.get());  }

  public static Factory<OrderDetailsCache> create(Provider<CacheStorage> storageProvider) {    return new OrderDetailsCache_Factory(storageProvider);  }
}
