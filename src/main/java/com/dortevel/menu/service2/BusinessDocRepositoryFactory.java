/*
 * Dagger-style factory that holds one Provider per BusinessDocRepository dependency and builds a
 * new repository from them each time get is called. The static create method is just another way
 * to call the constructor.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BusinessDocRepositoryFactory implements Factory<BusinessDocRepository> {
    private final Provider<CloudBusinessService> cloudServiceProvider;
    private final Provider<BillRepository> forHereDocServiceProvider;
    private final Provider<SnackService> snackDocServiceProvider;
    private final Provider<TakeoutService> takeoutDocServiceProvider;
    private final Provider<PendingSnackCache> localDocCacheProvider;
    private final Provider<ProduceOrderCache> billCacheProvider;
    private final Provider<ProductionOrderSender> docEventHandlerProvider;

    /**
     * The null checks are Java assert statements, so they run only when assertions are enabled;
     * otherwise a null provider fails later, in get.
     */
    public BusinessDocRepositoryFactory(
            Provider<CloudBusinessService> cloudServiceProvider,
            Provider<BillRepository> forHereDocServiceProvider,
            Provider<SnackService> snackDocServiceProvider,
            Provider<TakeoutService> takeoutDocServiceProvider,
            Provider<PendingSnackCache> localDocCacheProvider,
            Provider<ProductionOrderSender> docEventHandlerProvider,
            Provider<ProduceOrderCache> billCacheProvider) {
        assert cloudServiceProvider != null;
        this.cloudServiceProvider = cloudServiceProvider;
        assert forHereDocServiceProvider != null;
        this.forHereDocServiceProvider = forHereDocServiceProvider;
        assert snackDocServiceProvider != null;
        this.snackDocServiceProvider = snackDocServiceProvider;
        assert takeoutDocServiceProvider != null;
        this.takeoutDocServiceProvider = takeoutDocServiceProvider;
        assert localDocCacheProvider != null;
        this.localDocCacheProvider = localDocCacheProvider;
        assert docEventHandlerProvider != null;
        this.docEventHandlerProvider = docEventHandlerProvider;
        assert billCacheProvider != null;
        this.billCacheProvider = billCacheProvider;
    }

    /**
     * Asks each provider for a fresh value and builds a new repository on every call. The
     * repository's snack state is therefore not shared between instances. The argument order, with
     * docEventHandler before billCache, must match the repository constructor.
     */
    @Override
    public BusinessDocRepository get() {
        return new BusinessDocRepository(
                cloudServiceProvider.get(),
                forHereDocServiceProvider.get(),
                snackDocServiceProvider.get(),
                takeoutDocServiceProvider.get(),
                localDocCacheProvider.get(),
                docEventHandlerProvider.get(),
                billCacheProvider.get());
    }

    /**
     * Takes the same providers in the same order as the constructor.
     */
    public static Factory<BusinessDocRepository> create(
            Provider<CloudBusinessService> cloudServiceProvider,
            Provider<BillRepository> forHereDocServiceProvider,
            Provider<SnackService> snackDocServiceProvider,
            Provider<TakeoutService> takeoutDocServiceProvider,
            Provider<PendingSnackCache> localDocCacheProvider,
            Provider<ProductionOrderSender> docEventHandlerProvider,
            Provider<ProduceOrderCache> billCacheProvider) {
        return new BusinessDocRepositoryFactory(
                cloudServiceProvider,
                forHereDocServiceProvider,
                snackDocServiceProvider,
                takeoutDocServiceProvider,
                localDocCacheProvider,
                docEventHandlerProvider,
                billCacheProvider);
    }


}
