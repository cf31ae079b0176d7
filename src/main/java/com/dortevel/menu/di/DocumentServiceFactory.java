/*
 * Builds the CloudBusinessService from five inputs: a DaoSession plus the table, order, bill and
 * pending snack caches. Each input comes from its own provider and is passed, in that order, to
 * AppModule.cloudBusinessService. No instance is kept, so each get() asks all five providers again
 * and the module creates a new CloudBusinessServiceImpl; only the inputs can be shared. A null
 * result is rejected with a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.CloudBusinessService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DocumentServiceFactory implements Factory<CloudBusinessService> {
  private final AppModule module;
  private final Provider<DaoSession> daoSessionProvider;
  /**
   * This is the cache package TableRepository, per the import, not the model.order class of the
   * same simple name.
   */
  private final Provider<TableRepository> tableCacheProvider;
  private final Provider<OrderDetailsCache> orderCacheProvider;
  private final Provider<BillDetailsCache> billCacheProvider;
  private final Provider<PendingSnackCache> snackCacheProvider;

  public DocumentServiceFactory(AppModule module, Provider<DaoSession> daoSessionProvider,
      Provider<TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider,
      Provider<BillDetailsCache> billCacheProvider,
      Provider<PendingSnackCache> snackCacheProvider) {
    assert module != null;
    this.module = module;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
    assert billCacheProvider != null;
    this.billCacheProvider = billCacheProvider;
    assert snackCacheProvider != null;
    this.snackCacheProvider = snackCacheProvider;
  }

  @Override
  public CloudBusinessService get() {
    // The argument order matches cloudBusinessService's signature: session, table cache, order
    // cache, bill cache, snack cache. The caches are distinct types, so swapping them would not
    // compile, and the providers are called left to right.
    CloudBusinessService provided = module.cloudBusinessService(daoSessionProvider.get(), tableCacheProvider.get(), orderCacheProvider.get(), billCacheProvider.get(), snackCacheProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CloudBusinessService> create(AppModule module, Provider<DaoSession> daoSessionProvider,
      Provider<TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider,
      Provider<BillDetailsCache> billCacheProvider,
      Provider<PendingSnackCache> snackCacheProvider) {
    return new DocumentServiceFactory(module, daoSessionProvider, tableCacheProvider, orderCacheProvider, billCacheProvider, snackCacheProvider);
  }
}
