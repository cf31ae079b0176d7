/*
 * Supplies the LanServerManager by taking the DB from snappyDbProvider and passing it to
 * AppModule.lanServerManager, throwing NullPointerException if the module returns null.
 */
package com.dortevel.menu.di;

import com.snappydb.DB;
import com.dortevel.menu.lib.utils.server.LanServerManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PreferenceStoreFactory implements Factory<LanServerManager> {
  private final AppModule module;
  private final Provider<DB> snappyDbProvider;

  public PreferenceStoreFactory(AppModule module, Provider<DB> snappyDbProvider) {
    assert module != null;
    this.module = module;
    assert snappyDbProvider != null;
    this.snappyDbProvider = snappyDbProvider;
  }

  @Override
  public LanServerManager get() {
    // Each call constructs a new LanServerManager, since lanServerManager always uses new and this
    // class keeps nothing; sharing one instance depends on a scoped provider around this factory.
    LanServerManager provided = module.lanServerManager(snappyDbProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LanServerManager> create(AppModule module, Provider<DB> snappyDbProvider) {
    return new PreferenceStoreFactory(module, snappyDbProvider);
  }
}
