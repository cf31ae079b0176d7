/*
 * Produces BillPaymentApi by fetching a BillRepository from its provider and passing it to
 * BindingModule.provideBinding, which wraps it in a BillService. Every get() repeats both steps,
 * and the static create() only calls the constructor.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.model.order.BillRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BindingFactory implements Factory<BillPaymentApi> {
  private final BindingModule module;
  private final Provider<BillRepository> modelProvider;

  public BindingFactory(
      BindingModule module,
      Provider<BillRepository> modelProvider) {  
    // Checked only when assertions are enabled; otherwise a null reaches get() and fails there.
    assert module != null;
    this.module = module;
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public BillPaymentApi get() {  
    BillPaymentApi provided = module.provideBinding(modelProvider.get());
    if (provided == null) {
      // Stops a null module result here, so it does not surface later in the class that receives
      // it.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BillPaymentApi> create(
      BindingModule module,
      Provider<BillRepository> modelProvider) {  
    return new BindingFactory(module, modelProvider);
  }
}
