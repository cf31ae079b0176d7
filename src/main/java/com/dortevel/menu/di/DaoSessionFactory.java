/*
 * Supplies the DaoSession from AppModule.daoSession, which asks the app for it on each get(); a
 * null session from the app throws a NullPointerException instead of being injected.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;

import dagger.internal.Factory;

public final class DaoSessionFactory implements Factory<DaoSession> {
  private final AppModule module;

  public DaoSessionFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DaoSession get() {
    DaoSession provided = module.daoSession();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DaoSession> create(AppModule module) {
    return new DaoSessionFactory(module);
  }
}
