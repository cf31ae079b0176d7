/*
 * Produces the BillDetailsCache: each get() takes a CacheStorage from businessDataProvider, hands
 * it to AppModule.billCache, and rejects a null result with a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.CacheStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CacheFactory implements Factory<BillDetailsCache> {
  private final AppModule module;
  /**
   * Read afresh on each get(), so a new BillDetailsCache is built around whatever CacheStorage
   * this provider returns at that moment.
   */
  private final Provider<CacheStorage> businessDataProvider;

  public CacheFactory(AppModule module, Provider<CacheStorage> businessDataProvider) {
    assert module != null;
    this.module = module;
    assert businessDataProvider != null;
    this.businessDataProvider = businessDataProvider;
  }

  @Override
  public BillDetailsCache get() {
    BillDetailsCache provided = module.billCache(businessDataProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BillDetailsCache> create(AppModule module, Provider<CacheStorage> businessDataProvider) {
    return new CacheFactory(module, businessDataProvider);
  }
}
