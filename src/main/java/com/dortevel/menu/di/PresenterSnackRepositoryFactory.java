/*
 * Obtains a SnackRepository by fetching five inputs from their providers: a pending snack cache, a
 * snack service, a model-layer MemberApi, a production order sender and a produce order cache. It
 * hands them to PresenterModule.provideSnackRepository, which constructs SnackRepositoryImpl.
 * Nothing is cached in this class, so each get() resolves all five providers and calls the module
 * again; create() only forwards to the constructor.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SnackService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterSnackRepositoryFactory implements Factory<SnackRepository> {
  private final PresenterModule module;
  private final Provider<PendingSnackCache> snackCacheProvider;
  private final Provider<SnackService> snackServiceProvider;
  /**
   * This is the model.order MemberApi, not the service2 MemberApi that ActivityModule provides.
   */
  private final Provider<MemberApi> memberModelProvider;
  private final Provider<ProductionOrderSender> senderProvider;
  private final Provider<ProduceOrderCache> produceCacheProvider;

  public PresenterSnackRepositoryFactory(
      PresenterModule module,
      Provider<PendingSnackCache> snackCacheProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<MemberApi> memberModelProvider,
      Provider<ProductionOrderSender> senderProvider,
      Provider<ProduceOrderCache> produceCacheProvider) {  
    // Active only with assertions enabled; otherwise a null provider is kept and fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert snackCacheProvider != null;
    this.snackCacheProvider = snackCacheProvider;
    assert snackServiceProvider != null;
    this.snackServiceProvider = snackServiceProvider;
    assert memberModelProvider != null;
    this.memberModelProvider = memberModelProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
    assert produceCacheProvider != null;
    this.produceCacheProvider = produceCacheProvider;
  }

  @Override
  public SnackRepository get() {  
    // The providers are asked left to right, and a throw from any one of them skips the module
    // call.
    SnackRepository provided = module.provideSnackRepository(snackCacheProvider.get(), snackServiceProvider.get(), memberModelProvider.get(), senderProvider.get(), produceCacheProvider.get());
    if (provided == null) {
      // Rejects a null module result here instead of passing it on.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SnackRepository> create(
      PresenterModule module,
      Provider<PendingSnackCache> snackCacheProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<MemberApi> memberModelProvider,
      Provider<ProductionOrderSender> senderProvider,
      Provider<ProduceOrderCache> produceCacheProvider) {  
    return new PresenterSnackRepositoryFactory(module, snackCacheProvider, snackServiceProvider, memberModelProvider, senderProvider, produceCacheProvider);
  }
}
