/*
 * Hands out the ScanPayRepository from PaymentModule.wechatPayment on each get(), throwing
 * NullPointerException if it is null.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.order.ScanPayRepository;

import dagger.internal.Factory;

public final class WechatPaymentFactory implements Factory<ScanPayRepository> {
    private final PaymentModule module;

    public WechatPaymentFactory(PaymentModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ScanPayRepository get() {
        // wechatPayment fetches the dinner and snack APIs from ZimeServer and builds a new
        // WechatScanPayGateway on every call; this class does not cache it.
        ScanPayRepository provided = module.wechatPayment();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ScanPayRepository> create(PaymentModule module) {
        return new WechatPaymentFactory(module);
    }
}
