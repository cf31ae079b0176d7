/*
 * Builds the ScanPayApi by taking a ScanPayRepository from paymentProvider and passing it to
 * PaymentModule.wechatPayHandler, rejecting a null result with a NullPointerException.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.order.ScanPayRepository;
import com.dortevel.menu.service2.ScanPayApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class WechatPayHandlerFactory implements Factory<ScanPayApi> {
  private final PaymentModule module;
  /**
   * Must deliver the "wechatpay"-qualified repository. The generic type cannot tell it apart from
   * the "alipay" one, and the wrong provider would put the other gateway behind this handler.
   */
  private final Provider<ScanPayRepository> paymentProvider;

  public WechatPayHandlerFactory(PaymentModule module, Provider<ScanPayRepository> paymentProvider) {
    assert module != null;
    this.module = module;
    assert paymentProvider != null;
    this.paymentProvider = paymentProvider;
  }

  @Override
  public ScanPayApi get() {
    ScanPayApi provided = module.wechatPayHandler(paymentProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScanPayApi> create(PaymentModule module, Provider<ScanPayRepository> paymentProvider) {
    return new WechatPayHandlerFactory(module, paymentProvider);
  }
}
