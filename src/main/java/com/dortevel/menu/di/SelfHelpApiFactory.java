/*
 * Dagger factory that builds the model-package SelfHelpApi by handing an MpSelfOrderCache from its
 * provider to AppModule.selfHelpApi(), repeating both steps on every get(), and turns a null
 * result into NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.order.SelfHelpApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SelfHelpApiFactory implements Factory
{
    private final AppModule module;
    private final Provider<MpSelfOrderCache> cacheProvider;
    
    @Override
    public Object get()
    {
        return provideSelfHelpApi();
    }
    
    /**
     * Both checks are asserts, so they have effect only when assertions are enabled.
     */
    public SelfHelpApiFactory(final AppModule appModule, final Provider<MpSelfOrderCache> cacheProvider) {
        assert appModule != null;
        this.module = appModule;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }
    
    public SelfHelpApi provideSelfHelpApi() {
        // The cache provider is resolved first; if it throws, the module is never called.
        final SelfHelpApi selfHelpApi = this.module.selfHelpApi(this.cacheProvider.get());
        if (selfHelpApi == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return selfHelpApi;
    }
    
    public static Factory<SelfHelpApi> create(final AppModule appModule, final Provider<MpSelfOrderCache> cacheProvider) {
        return new SelfHelpApiFactory(appModule, cacheProvider);
    }
}
