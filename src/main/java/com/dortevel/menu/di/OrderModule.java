package com.dortevel.menu.di;

import com.dortevel.menu.di.ActivityScope;
import com.dortevel.menu.domain.OrderApi;
import com.dortevel.menu.service2.OrderApiImpl;
import com.dortevel.menu.model.order.OrderModel;

import dagger.Module;
import dagger.Provides;

/**
 * 订单子模块依赖注入配置.
 */
@Module
public class OrderModule {

    /**
     * One OrderApiImpl per activity-scoped component, wrapping the injected OrderModel.
     */
    @Provides
    @ActivityScope
    OrderApi provideOrderApi(OrderModel orderModel){
        return new OrderApiImpl(orderModel);
    }

}
