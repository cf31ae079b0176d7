/*
 * Dagger-style factory that builds an OrderApiImpl around the OrderApi its provider supplies.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.model.order.OrderApi;

import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings("all")
public final class CloudServiceFactory implements Factory {
  private final Provider<OrderApi> orderApiProvider;

  public CloudServiceFactory(Provider<OrderApi> orderApiProvider) {
    // This check runs only when Java assertions are enabled.
    assert orderApiProvider != null;
    this.orderApiProvider = orderApiProvider;
  }

  @Override
  public Object get() {
    // Each get() builds a new OrderApiImpl; no instance is cached.
    return createOrderApi();
  }

  public OrderApiImpl createOrderApi() {
    return new OrderApiImpl(orderApiProvider.get());
  }

  public static Factory<OrderApiImpl> create(Provider<OrderApi> orderApiProvider) {
    return new CloudServiceFactory(orderApiProvider);
  }
}
