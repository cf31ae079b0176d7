/*
 * Injects an UrgeFragment: the BaseFragment injector fills the superclass members first, then
 * orderService is set from the OrderApi provider. The constructor and the create factory keep both
 * collaborators for each later injection.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UrgeFragment_MembersInjector implements MembersInjector<UrgeFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<OrderApi> orderServiceProvider;

  public UrgeFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderServiceProvider) {  
    // The null checks are asserts and take effect only when assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
  }

  @Override
  public void injectMembers(UrgeFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected first, and then the subclass field is set from the provider.
    baseInjector.injectMembers(instance);
    instance.orderService = orderServiceProvider.get();
  }

  public static MembersInjector<UrgeFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderServiceProvider) {   
    return new UrgeFragment_MembersInjector(baseInjector, orderServiceProvider);
  }
}
