/*
 * Dagger factory for ProductionOrderSender whose get() delegates to
 * provideProductionOrderSender(), which resolves every provider anew on each call, so nothing is
 * cached here, and rejects a null module result with NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.lib.utils.net.LanClientHolder;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.ProductionRepository;
import com.dortevel.menu.service2.ProductionOrderSender;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ProductionOrderSender by passing four inputs to AppModule.productionOrderSender(): a
 * LanClientHolder, the pending-snack cache, the produce-order cache and the production repository.
 */
public final class ProductionOrderSenderFactory implements Factory
{
    private final AppModule module;
    /**
     * Yields the LanClientHolder that is passed first to the module.
     */
    private final Provider<LanClientHolder> lockProvider;
    private final Provider<PendingSnackCache> pendingSnackCacheProvider;
    private final Provider<ProduceOrderCache> produceOrderCacheProvider;
    private final Provider<ProductionRepository> productionRepositoryProvider;
    
    @Override
    public Object get()
    {
        return provideProductionOrderSender();
    }
    
    /**
     * Each provider is checked only by assert, so with assertions disabled a null one is stored
     * anyway and fails with NullPointerException at the first get().
     */
    public ProductionOrderSenderFactory(final AppModule appModule, final Provider<LanClientHolder> lockProvider, final Provider<PendingSnackCache> pendingSnackCacheProvider, final Provider<ProduceOrderCache> produceOrderCacheProvider, final Provider<ProductionRepository> productionRepositoryProvider) {
        assert appModule != null;
        this.module = appModule;
        assert lockProvider != null;
        this.lockProvider = lockProvider;
        assert pendingSnackCacheProvider != null;
        this.pendingSnackCacheProvider = pendingSnackCacheProvider;
        assert produceOrderCacheProvider != null;
        this.produceOrderCacheProvider = produceOrderCacheProvider;
        assert productionRepositoryProvider != null;
        this.productionRepositoryProvider = productionRepositoryProvider;
    }
    
    public ProductionOrderSender provideProductionOrderSender() {
        // Providers are resolved left to right in argument order; if one throws, the later ones
        // are not resolved and the module is never called, so no half-built sender is returned.
        final ProductionOrderSender productService = this.module.productionOrderSender(this.lockProvider.get(), this.pendingSnackCacheProvider.get(), this.produceOrderCacheProvider.get(), this.productionRepositoryProvider.get());
        if (productService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return productService;
    }
    
    /**
     * The instance is raw-typed, so create() returns it as Factory<ProductionOrderSender>, which
     * lets typed callers treat get() as returning ProductionOrderSender.
     */
    public static Factory<ProductionOrderSender> create(final AppModule appModule, final Provider<LanClientHolder> lockProvider, final Provider<PendingSnackCache> pendingSnackCacheProvider, final Provider<ProduceOrderCache> produceOrderCacheProvider, final Provider<ProductionRepository> productionRepositoryProvider) {
        return new ProductionOrderSenderFactory(appModule, lockProvider, pendingSnackCacheProvider, produceOrderCacheProvider, productionRepositoryProvider);
    }
}
