/*
 * Supplies a new TableServiceImpl each time get() runs. It takes one object from each of three
 * providers (the table cache, the order details cache and the offline URL DAO), passes them to the
 * constructor, and then runs the members injector on the result. create() is a static shortcut to
 * the constructor.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.dao.orm.OfflineUrlOperatorBeanDao;
import com.dortevel.menu.model.cache.OrderDetailsCache;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableModelFactory implements Factory<TableServiceImpl> {
  private final MembersInjector<TableServiceImpl> membersInjector;
  private final Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;
  private final Provider<OrderDetailsCache> orderCacheProvider;
  private final Provider<OfflineUrlOperatorBeanDao> offlineUrlDaoProvider;

  public TableModelFactory(MembersInjector<TableServiceImpl> membersInjector,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider,
      Provider<OfflineUrlOperatorBeanDao> offlineUrlDaoProvider) {  
    // These Java assert checks run only when the JVM has assertions enabled. If they are disabled,
    // a null provider is stored here and causes a NullPointerException later, in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
    assert orderCacheProvider != null;
    this.orderCacheProvider = orderCacheProvider;
    assert offlineUrlDaoProvider != null;
    this.offlineUrlDaoProvider = offlineUrlDaoProvider;
  }

  @Override
  public TableServiceImpl get() {
    // The three providers are read in constructor-argument order, so each one's get() runs once
    // for every instance built.
    TableServiceImpl instance =
        new TableServiceImpl(tableCacheProvider.get(), orderCacheProvider.get(), offlineUrlDaoProvider.get());
    // Injection happens after construction, so any injected fields or methods see an object whose
    // constructor dependencies are already set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<TableServiceImpl> create(
      MembersInjector<TableServiceImpl> membersInjector,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider,
      Provider<OrderDetailsCache> orderCacheProvider,
      Provider<OfflineUrlOperatorBeanDao> offlineUrlDaoProvider) {  
    return new TableModelFactory(membersInjector, tableCacheProvider, orderCacheProvider, offlineUrlDaoProvider);
  }
}
