/*
 * Injects a TableOrderFragment's fields. It first hands the instance to the injector for its
 * BasePresenterFragment<TableOrderView> base, then sets orderService and tableService from their
 * providers. The static create method is a factory that calls the constructor.
 */
package com.dortevel.menu.ui.business.order;

import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.view.tableorder.TableOrderView;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.service2.OrderApi;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TableOrderFragmentInjector implements MembersInjector<TableOrderFragment> {
    private final MembersInjector<BasePresenterFragment<TableOrderView>> baseInjector;

    private final Provider<OrderApi> orderServiceProvider;

    private final Provider<TableRepository> cacheStoreProvider;

    /**
     * The asserts check for null only when Java assertions are enabled. Otherwise a null
     * collaborator is stored and fails later, when injectMembers calls it.
     */
    public TableOrderFragmentInjector(MembersInjector<BasePresenterFragment<TableOrderView>> baseInjector, Provider<OrderApi> orderServiceProvider, Provider<TableRepository> cacheStoreProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
        assert cacheStoreProvider != null;
        this.cacheStoreProvider = cacheStoreProvider;
    }

    @Override
    public void injectMembers(TableOrderFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base members are filled before this class's own two fields. Each get() asks its
        // provider again, so the provider's scope decides whether repeated injections share one
        // instance.
        baseInjector.injectMembers(instance);
        instance.orderService = orderServiceProvider.get();
        instance.tableService = cacheStoreProvider.get();
    }

    public static MembersInjector<TableOrderFragment> create(MembersInjector<BasePresenterFragment<TableOrderView>> baseInjector, Provider<OrderApi> orderServiceProvider, Provider<TableRepository> cacheStoreProvider) {
        return new TableOrderFragmentInjector(baseInjector, orderServiceProvider, cacheStoreProvider);
    }
}
