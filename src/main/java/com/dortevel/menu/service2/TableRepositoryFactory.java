/*
 * Supplies TableRepositoryImpl to Dagger from a table service provider and a table cache provider.
 * get() forwards to newRepository(), which pulls one value from each provider per call, and
 * create() wraps both providers in a new factory.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.order.TableService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TableRepositoryFactory implements Factory<TableRepositoryImpl> {
  private final Provider<TableService> tableApiProvider;
  /**
   * Fully qualified because the cache's TableRepository shares its simple name with this package's
   * TableRepository interface.
   */
  private final Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;

  @Override
  public TableRepositoryImpl get() {
    return newRepository();
  }

  public TableRepositoryFactory(
      Provider<TableService> tableApiProvider,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {
    assert tableApiProvider != null;
    this.tableApiProvider = tableApiProvider;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
  }

  public TableRepositoryImpl newRepository() {
    return new TableRepositoryImpl(tableApiProvider.get(), tableCacheProvider.get());
  }

  public static Factory<TableRepositoryImpl> create(
      Provider<TableService> tableApiProvider,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {
    return new TableRepositoryFactory(tableApiProvider, tableCacheProvider);
  }
}
