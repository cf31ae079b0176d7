/*
 * Dagger factory that builds ProductionOrderDispatcher by passing a LanServerManager and a
 * ProductionOrderCache to AppModule.productionOrderDispatcher(). Both providers are resolved again
 * on every get(), so whether instances are shared depends on those providers rather than on this
 * class. A null from the module is turned into a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.lib.utils.server.LanServerManager;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.service2.ProductionOrderDispatcher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProductionOrderDispatcherFactory implements Factory
{
    private final AppModule module;
    private final Provider<LanServerManager> utilProvider;
    private final Provider<ProductionOrderCache> productionOrderCacheProvider;
    
    @Override
    public Object get()
    {
        return provideProductionOrderDispatcher();
    }
    
    /**
     * The asserts check the arguments only when assertions are enabled; otherwise a null provider
     * surfaces at the first get().
     */
    public ProductionOrderDispatcherFactory(final AppModule appModule, final Provider<LanServerManager> utilProvider, final Provider<ProductionOrderCache> productionOrderCacheProvider) {
        assert appModule != null;
        this.module = appModule;
        assert utilProvider != null;
        this.utilProvider = utilProvider;
        assert productionOrderCacheProvider != null;
        this.productionOrderCacheProvider = productionOrderCacheProvider;
    }
    
    public ProductionOrderDispatcher provideProductionOrderDispatcher() {
        // The LanServerManager is fetched before the cache; if either provider throws, the call
        // stops before the module runs.
        final ProductionOrderDispatcher productionDispatcher = this.module.productionOrderDispatcher(this.utilProvider.get(), this.productionOrderCacheProvider.get());
        if (productionDispatcher == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return productionDispatcher;
    }
    
    public static Factory<ProductionOrderDispatcher> create(final AppModule appModule, final Provider<LanServerManager> utilProvider, final Provider<ProductionOrderCache> productionOrderCacheProvider) {
        return new ProductionOrderDispatcherFactory(appModule, utilProvider, productionOrderCacheProvider);
    }
}
