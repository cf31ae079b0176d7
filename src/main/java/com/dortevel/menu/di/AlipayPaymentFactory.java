/*
 * Hands out the ScanPayRepository from PaymentModule.alipayPayment, calling the module afresh on
 * every get() and throwing NullPointerException if it returns null.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.order.ScanPayRepository;

import dagger.internal.Factory;

public final class AlipayPaymentFactory implements Factory<ScanPayRepository> {
    private final PaymentModule module;

    public AlipayPaymentFactory(PaymentModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ScanPayRepository get() {
        ScanPayRepository provided = module.alipayPayment();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ScanPayRepository> create(PaymentModule module) {
        return new AlipayPaymentFactory(module);
    }
}
