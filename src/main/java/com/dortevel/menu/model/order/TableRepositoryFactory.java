/*
 * Supplies a new TableRepository each time get() runs. It reads the table cache and the order
 * details cache from their providers, passes them to the @Inject constructor, and then lets the
 * members injector finish the instance. create() is a static shortcut to the constructor.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cache.OrderDetailsCache;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableRepositoryFactory implements Factory<TableRepository> {
  private final MembersInjector<TableRepository> membersInjector;
  private final Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;
  private final Provider<OrderDetailsCache> orderCacheProvider;

  public TableRepositoryFactory(MembersInjector<TableRepository> membersInjector,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider) {  
    // These assert checks apply only with JVM assertions enabled; otherwise a null provider is
    // stored and fails later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
  }

  @Override
  public TableRepository get() {
    TableRepository instance = new TableRepository(tableCacheProvider.get(), orderCacheProvider.get());
    // Members injection runs after the constructor, so the constructor-supplied caches are already
    // set when any injected members are filled in.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TableRepository> create(
      MembersInjector<TableRepository> membersInjector,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider) {  
    return new TableRepositoryFactory(membersInjector, tableCacheProvider, orderCacheProvider);
  }
}
