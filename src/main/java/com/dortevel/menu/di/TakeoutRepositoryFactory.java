/*
 * Produces the model-layer TakeoutService. get() resolves the cache provider and then the session
 * provider before calling the module, and repeats this on every call.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.model.cache.TakeoutOrderCache;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies TakeoutService through AppModule.takeoutService from the takeout order cache and the
 * DAO session.
 */
public final class TakeoutRepositoryFactory implements Factory<TakeoutService> {
  private final AppModule module;
  /**
   * TakeoutStaffServiceFactory also receives a provider of this same cache type.
   */
  private final Provider<TakeoutOrderCache> takeoutOrderCacheProvider;
  private final Provider<DaoSession> daoSessionProvider;

  public TakeoutRepositoryFactory(
      AppModule module,
      Provider<TakeoutOrderCache> takeoutOrderCacheProvider,
      Provider<DaoSession> daoSessionProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider fails on the first
    // get().
    assert module != null;
    this.module = module;
    assert takeoutOrderCacheProvider != null;
    this.takeoutOrderCacheProvider = takeoutOrderCacheProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public TakeoutService get() {  
    TakeoutService provided = module.takeoutService(takeoutOrderCacheProvider.get(), daoSessionProvider.get());
    if (provided == null) {
      // Rejects a null module result before it reaches the poller or the staff service built on
      // it.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TakeoutService> create(
      AppModule module,
      Provider<TakeoutOrderCache> takeoutOrderCacheProvider,
      Provider<DaoSession> daoSessionProvider) {  
    return new TakeoutRepositoryFactory(module, takeoutOrderCacheProvider, daoSessionProvider);
  }
}
