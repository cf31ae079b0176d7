package com.dortevel.menu.di;

import com.dortevel.menu.domain.OrderApi;
import com.dortevel.menu.model.order.OrderModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies OrderApi through OrderModule.provideOrderApi. Each get() builds a new OrderApiImpl.
 */
public final class OrderApiFactory implements Factory<OrderApi> {
  private final OrderModule module;
  private final Provider<OrderModel> orderModelProvider;

  public OrderApiFactory(
      OrderModule module,
      Provider<OrderModel> orderModelProvider) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert orderModelProvider != null;
    this.orderModelProvider = orderModelProvider;
  }

  @Override
  public OrderApi get() {  
    OrderApi provided = module.provideOrderApi(orderModelProvider.get());
    // A null result is rejected here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<OrderApi> create(
      OrderModule module,
      Provider<OrderModel> orderModelProvider) {  
    return new OrderApiFactory(module, orderModelProvider);
  }
}
