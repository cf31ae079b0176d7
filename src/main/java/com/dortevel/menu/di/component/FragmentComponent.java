/*
 * Declares the order-scoped graph: it depends on AppComponent for the model services it reads, and
 * exposes the OrderApi from OrderModule plus one inject method per order fragment, each filling
 * that fragment's injected fields.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.ActivityScope;
import com.dortevel.menu.di.OrderModule;
import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.business.order.TableOrderFragment;
import com.dortevel.menu.ui.business.order.options.DishPresentFragment;
import com.dortevel.menu.ui.business.order.options.DishReturnFragment;
import com.dortevel.menu.ui.business.order.options.DishServingFragment;
import com.dortevel.menu.ui.business.order.options.DishTransferFragment;
import com.dortevel.menu.ui.business.order.options.DishWeightFragment;
import com.dortevel.menu.ui.business.order.options.DishsetChangeFragment;
import com.dortevel.menu.ui.business.order.options.UrgeFragment;

import dagger.Component;

/**
 * Order-level component: the order API of OrderModule, built on the AppComponent. Built through
 * CartComponentBuilder; TableOrderActivity hands it to the order fragments through
 * ComponentProvider.
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = {ActivityModule.class, OrderModule.class})
public interface FragmentComponent {

    // In CartComponentBuilder this returns one cached instance per component, the same one its
    // fragments receive.
    OrderApi orderApi();

    // Only this fragment also receives a TableRepository from the AppComponent.
    void inject(TableOrderFragment fragment);

    void inject(DishPresentFragment fragment);

    void inject(DishReturnFragment fragment);

    void inject(DishServingFragment fragment);

    void inject(DishTransferFragment fragment);

    void inject(DishWeightFragment fragment);

    void inject(DishsetChangeFragment fragment);

    void inject(UrgeFragment fragment);
}
