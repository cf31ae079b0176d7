/*
 * Builds the BillRepository through AppModule.billRepository, feeding it the table, order and bill
 * caches and a DaoSession, each taken from its own provider on every get(). The session is fetched
 * and passed even when the isOnlineMode check picks DinnerBillModel, which does not take it.
 * Nothing is cached here, and a null result becomes a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.BillRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderModelFactory implements Factory<BillRepository> {
  private final AppModule module;
  private final Provider<TableRepository> tableCacheProvider;
  private final Provider<OrderDetailsCache> orderCacheProvider;
  private final Provider<BillDetailsCache> billCacheProvider;
  /**
   * The session provider comes last here and last in billRepository's parameters, unlike
   * DocumentServiceFactory, where it comes first. The constructor and create follow this order.
   */
  private final Provider<DaoSession> daoSessionProvider;

  public OrderModelFactory(AppModule module,
      Provider<TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider,
      Provider<BillDetailsCache> billCacheProvider,
      Provider<DaoSession> daoSessionProvider) {
    assert module != null;
    this.module = module;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
    assert billCacheProvider != null;
    this.billCacheProvider = billCacheProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public BillRepository get() {
    // The providers are invoked left to right before the module call, so an exception from any of
    // them stops the build before anything is constructed.
    BillRepository provided = module.billRepository(tableCacheProvider.get(), orderCacheProvider.get(), billCacheProvider.get(), daoSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BillRepository> create(AppModule module,
      Provider<TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider,
      Provider<BillDetailsCache> billCacheProvider,
      Provider<DaoSession> daoSessionProvider) {
    return new OrderModelFactory(module, tableCacheProvider, orderCacheProvider, billCacheProvider, daoSessionProvider);
  }
}
