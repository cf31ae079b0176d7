/*
 * Produces the CacheStorage by fetching a DaoSession from daoSessionProvider and passing it to
 * AppModule.businessDataCache. A null result is turned into a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.model.cache.CacheStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BusinessDataCacheFactory implements Factory<CacheStorage> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;

  public BusinessDataCacheFactory(AppModule module, Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public CacheStorage get() {
    // The session is fetched before the module call on every get(). This class stores no instance,
    // so sharing one CacheStorage depends on the provider that wraps this factory.
    CacheStorage provided = module.businessDataCache(daoSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CacheStorage> create(AppModule module, Provider<DaoSession> daoSessionProvider) {
    return new BusinessDataCacheFactory(module, daoSessionProvider);
  }
}
