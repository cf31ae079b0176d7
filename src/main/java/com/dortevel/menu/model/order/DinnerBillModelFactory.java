/*
 * Dagger factory that builds a new DinnerBillModel on every get(), pulling each dependency from
 * its Provider at that moment and then running the members injector on the result.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DinnerBillModelFactory implements Factory<DinnerBillModel> {

    private final MembersInjector<DinnerBillModel> membersInjector;
    private final Provider<IDinner> dinnerApi;
    private final Provider<TableRepository> tableCache;
    private final Provider<OrderDetailsCache> orderCache;
    private final Provider<BillDetailsCache> billCache;

    @Override
    public DinnerBillModel get() {
        return newInstance();
    }

    public DinnerBillModelFactory(MembersInjector<DinnerBillModel> membersInjector, Provider<IDinner> dinnerApi, Provider<TableRepository> tableCache, Provider<OrderDetailsCache> orderCache, Provider<BillDetailsCache> billCache) {
        // Java assert runs only when assertions are enabled; otherwise a null provider is stored
        // and fails with a NullPointerException once newInstance calls it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dinnerApi != null;
        this.dinnerApi = dinnerApi;
        assert tableCache != null;
        this.tableCache = tableCache;
        assert orderCache != null;
        this.orderCache = orderCache;
        assert billCache != null;
        this.billCache = billCache;
    }

    public DinnerBillModel newInstance() {
        // No scoping here: each call asks the providers again, so whether instances share caches
        // depends on how those providers are bound.
        DinnerBillModel instance = new DinnerBillModel(dinnerApi.get(), tableCache.get(), orderCache.get(), billCache.get());
        // Member injection runs after construction, so injected members are not yet set while the
        // constructor runs.
        membersInjector.injectMembers(instance);
        return instance;
    }

    /**
     * Static entry point, equivalent to calling the constructor.
     */
    public static Factory<DinnerBillModel> create(MembersInjector<DinnerBillModel> membersInjector, Provider<IDinner> dinnerApi, Provider<TableRepository> tableCache, Provider<OrderDetailsCache> orderCache, Provider<BillDetailsCache> billCache) {
        return new DinnerBillModelFactory(membersInjector, dinnerApi, tableCache, orderCache, billCache);
    }

}
