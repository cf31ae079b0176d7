package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.order.SelfHelpApi;
import com.dortevel.menu.service2.ProductionOrderSender;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies com.dortevel.menu.service2.SelfHelpApi, not the model-package SelfHelpApi that
 * modelProvider hands in. Both types share a simple name, so the service2 one is always written
 * fully qualified.
 */
public final class ShopServiceFactory implements Factory
{
    private final AppModule module;
    private final Provider<SelfHelpApi> modelProvider;
    private final Provider<MpSelfOrderCache> cacheProvider;
    private final Provider<ProductionOrderSender> senderProvider;
    
    @Override
    public Object get()
    {
        return provideShopService();
    }
    
    public ShopServiceFactory(final AppModule appModule, final Provider<SelfHelpApi> modelProvider, final Provider<MpSelfOrderCache> cacheProvider, final Provider<ProductionOrderSender> senderProvider) {
        assert appModule != null;
        this.module = appModule;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
        assert senderProvider != null;
        this.senderProvider = senderProvider;
    }
    
    public com.dortevel.menu.service2.SelfHelpApi provideShopService() {
        // The three providers are resolved left to right on each call, then passed to
        // AppModule.selfHelpService(). An exception from any provider propagates before the module is
        // reached.
        final com.dortevel.menu.service2.SelfHelpApi shopService = this.module.selfHelpService(this.modelProvider.get(), this.cacheProvider.get(), this.senderProvider.get());
        if (shopService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return shopService;
    }
    
    public static Factory<com.dortevel.menu.service2.SelfHelpApi> create(final AppModule appModule, final Provider<SelfHelpApi> modelProvider, final Provider<MpSelfOrderCache> cacheProvider, final Provider<ProductionOrderSender> senderProvider) {
        return new ShopServiceFactory(appModule, modelProvider, cacheProvider, senderProvider);
    }
}
