/*
 * Injects a DishPresentFragment in two steps: the BaseFragment injector fills the superclass
 * members, then the orderApi field is set from the OrderApi provider. The static create factory
 * and the constructor keep the same two collaborators, and they are reused for every later
 * injection.
 */
package com.dortevel.menu.ui.business.order.options;

import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.ui.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DishPresentFragment_MembersInjector implements MembersInjector<DishPresentFragment> {
  private final MembersInjector<BaseFragment> baseInjector;
  private final Provider<OrderApi> orderServiceProvider;

  public DishPresentFragment_MembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderServiceProvider) {  
    // These null checks are Java asserts, so they run only when assertions are enabled; otherwise
    // a null collaborator is stored as is.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert orderServiceProvider != null;
    this.orderServiceProvider = orderServiceProvider;
  }

  @Override
  public void injectMembers(DishPresentFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass members go first, so the subclass field is set last, from whatever the
    // provider returns for this call.
    baseInjector.injectMembers(instance);
    instance.orderApi = orderServiceProvider.get();
  }

  public static MembersInjector<DishPresentFragment> create(MembersInjector<BaseFragment> baseInjector, Provider<OrderApi> orderServiceProvider) {   
    return new DishPresentFragment_MembersInjector(baseInjector, orderServiceProvider);
  }
}
