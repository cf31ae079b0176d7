/*
 * Builds the CloudApi for the presentation layer. get() collects seven dependencies from their
 * providers and passes them to PresenterModule.provideCloudApi, which constructs a
 * BusinessDocRepository from them. The constructor only stores the module and providers, and
 * create() forwards to it. No instance is cached here, so any reuse for the @PresenterScope
 * binding depends on how the component wraps this factory.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PresenterCloudApiFactory implements Factory<CloudApi> {
  private final PresenterModule module;
  private final Provider<CloudBusinessService> cloudServiceProvider;
  private final Provider<BillRepository> billRepositoryProvider;
  private final Provider<SnackService> snackServiceProvider;
  private final Provider<TakeoutService> takeoutServiceProvider;
  /**
   * PresenterSnackRepositoryFactory also takes a Provider of PendingSnackCache. Whether the two
   * factories end up with one shared cache depends on the providers they are given.
   */
  private final Provider<PendingSnackCache> snackCacheProvider;
  private final Provider<ProductionOrderSender> senderProvider;
  private final Provider<ProduceOrderCache> produceCacheProvider;

  public PresenterCloudApiFactory(
      PresenterModule module,
      Provider<CloudBusinessService> cloudServiceProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<PendingSnackCache> snackCacheProvider,
      Provider<ProductionOrderSender> senderProvider,
      Provider<ProduceOrderCache> produceCacheProvider) {  
    // These asserts only run when assertions are enabled; without them, a null provider is stored
    // and fails on the first get().
    assert module != null;
    this.module = module;
    assert cloudServiceProvider != null;
    this.cloudServiceProvider = cloudServiceProvider;
    assert billRepositoryProvider != null;
    this.billRepositoryProvider = billRepositoryProvider;
    assert snackServiceProvider != null;
    this.snackServiceProvider = snackServiceProvider;
    assert takeoutServiceProvider != null;
    this.takeoutServiceProvider = takeoutServiceProvider;
    assert snackCacheProvider != null;
    this.snackCacheProvider = snackCacheProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
    assert produceCacheProvider != null;
    this.produceCacheProvider = produceCacheProvider;
  }

  @Override
  public CloudApi get() {  
    // All seven providers are asked in argument order before the module method runs, so if any of
    // them throws, no CloudApi is built.
    CloudApi provided = module.provideCloudApi(cloudServiceProvider.get(), billRepositoryProvider.get(), snackServiceProvider.get(), takeoutServiceProvider.get(), snackCacheProvider.get(), senderProvider.get(), produceCacheProvider.get());
    if (provided == null) {
      // Fails here on a null module result, rather than handing a null CloudApi to a presenter.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CloudApi> create(
      PresenterModule module,
      Provider<CloudBusinessService> cloudServiceProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<SnackService> snackServiceProvider,
      Provider<TakeoutService> takeoutServiceProvider,
      Provider<PendingSnackCache> snackCacheProvider,
      Provider<ProductionOrderSender> senderProvider,
      Provider<ProduceOrderCache> produceCacheProvider) {  
    return new PresenterCloudApiFactory(module, cloudServiceProvider, billRepositoryProvider, snackServiceProvider, takeoutServiceProvider, snackCacheProvider, senderProvider, produceCacheProvider);
  }
}
