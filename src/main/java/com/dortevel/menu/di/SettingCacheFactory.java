/*
 * Gets the self-order cache from AppModule.mpSelfOrderCache, which takes no arguments, so this
 * factory needs no providers.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.MpSelfOrderCache;

import dagger.internal.Factory;

/**
 * Supplies MpSelfOrderCache from AppModule.mpSelfOrderCache. Each get() calls the module again.
 */
public final class SettingCacheFactory implements Factory<MpSelfOrderCache> {
  private final AppModule module;

  public SettingCacheFactory(AppModule module) {  
    // Effective only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public MpSelfOrderCache get() {  
    MpSelfOrderCache provided = module.mpSelfOrderCache();
    if (provided == null) {
      // A null cache from the module fails here rather than in the code that injects it.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MpSelfOrderCache> create(AppModule module) {  
    return new SettingCacheFactory(module);
  }
}
