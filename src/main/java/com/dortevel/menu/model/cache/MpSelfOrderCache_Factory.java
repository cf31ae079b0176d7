/*
 * Stateless Dagger factory held as a single enum constant; each get() returns a new
 * MpSelfOrderCache.
 */
package com.dortevel.menu.model.cache;

import dagger.internal.Factory;

public enum MpSelfOrderCache_Factory implements Factory<MpSelfOrderCache> {
  INSTANCE;

  @Override
  public MpSelfOrderCache get() {
    return new MpSelfOrderCache();
  }

  public static Factory<MpSelfOrderCache> create() {
    return INSTANCE;
  }
}
