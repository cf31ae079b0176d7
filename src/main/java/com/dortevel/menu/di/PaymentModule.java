/*
 * Provides two parallel scan-pay stacks told apart by @Named: "alipay" pairs ScanPayService with
 * its handler, and "wechatpay" pairs WechatScanPayGateway with its handler. Both repositories are
 * built from the dinner and snack APIs of ZimeServer. Each handler wraps the repository with the
 * same qualifier in service2.ScanPayRepository. All four providers are marked @PerActivity.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.api.IDinner;
import com.dortevel.menu.model.cloud.retrofit2.api.ISnack;
import com.dortevel.menu.model.order.ScanPayRepository;
import com.dortevel.menu.model.order.ScanPayService;
import com.dortevel.menu.model.order.WechatScanPayGateway;
import com.dortevel.menu.service2.ScanPayApi;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class PaymentModule {

    @PerActivity
    @Provides @Named("wechatpay")
    ScanPayRepository wechatPayment() {
        IDinner dinner = ZimeServer.getDinner();
        ISnack snack = ZimeServer.getSnack();
        return new WechatScanPayGateway(dinner, snack);
    }

    @PerActivity
    @Provides @Named("alipay")
    ScanPayRepository alipayPayment() {
        IDinner dinner = ZimeServer.getDinner();
        ISnack snack = ZimeServer.getSnack();
        return new ScanPayService(dinner, snack);
    }

    @PerActivity
    @Provides @Named("wechatpay")
    ScanPayApi wechatPayHandler(@Named("wechatpay") ScanPayRepository payment) {
        // Both qualifiers use the same wrapper class and differ only in the injected repository,
        // so the qualifier on the parameter decides which gateway a handler uses.
        return new com.dortevel.menu.service2.ScanPayRepository(payment);
    }

    @PerActivity
    @Provides @Named("alipay")
    ScanPayApi alipayHandler(@Named("alipay") ScanPayRepository payment) {
        return new com.dortevel.menu.service2.ScanPayRepository(payment);
    }

}
