/*
 * Fills the injected fields of a DishReturnFragment for Dagger: the BaseFragment injector runs
 * first, then the fragment's orderApi field gets an OrderApi from the provider. The untyped
 * injectMembers casts and delegates to injectFields, and create is the factory that builds the
 * injector from its two dependencies.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DishReturnFragment_MembersInjector implements MembersInjector {
    private final MembersInjector<BaseFragment> baseInjector;
    /**
     * Source of the value written to orderApi, with get() called once for each injected fragment.
     */
    private final Provider<OrderApi> settingsProvider;

    @Override
    public void injectMembers(Object obj) {
        injectFields((DishReturnFragment) obj);
    }

    public DishReturnFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderApiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert orderApiProvider != null;
        this.settingsProvider = orderApiProvider;
    }

    public void injectFields(DishReturnFragment dishReturnFragment) {
        // A null fragment skips all injection and throws NullPointerException, and base fields are
        // set before the subclass field.
        if (dishReturnFragment != null) {
            this.baseInjector.injectMembers(dishReturnFragment);
            dishReturnFragment.orderApi = this.settingsProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<DishReturnFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderApiProvider) {
        return new DishReturnFragment_MembersInjector(baseInjector, orderApiProvider);
    }
}
