/*
 * Builds OrderApi instances from AppModule.orderApi. The constructor only keeps the module and the
 * two providers. create() hands the factory out as Factory<OrderApi>. get() forwards to
 * provideOrderApi, which pulls a TableRepository and an OrderDetailsCache and passes both to the
 * module.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.OrderApi;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies the model-layer OrderApi through AppModule.orderApi(), which takes the table cache
 * (TableRepository) and an OrderDetailsCache.
 */
public final class DinnerRepositoryFactory implements Factory
{
    /**
     * Nothing is resolved at construction; the providers are asked only inside provideOrderApi.
     */
    private final AppModule module;
    private final Provider<TableRepository> tableRepositoryProvider;
    private final Provider<OrderDetailsCache> orderDetailsCacheProvider;
    
    /**
     * Returns Object because the class implements Factory with no type argument; create() gives
     * callers the typed view.
     */
    @Override
    public Object get()
    {
        return provideOrderApi();
    }
    
    public DinnerRepositoryFactory(final AppModule appModule, final Provider<TableRepository> tableRepositoryProvider, final Provider<OrderDetailsCache> orderDetailsCacheProvider) {
        // These checks are Java asserts, so they run only when assertions are enabled.
        assert appModule != null;
        this.module = appModule;
        assert tableRepositoryProvider != null;
        this.tableRepositoryProvider = tableRepositoryProvider;
        assert orderDetailsCacheProvider != null;
        this.orderDetailsCacheProvider = orderDetailsCacheProvider;
    }
    
    public OrderApi provideOrderApi() {
        // Both providers are resolved on every get(), the table repository first. A fresh OrderApi
        // results unless the module hands back a shared one, and a null result becomes a
        // NullPointerException.
        final OrderApi dinnerRepository = this.module.orderApi(this.tableRepositoryProvider.get(), this.orderDetailsCacheProvider.get());
        if (dinnerRepository == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return dinnerRepository;
    }
    
    public static Factory<OrderApi> create(final AppModule appModule, final Provider<TableRepository> tableRepositoryProvider, final Provider<OrderDetailsCache> orderDetailsCacheProvider) {
        return new DinnerRepositoryFactory(appModule, tableRepositoryProvider, orderDetailsCacheProvider);
    }
}
