/*
 * Produces the OrderDetailsCache by reading a CacheStorage from businessDataProvider and passing
 * it to AppModule.orderCache. A null return raises a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.CacheStorage;
import com.dortevel.menu.model.cache.OrderDetailsCache;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ItemCacheFactory implements Factory<OrderDetailsCache> {
  private final AppModule module;
  private final Provider<CacheStorage> businessDataProvider;

  public ItemCacheFactory(AppModule module, Provider<CacheStorage> businessDataProvider) {
    assert module != null;
    this.module = module;
    assert businessDataProvider != null;
    this.businessDataProvider = businessDataProvider;
  }

  @Override
  public OrderDetailsCache get() {
    // AppModule.orderCache always constructs a new OrderDetailsCache, so without a scoped wrapper
    // each get() returns a separate cache object built on whatever storage the provider gives.
    OrderDetailsCache provided = module.orderCache(businessDataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OrderDetailsCache> create(AppModule module, Provider<CacheStorage> businessDataProvider) {
    return new ItemCacheFactory(module, businessDataProvider);
  }
}
