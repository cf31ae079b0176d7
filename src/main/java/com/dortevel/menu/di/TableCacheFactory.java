/*
 * Each get() fetches a CacheStorage and calls AppModule.tableCache with it. Nothing is kept
 * between calls, and create() only forwards to the constructor.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.CacheStorage;
import com.dortevel.menu.model.cache.table.TableRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the table cache (TableRepository) through AppModule.tableCache, backed by the injected
 * CacheStorage.
 */
public final class TableCacheFactory implements Factory<TableRepository> {
  private final AppModule module;
  private final Provider<CacheStorage> storageProvider;

  public TableCacheFactory(
      AppModule module,
      Provider<CacheStorage> storageProvider) {  
    // Checked only with assertions enabled; otherwise a null provider fails on the first get().
    assert module != null;
    this.module = module;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public TableRepository get() {  
    // The result is the cache-package TableRepository, the type that OrderRepositoryFactory and
    // PresenterTableRepositoryFactory take as input.
    TableRepository provided = module.tableCache(storageProvider.get());
    if (provided == null) {
      // Rejects a null module result here.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TableRepository> create(
      AppModule module,
      Provider<CacheStorage> storageProvider) {  
    return new TableCacheFactory(module, storageProvider);
  }
}
