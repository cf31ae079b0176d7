/*
 * Obtains the SnappyDB DB handle from AppModule.snappyDb, using a Context taken from its provider.
 * Each get() fetches the Context and calls the module again.
 */
package com.dortevel.menu.di;

import android.content.Context;

import com.snappydb.DB;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SnappyDbFactory implements Factory<DB> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public SnappyDbFactory(
      AppModule module,
      Provider<Context> contextProvider) {  
    // Effective only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DB get() {  
    DB provided = module.snappyDb(contextProvider.get());
    if (provided == null) {
      // A null handle from the module fails here, before any cache or service built on it is
      // created.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DB> create(
      AppModule module,
      Provider<Context> contextProvider) {  
    return new SnappyDbFactory(module, contextProvider);
  }
}
