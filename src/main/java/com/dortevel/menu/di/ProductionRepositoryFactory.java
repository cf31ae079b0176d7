/*
 * Dagger factory whose get() asks AppModule for a ProductionRepository on every call and throws
 * NullPointerException when the module returns null.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.order.ProductionRepository;

import dagger.internal.Factory;

/**
 * Supplies ProductionRepository from AppModule.productionRepository(), which takes no dependencies.
 */
public final class ProductionRepositoryFactory implements Factory
{
    private final AppModule module;
    
    @Override
    public Object get()
    {
        return provideProductionRepository();
    }
    
    public ProductionRepositoryFactory(final AppModule appModule) {
        // Assert-only check; with assertions off, a null module surfaces as a NullPointerException
        // on the first get().
        assert appModule != null;
        this.module = appModule;
    }
    
    public ProductionRepository provideProductionRepository() {
        // The local is named accountRepository but holds the ProductionRepository returned by the
        // module.
        final ProductionRepository accountRepository = this.module.productionRepository();
        if (accountRepository == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return accountRepository;
    }
    
    public static Factory<ProductionRepository> create(final AppModule appModule) {
        return new ProductionRepositoryFactory(appModule);
    }
}
