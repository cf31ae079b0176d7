/*
 * Fills the injected fields of a DishServingFragment for Dagger: the BaseFragment injector runs
 * first, then the orderService field gets an OrderApi from the provider. The untyped injectMembers
 * casts its argument and delegates to injectFields, and create is the factory building the
 * injector from both dependencies.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DishServingFragment_MembersInjector implements MembersInjector {
    private final MembersInjector<BaseFragment> baseInjector;
    /**
     * Source of the value written to orderService, with get() called once for each injected
     * fragment.
     */
    private final Provider<OrderApi> settingsProvider;

    @Override
    public void injectMembers(Object obj) {
        injectFields((DishServingFragment) obj);
    }

    public DishServingFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderApiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert orderApiProvider != null;
        this.settingsProvider = orderApiProvider;
    }

    public void injectFields(DishServingFragment dishServingFragment) {
        // A null fragment skips all injection and throws NullPointerException, and base fields are
        // set before the subclass field.
        if (dishServingFragment != null) {
            this.baseInjector.injectMembers(dishServingFragment);
            dishServingFragment.orderService = this.settingsProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<DishServingFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderApiProvider) {
        return new DishServingFragment_MembersInjector(baseInjector, orderApiProvider);
    }
}
