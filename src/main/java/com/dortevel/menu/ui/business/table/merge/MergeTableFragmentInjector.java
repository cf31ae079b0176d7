/*
 * Fills a MergeTableFragment's injectable members by running the base presenter fragment's
 * injector first and then setting tableService from its provider. injectMembers casts its Object
 * argument, so any other type throws ClassCastException.
 */
package com.dortevel.menu.ui.business.table.merge;

import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.tables.MergeTableView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MergeTableFragmentInjector implements MembersInjector { private final MembersInjector<BasePresenterFragment<MergeTableView>> parentInjector;
    private final Provider<TableRepository> tableServiceProvider;

    @Override public void injectMembers(Object instance) {
        this.injectFragment((MergeTableFragment)instance);
    }

    public MergeTableFragmentInjector(MembersInjector<BasePresenterFragment<MergeTableView>> parentInjector, Provider<TableRepository> tableServiceProvider) {
        // These asserts act only when assertions are enabled; otherwise a null argument is stored
        // and fails later, on use.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert tableServiceProvider != null;
        this.tableServiceProvider = tableServiceProvider;
    }

    public void injectFragment(MergeTableFragment fragment) {
        if(fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Base-class members are injected before this class's own field.
            this.parentInjector.injectMembers(fragment);
            fragment.tableService = this.tableServiceProvider.get();
        }
    }

    public static MembersInjector<MergeTableFragment> create(MembersInjector<BasePresenterFragment<MergeTableView>> parentInjector, Provider<TableRepository> tableServiceProvider) {
        return new MergeTableFragmentInjector(parentInjector, tableServiceProvider);
    }
}
