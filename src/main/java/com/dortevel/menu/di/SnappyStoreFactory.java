/*
 * Dagger factory that supplies ProductionOrderCache by passing a com.snappydb.DB from its provider
 * to AppModule.productionOrderCache() on every get(), turning a null result into a
 * NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.ProductionOrderCache;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SnappyStoreFactory implements Factory
{
    private final AppModule module;
    private final Provider<com.snappydb.DB> snappyProvider;
    
    @Override
    public Object get()
    {
        return provideStore();
    }
    
    /**
     * Asserts guard the arguments only when assertions are enabled; otherwise a null provider
     * fails at the first get().
     */
    public SnappyStoreFactory(final AppModule appModule, final Provider<com.snappydb.DB> snappyProvider) {
        assert appModule != null;
        this.module = appModule;
        assert snappyProvider != null;
        this.snappyProvider = snappyProvider;
    }
    
    public ProductionOrderCache provideStore() {
        // The DB provider is resolved on each call, so the cache is built around whatever DB
        // instance that provider returns at that moment.
        final ProductionOrderCache productionOrderCache = this.module.productionOrderCache(this.snappyProvider.get());
        if (productionOrderCache == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return productionOrderCache;
    }
    
    public static Factory<ProductionOrderCache> create(final AppModule appModule, final Provider<com.snappydb.DB> snappyProvider) {
        return new SnappyStoreFactory(appModule, snappyProvider);
    }
}
