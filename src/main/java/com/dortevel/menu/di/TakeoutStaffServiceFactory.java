/*
 * Builds the service2 TakeoutService from the model-layer TakeoutService, the takeout order cache
 * and the DAO session. They are fetched in that order and passed to AppModule.takeoutStaffService.
 * Because the return type shares its simple name with the imported model type, it is written with
 * its full package throughout.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.model.cache.TakeoutOrderCache;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the service2 TakeoutService through AppModule.takeoutStaffService. Whether its cache and
 * session are the same instances the TakeoutService uses depends on the providers passed in.
 */
public final class TakeoutStaffServiceFactory implements Factory<com.dortevel.menu.service2.TakeoutService> {
  private final AppModule module;
  /**
   * The model-layer TakeoutService, which TakeoutRepositoryFactory builds from a provider of the
   * same cache type and a DAO session.
   */
  private final Provider<TakeoutService> takeoutServiceProvider;
  private final Provider<TakeoutOrderCache> takeoutOrderCacheProvider;
  private final Provider<DaoSession> daoSessionProvider;

  public TakeoutStaffServiceFactory(
      AppModule module,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<TakeoutOrderCache> takeoutOrderCacheProvider,
      Provider<DaoSession> daoSessionProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider is stored and
    // fails on the first get().
    assert module != null;
    this.module = module;
    assert takeoutServiceProvider != null;
    this.takeoutServiceProvider = takeoutServiceProvider;
    assert takeoutOrderCacheProvider != null;
    this.takeoutOrderCacheProvider = takeoutOrderCacheProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public com.dortevel.menu.service2.TakeoutService get() {  
    // The model service is resolved first, then the cache, then the session. If any provider
    // throws, takeoutStaffService is not called.
    com.dortevel.menu.service2.TakeoutService provided = module.takeoutStaffService(takeoutServiceProvider.get(), takeoutOrderCacheProvider.get(), daoSessionProvider.get());
    if (provided == null) {
      // Rejects a null module result, so the poller built from this service never receives null.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.dortevel.menu.service2.TakeoutService> create(
      AppModule module,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<TakeoutOrderCache> takeoutOrderCacheProvider,
      Provider<DaoSession> daoSessionProvider) {  
    return new TakeoutStaffServiceFactory(module, takeoutServiceProvider, takeoutOrderCacheProvider, daoSessionProvider);
  }
}
