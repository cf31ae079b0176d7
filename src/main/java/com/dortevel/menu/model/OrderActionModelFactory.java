/*
 * Supplies OrderActionModel instances for a Dagger graph. The two providers are stored at
 * construction, and each get() pulls a table repository and an order cache from them to build a
 * new model.
 */
package com.dortevel.menu.model;

import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderActionModelFactory implements Factory<OrderActionModel> {
  private final Provider<TableRepository> tableCacheProvider;
  private final Provider<OrderDetailsCache> orderCacheProvider;
  public OrderActionModelFactory(Provider<TableRepository> tableCacheProvider, Provider<OrderDetailsCache> orderCacheProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and throws NullPointerException later in get().
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
  }

  @Override
  public OrderActionModel get() {  
    return new OrderActionModel(tableCacheProvider.get(), orderCacheProvider.get());
  }

  public static Factory<OrderActionModel> create(Provider<TableRepository> tableCacheProvider, Provider<OrderDetailsCache> orderCacheProvider) {  
    return new OrderActionModelFactory(tableCacheProvider, orderCacheProvider);
  }
}
