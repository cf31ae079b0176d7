package com.dortevel.menu.di;

import com.dortevel.menu.service2.OrderApi;
import com.dortevel.menu.service2.OrderApiImpl;

import dagger.Module;
import dagger.Provides;

/**
 * 订单子模块依赖注入配置.
 */
@Module
public class OrderModule {

    /**
     * One OrderApiImpl per activity-scoped component, wrapping the injected model-layer OrderApi.
     */
    @Provides
    @ActivityScope
    OrderApi provideOrderApi(com.dortevel.menu.model.order.OrderApi orderModel){
        return new OrderApiImpl(orderModel);
    }

}
