package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.ProduceOrderCache;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ProduceOrderCache, built by AppModule.produceOrderCache() over a com.snappydb.DB
 * instance.
 */
public final class SnappyCacheFactory implements Factory
{
    private final AppModule module;
    private final Provider<com.snappydb.DB> snappyProvider;
    
    @Override
    public Object get()
    {
        return provideCache();
    }
    
    public SnappyCacheFactory(final AppModule appModule, final Provider<com.snappydb.DB> snappyProvider) {
        assert appModule != null;
        this.module = appModule;
        assert snappyProvider != null;
        this.snappyProvider = snappyProvider;
    }
    
    public ProduceOrderCache provideCache() {
        // The com.snappydb.DB provider is resolved on every call, and the module builds the cache
        // around whatever it returns.
        final ProduceOrderCache produceOrderCache = this.module.produceOrderCache(this.snappyProvider.get());
        if (produceOrderCache == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return produceOrderCache;
    }
    
    public static Factory<ProduceOrderCache> create(final AppModule appModule, final Provider<com.snappydb.DB> snappyProvider) {
        return new SnappyCacheFactory(appModule, snappyProvider);
    }
}
