/*
 * Builds OrderService objects for Dagger. Each get() call takes one value from each of the three
 * providers, passes them to the OrderService constructor, then runs the members injector on the
 * new object. The static create method builds a factory from the same four collaborators.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.DishOrderOperations;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheModelFactory implements Factory<OrderService> {
  private final MembersInjector<OrderService> membersInjector;

  private final Provider<TableRepository> cacheStoreProvider;

  private final Provider<OrderDetailsCache> cacheManagerProvider;

  private final Provider<DishOrderOperations> helperProvider;

  public CacheModelFactory(MembersInjector<OrderService> membersInjector,
      Provider<TableRepository> cacheStoreProvider,
      Provider<OrderDetailsCache> cacheManagerProvider,
      Provider<DishOrderOperations> helperProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later with a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert cacheStoreProvider != null;
    this.cacheStoreProvider = cacheStoreProvider;
    assert cacheManagerProvider != null;
    this.cacheManagerProvider = cacheManagerProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public OrderService get() {
    OrderService instance =
        new OrderService(cacheStoreProvider.get(), cacheManagerProvider.get(), helperProvider.get());
    // Member injection happens only after the constructor returns, so injected fields are still
    // unset while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<OrderService> create(
      MembersInjector<OrderService> membersInjector,
      Provider<TableRepository> cacheStoreProvider,
      Provider<OrderDetailsCache> cacheManagerProvider,
      Provider<DishOrderOperations> helperProvider) {
    return new CacheModelFactory(
        membersInjector, cacheStoreProvider, cacheManagerProvider, helperProvider);
  }
}
