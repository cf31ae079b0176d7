/*
 * Provides the two scan-pay handlers of a payment screen: PaymentModule builds each ScanPayApi
 * from its own payment gateway repository. Gateways and handlers are created on first request and
 * then kept for the life of this object. build falls back to a new PaymentModule, so
 * builder().build() is enough.
 */
package com.dortevel.menu.di.component;

import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.di.AlipayHandlerFactory;
import com.dortevel.menu.di.AlipayPaymentFactory;
import com.dortevel.menu.di.PaymentModule;
import com.dortevel.menu.di.WechatPayHandlerFactory;
import com.dortevel.menu.di.WechatPaymentFactory;
import com.dortevel.menu.model.order.ScanPayRepository;
import com.dortevel.menu.service2.ScanPayApi;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * Scan-pay component (PaymentModule), written by hand in the form dagger-compiler generates. The
 * WeChat and Alipay gateways and their ScanPayApi handlers are scoped to the component
 * (@PerActivity). PaymentModule is set by paymentModule or made here when none is given; the
 * ActivityModule and the AppComponent (appModule) are accepted and left unused, as no binding here
 * needs them.
 */
public final class ScanPayComponentBuilder {
  /**
   * Passed only to the WeChat handler's factory; DoubleCheck keeps a single gateway object.
   */
  private Provider<ScanPayRepository> wechatPaymentProvider;

  private Provider<ScanPayApi> wechatPayHandlerProvider;

  private Provider<ScanPayRepository> alipayPaymentProvider;

  private Provider<ScanPayApi> alipayHandlerProvider;

  private ScanPayComponentBuilder(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.wechatPaymentProvider =
        DoubleCheck.provider(WechatPaymentFactory.create(builder.paymentModule));

    // Built after its gateway provider, which it captures; swapping the two statements would pass
    // null.
    this.wechatPayHandlerProvider =
        DoubleCheck.provider(
            WechatPayHandlerFactory.create(builder.paymentModule, wechatPaymentProvider));

    // The Alipay pair mirrors the WeChat pair and shares no provider with it, so neither handler
    // is given the other's gateway.
    this.alipayPaymentProvider =
        DoubleCheck.provider(AlipayPaymentFactory.create(builder.paymentModule));

    this.alipayHandlerProvider =
        DoubleCheck.provider(
            AlipayHandlerFactory.create(builder.paymentModule, alipayPaymentProvider));
  }

  /**
   * The ScanPayApi named "wechatpay".
   */
  public ScanPayApi wechatPayment() {
    // Repeated calls return the same handler.
    return wechatPayHandlerProvider.get();
  }

  /**
   * The ScanPayApi named "alipay".
   */
  public ScanPayApi alipayPayment() {
    return alipayHandlerProvider.get();
  }

  public static final class Builder {
    private PaymentModule paymentModule;

    private Builder() {}

    public ScanPayComponentBuilder build() {
      if (paymentModule == null) {
        this.paymentModule = new PaymentModule();
      }
      return new ScanPayComponentBuilder(this);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    @Deprecated
    public Builder appModule(AppComponent appComponent) {
      // Only checks for null; the component is dropped, so nothing here reads from it.
      Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder paymentModule(PaymentModule paymentModule) {
      // The last module set is the one used; null throws at once.
      this.paymentModule = Preconditions.checkNotNull(paymentModule);
      return this;
    }
  }
}
