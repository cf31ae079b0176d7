/*
 * Injects a TransferTableFragment by running the BaseFragment injector first and then taking
 * tableService and tableCache from their providers. The two fields are different TableRepository
 * types from separate packages, so the cache type is written fully qualified. injectMembers casts
 * its Object argument, so passing anything other than a TransferTableFragment throws
 * ClassCastException.
 */
package com.dortevel.menu.ui.business.table.transfer;

import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferTableFragmentInjector implements MembersInjector { private final MembersInjector<BaseFragment> parentInjector;
    private final Provider<TableRepository> tableServiceProvider;
    private final Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider;

    @Override public void injectMembers(Object instance) {
        this.injectFragment((TransferTableFragment)instance);
    }

    public TransferTableFragmentInjector(MembersInjector<BaseFragment> parentInjector, Provider<TableRepository> tableServiceProvider, Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {
        // These asserts act only when assertions are enabled; otherwise a null argument is stored
        // and fails when injection runs.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert tableServiceProvider != null;
        this.tableServiceProvider = tableServiceProvider;
        assert tableCacheProvider != null;
        this.tableCacheProvider = tableCacheProvider;
    }

    public void injectFragment(TransferTableFragment fragment) {
        if(fragment == null) {
            // A null fragment is rejected before any injector or provider is used.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class members are filled first, then the two repository fields, each from one
            // provider call per injection.
            this.parentInjector.injectMembers(fragment);
            fragment.tableService = this.tableServiceProvider.get();
            fragment.tableCache = this.tableCacheProvider.get();
        }
    }

    public static MembersInjector<TransferTableFragment> create(MembersInjector<BaseFragment> parentInjector, Provider<TableRepository> tableServiceProvider, Provider<com.dortevel.menu.model.cache.table.TableRepository> tableCacheProvider) {
        return new TransferTableFragmentInjector(parentInjector, tableServiceProvider, tableCacheProvider);
    }
}
