/*
 * Turns a table cache, an order details cache and a DAO session into a TableService, the same type
 * that PresenterModule.provideTableRepository consumes. Construction only stores the four
 * collaborators, get() does all the work, and create() forwards to the constructor.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.TableService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies TableService through AppModule.tableService, from the table cache, the order details
 * cache and the DAO session.
 */
public final class OrderRepositoryFactory implements Factory<TableService> {
  private final AppModule module;
  /**
   * Holds the cache-package TableRepository, a different type from the service2 TableRepository
   * that PresenterModule produces.
   */
  private final Provider<TableRepository> tableCacheProvider;
  private final Provider<OrderDetailsCache> orderDetailsCacheProvider;
  private final Provider<DaoSession> daoSessionProvider;

  public OrderRepositoryFactory(
      AppModule module,
      Provider<TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderDetailsCacheProvider,
      Provider<DaoSession> daoSessionProvider) {  
    // Effective only with assertions enabled; otherwise a null provider fails on the first get().
    assert module != null;
    this.module = module;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderDetailsCacheProvider != null;
    this.orderDetailsCacheProvider = orderDetailsCacheProvider;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  @Override
  public TableService get() {  
    // The providers are asked in argument order (table cache, order details cache, session), and a
    // throw from any of them skips the module call.
    TableService provided = module.tableService(tableCacheProvider.get(), orderDetailsCacheProvider.get(), daoSessionProvider.get());
    if (provided == null) {
      // Rejects a null module result before it reaches the consumer.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TableService> create(
      AppModule module,
      Provider<TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderDetailsCacheProvider,
      Provider<DaoSession> daoSessionProvider) {  
    return new OrderRepositoryFactory(module, tableCacheProvider, orderDetailsCacheProvider, daoSessionProvider);
  }
}
