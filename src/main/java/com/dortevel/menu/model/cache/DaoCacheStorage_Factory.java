/*
 * Dagger factory. Each get() takes a DAO from its provider and builds a new DaoCacheStorage, whose
 * constructor immediately loads all rows; create wraps a provider in a new factory.
 */
package com.dortevel.menu.model.cache;

import com.dortevel.menu.dao.orm.BusinessDataLatestBeanDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaoCacheStorage_Factory implements Factory<DaoCacheStorage> {
  private final Provider<BusinessDataLatestBeanDao> daoProvider;

  public DaoCacheStorage_Factory(Provider<BusinessDataLatestBeanDao> daoProvider) {    assert daoProvider != null;
    this.daoProvider = daoProvider;  }

  @Override
  public DaoCacheStorage get() {    return new DaoCacheStorage(daoProvider.get());  }

  public static Factory<DaoCacheStorage> create(Provider<BusinessDataLatestBeanDao> daoProvider) {    return new DaoCacheStorage_Factory(daoProvider);  }
}
