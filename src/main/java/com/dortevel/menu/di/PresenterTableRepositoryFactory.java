/*
 * Supplies the service2 TableRepository by taking a TableService and the cache-package table
 * repository from their providers. It passes them to PresenterModule.provideTableRepository, which
 * wraps them in TableRepositoryImpl. Every get() repeats these steps.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.model.order.TableService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterTableRepositoryFactory implements Factory<TableRepository> {
  private final PresenterModule module;
  private final Provider<TableService> tableServiceProvider;
  /**
   * Needs its full package name because the returned type is also called TableRepository.
   */
  private final Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;

  public PresenterTableRepositoryFactory(
      PresenterModule module,
      Provider<TableService> tableServiceProvider,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert tableServiceProvider != null;
    this.tableServiceProvider = tableServiceProvider;
    assert tableCacheProvider != null;
    this.tableCacheProvider = tableCacheProvider;
  }

  @Override
  public TableRepository get() {  
    TableRepository provided = module.provideTableRepository(tableServiceProvider.get(), tableCacheProvider.get());
    if (provided == null) {
      // A null module result fails immediately here.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TableRepository> create(
      PresenterModule module,
      Provider<TableService> tableServiceProvider,
      Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {  
    return new PresenterTableRepositoryFactory(module, tableServiceProvider, tableCacheProvider);
  }
}
