/*
 * Dagger factory that builds a new PendingSnackCache on each provide call from the injected store
 * and shop id. The shop id provider is read twice, and its value is passed as both the shop id and
 * the fallback counter.
 */
package com.dortevel.menu.model.cache;

import com.snappydb.DB;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingSnackCacheFactory implements Factory {
    private final Provider<DB> dbProvider;
    private final Provider<Integer> shopIdProvider;
    
    @Override
    public Object get() {
        return provide();
    }
    
    public PendingSnackCacheFactory(Provider<DB> dbProvider, Provider<Integer> shopIdProvider) {
        assert dbProvider != null;
        this.dbProvider = dbProvider;
        assert shopIdProvider != null;
        this.shopIdProvider = shopIdProvider;
    }
    
    public PendingSnackCache provide() {
        return new PendingSnackCache(dbProvider.get(), shopIdProvider.get(),
                shopIdProvider.get());
    }
    
    public static Factory<PendingSnackCache> create(Provider<DB> dbProvider, Provider<Integer> shopIdProvider) {
        return new PendingSnackCacheFactory(dbProvider, shopIdProvider);
    }
}
