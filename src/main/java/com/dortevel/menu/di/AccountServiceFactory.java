/*
 * Builds the ProductionApi binding by fetching a ProductionRepository and a ProductionOrderCache
 * from their providers and passing them to the application module. The constructor only stores
 * these collaborators, and create() simply forwards to it. All the work happens in get(), which
 * calls the module method and refuses a null result.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.ProductionApi;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.model.order.ProductionRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ProductionApi through AppModule.productionApi. This class keeps no instance, so each
 * get() calls the module again.
 */
public final class AccountServiceFactory implements Factory<ProductionApi> {
  private final AppModule module;
  private final Provider<ProductionRepository> repositoryProvider;
  private final Provider<ProductionOrderCache> cacheProvider;

  public AccountServiceFactory(
      AppModule module,
      Provider<ProductionRepository> repositoryProvider,
      Provider<ProductionOrderCache> cacheProvider) {  
    // These asserts run only when assertions are enabled in the JVM; otherwise a null argument is
    // stored and only fails later, inside get().
    assert module != null;
    this.module = module;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public ProductionApi get() {  
    // Java evaluates arguments left to right, so the repository provider is asked before the cache
    // provider. If either provider throws, the module method never runs.
    ProductionApi provided = module.productionApi(repositoryProvider.get(), cacheProvider.get());
    if (provided == null) {
      // A null from the module fails here, rather than later at the place where the value was
      // injected.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ProductionApi> create(
      AppModule module,
      Provider<ProductionRepository> repositoryProvider,
      Provider<ProductionOrderCache> cacheProvider) {  
    return new AccountServiceFactory(module, repositoryProvider, cacheProvider);
  }
}
