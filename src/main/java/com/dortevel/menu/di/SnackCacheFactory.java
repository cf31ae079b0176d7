/*
 * Builds the pending snack cache by passing the SnappyDB DB handle from its provider to
 * AppModule.snackCache. Each get() asks for the handle again and calls the module again.
 */
package com.dortevel.menu.di;

import com.snappydb.DB;
import com.dortevel.menu.model.cache.PendingSnackCache;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SnackCacheFactory implements Factory<PendingSnackCache> {
  private final AppModule module;
  private final Provider<DB> snappyProvider;

  public SnackCacheFactory(
      AppModule module,
      Provider<DB> snappyProvider) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert snappyProvider != null;
    this.snappyProvider = snappyProvider;
  }

  @Override
  public PendingSnackCache get() {  
    PendingSnackCache provided = module.snackCache(snappyProvider.get());
    if (provided == null) {
      // A null cache from the module fails here instead of in its consumer.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<PendingSnackCache> create(
      AppModule module,
      Provider<DB> snappyProvider) {  
    return new SnackCacheFactory(module, snappyProvider);
  }
}
