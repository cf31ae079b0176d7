/*
 * Declares how the bill payment API is obtained: a BillService wrapped around the injected bill
 * repository.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.BillPaymentApi;
import com.dortevel.menu.service2.BillService;
import com.dortevel.menu.model.order.BillRepository;

import dagger.Module;
import dagger.Provides;

/**
 * 绑定子模块依赖注入配置
 */
@Module
public class BindingModule {

    @Provides
    @ActivityScope
    BillPaymentApi provideBinding(BillRepository billModel){
        return new BillService(billModel);
    }
}
