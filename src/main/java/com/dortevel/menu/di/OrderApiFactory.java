/*
 * Supplies the service2 OrderApi by taking the model-layer OrderApi from its provider and passing
 * it to OrderModule.provideOrderApi, which wraps it in an OrderApiImpl. Both types share the
 * simple name OrderApi, which is why the provider field spells out the model package.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.OrderApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderApiFactory implements Factory<OrderApi> {
  private final OrderModule module;
  private final Provider<com.dortevel.menu.model.order.OrderApi> orderModelProvider;

  public OrderApiFactory(
      OrderModule module,
      Provider<com.dortevel.menu.model.order.OrderApi> orderModelProvider) {  
    assert module != null;
    this.module = module;
    assert orderModelProvider != null;
    this.orderModelProvider = orderModelProvider;
  }

  @Override
  public OrderApi get() {  
    // Each call fetches a fresh model OrderApi from the provider and asks the module again.
    OrderApi provided = module.provideOrderApi(orderModelProvider.get());
    if (provided == null) {
      // Rejects a null module result at once.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OrderApi> create(
      OrderModule module,
      Provider<com.dortevel.menu.model.order.OrderApi> orderModelProvider) {  
    return new OrderApiFactory(module, orderModelProvider);
  }
}
