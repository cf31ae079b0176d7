/*
 * Builds a SelfOrderPrintManager on demand for the dependency graph. create() stores an AppModule
 * and three providers. Each get() or provideService() call then pulls a Context, DaoSession and
 * SelfHelpApi and passes them to the module's selfOrderPrintManager method. Nothing is cached
 * here, so any reuse has to come from a scoping wrapper or from the module itself.
 */
package com.dortevel.menu.di;

import android.content.Context;

import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.service.SelfOrderPrintManager;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies SelfOrderPrintManager via AppModule.selfOrderPrintManager(). Its third input is a
 * com.dortevel.menu.service2.SelfHelpApi provider, the type ShopServiceFactory supplies.
 */
public final class SelfOrderPrintManagerFactory implements Factory
{
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<DaoSession> daoSessionProvider;
    private final Provider<com.dortevel.menu.service2.SelfHelpApi> shopServiceProvider;
    
    /**
     * Untyped entry point used by the Factory interface; it returns exactly what provideService()
     * builds.
     */
    @Override
    public Object get()
    {
        return provideService();
    }
    
    /**
     * The null checks only run when Java assertions are enabled; otherwise a null provider is
     * first noticed when provideService() dereferences it.
     */
    public SelfOrderPrintManagerFactory(final AppModule appModule, final Provider<Context> contextProvider, final Provider<DaoSession> daoSessionProvider, final Provider<com.dortevel.menu.service2.SelfHelpApi> shopServiceProvider) {
        assert appModule != null;
        this.module = appModule;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert daoSessionProvider != null;
        this.daoSessionProvider = daoSessionProvider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
    }
    
    public SelfOrderPrintManager provideService() {
        // Context, DaoSession and the shop service are fetched in that order on every call. A
        // fresh print manager results each time unless the module returns a shared one.
        final SelfOrderPrintManager printService = this.module.selfOrderPrintManager(this.contextProvider.get(), this.daoSessionProvider.get(), this.shopServiceProvider.get());
        // A null from the module stops here with a NullPointerException instead of reaching
        // injected code.
        if (printService == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return printService;
    }
    
    /**
     * Static entry point that calls the constructor with the same arguments in the same order.
     */
    public static Factory<SelfOrderPrintManager> create(final AppModule appModule, final Provider<Context> contextProvider, final Provider<DaoSession> daoSessionProvider, final Provider<com.dortevel.menu.service2.SelfHelpApi> shopServiceProvider) {
        return new SelfOrderPrintManagerFactory(appModule, contextProvider, daoSessionProvider, shopServiceProvider);
    }
}
