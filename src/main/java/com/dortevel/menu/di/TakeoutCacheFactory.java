/*
 * Gets the takeout order cache from the argument-free AppModule.takeoutCache, so the module is its
 * only dependency.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.TakeoutOrderCache;

import dagger.internal.Factory;

public final class TakeoutCacheFactory implements Factory<TakeoutOrderCache> {
  private final AppModule module;

  public TakeoutCacheFactory(AppModule module) {  
    // Effective only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public TakeoutOrderCache get() {  
    TakeoutOrderCache provided = module.takeoutCache();
    if (provided == null) {
      // A null cache from the module fails here at once.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TakeoutOrderCache> create(AppModule module) {  
    return new TakeoutCacheFactory(module);
  }
}
