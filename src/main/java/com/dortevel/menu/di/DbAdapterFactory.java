/*
 * Builds the MenuDataSource by taking a MenuDBHelper from dbHelperProvider and passing it to
 * AppModule.menuDataSource. A null result becomes a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.service2.MenuDataSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DbAdapterFactory implements Factory<MenuDataSource> {
  private final AppModule module;
  private final Provider<MenuDBHelper> dbHelperProvider;

  public DbAdapterFactory(AppModule module, Provider<MenuDBHelper> dbHelperProvider) {
    assert module != null;
    this.module = module;
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public MenuDataSource get() {
    // menuDataSource is unscoped and always constructs a new MenuDataSourceImpl, so every get()
    // returns a distinct object around the helper.
    MenuDataSource provided = module.menuDataSource(dbHelperProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MenuDataSource> create(AppModule module, Provider<MenuDBHelper> dbHelperProvider) {
    return new DbAdapterFactory(module, dbHelperProvider);
  }
}
