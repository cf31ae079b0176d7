/*
 * Creates the model-layer SnackService. Nothing is stored between calls, so each get() resolves
 * the three providers in argument order and calls the module again.
 */
package com.dortevel.menu.di;

import com.snappydb.DB;
import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.order.SnackService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies SnackService through AppModule.snackService, built from the SnappyDB handle, the
 * pending snack cache and the self-order cache.
 */
public final class SnackRepositoryFactory implements Factory<SnackService> {
  private final AppModule module;
  /**
   * SnackCacheFactory feeds the same DB type to AppModule.snackCache, so whether both share one
   * handle depends on the providers they receive.
   */
  private final Provider<DB> snappyProvider;
  private final Provider<PendingSnackCache> pendingSnackCacheProvider;
  private final Provider<MpSelfOrderCache> selfOrderCacheProvider;

  public SnackRepositoryFactory(
      AppModule module,
      Provider<DB> snappyProvider,
      Provider<PendingSnackCache> pendingSnackCacheProvider,
      Provider<MpSelfOrderCache> selfOrderCacheProvider) {  
    // These asserts only run with assertions enabled; otherwise a null provider fails on the first
    // get().
    assert module != null;
    this.module = module;
    assert snappyProvider != null;
    this.snappyProvider = snappyProvider;
    assert pendingSnackCacheProvider != null;
    this.pendingSnackCacheProvider = pendingSnackCacheProvider;
    assert selfOrderCacheProvider != null;
    this.selfOrderCacheProvider = selfOrderCacheProvider;
  }

  @Override
  public SnackService get() {  
    // The DB handle is resolved before the two caches, and a throw from any provider means
    // snackService is never called.
    SnackService provided = module.snackService(snappyProvider.get(), pendingSnackCacheProvider.get(), selfOrderCacheProvider.get());
    if (provided == null) {
      // Rejects a null module result at once.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SnackService> create(
      AppModule module,
      Provider<DB> snappyProvider,
      Provider<PendingSnackCache> pendingSnackCacheProvider,
      Provider<MpSelfOrderCache> selfOrderCacheProvider) {  
    return new SnackRepositoryFactory(module, snappyProvider, pendingSnackCacheProvider, selfOrderCacheProvider);
  }
}
