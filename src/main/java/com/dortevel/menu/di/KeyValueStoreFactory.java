/*
 * Supplies the LanClientHolder: get() takes the SnappyDB DB from snappyDbProvider, passes it to
 * AppModule.lanClientHolder, and rejects null with a NullPointerException.
 */
package com.dortevel.menu.di;

import com.snappydb.DB;
import com.dortevel.menu.lib.utils.net.LanClientHolder;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class KeyValueStoreFactory implements Factory<LanClientHolder> {
  private final AppModule module;
  private final Provider<DB> snappyDbProvider;

  public KeyValueStoreFactory(AppModule module, Provider<DB> snappyDbProvider) {
    assert module != null;
    this.module = module;
    assert snappyDbProvider != null;
    this.snappyDbProvider = snappyDbProvider;
  }

  @Override
  public LanClientHolder get() {
    // If the DB provider throws, as snappyDb does when the store cannot be opened, no
    // LanClientHolder is built and the exception passes through get().
    LanClientHolder provided = module.lanClientHolder(snappyDbProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LanClientHolder> create(AppModule module, Provider<DB> snappyDbProvider) {
    return new KeyValueStoreFactory(module, snappyDbProvider);
  }
}
