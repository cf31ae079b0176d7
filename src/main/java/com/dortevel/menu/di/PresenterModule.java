/*
 * Builds three presentation-scoped repositories by wrapping model-layer services and caches in
 * service2 classes: TableRepositoryImpl, SnackRepositoryImpl and BusinessDocRepository. Each
 * method is marked @PresenterScope, so a component of that scope keeps one instance per binding.
 * The module holds no state, so each result depends only on its arguments.
 */
package com.dortevel.menu.di;

import com.dortevel.menu.service2.BusinessDocRepository;
import com.dortevel.menu.service2.CloudApi;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.service2.SnackRepositoryImpl;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.service2.TableRepositoryImpl;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TableService;
import com.dortevel.menu.model.order.TakeoutService;

import dagger.Module;
import dagger.Provides;

/**
 * 针对表现层的依赖注入配置.
 */
@Module
public class PresenterModule {

    /**
     * Two TableRepository types meet here. The return type is the service2 one, and the parameter
     * is the cache-package one, which must therefore carry its full package name.
     */
    @PresenterScope
    @Provides
    TableRepository provideTableRepository(TableService service, com.dortevel.menu.model.cache.table.TableRepository table) {
        return new TableRepositoryImpl(service, table);
    }

    /**
     * The pending snack cache, production order sender and produce order cache types used here
     * also feed provideCloudApi.
     */
    @PresenterScope
    @Provides
    SnackRepository provideSnackRepository(PendingSnackCache cache, SnackService model, MemberApi member,
                              ProductionOrderSender sender, ProduceOrderCache order) {
        return new SnackRepositoryImpl(cache, model, member, sender, order);
    }

    /**
     * Declared to return the CloudApi interface while constructing a BusinessDocRepository, so
     * callers see only CloudApi.
     */
    @PresenterScope
    @Provides
    CloudApi provideCloudApi(CloudBusinessService service, BillRepository model,
                      SnackService snackService, TakeoutService takeout,
                      PendingSnackCache snackCache, ProductionOrderSender sender,
                      ProduceOrderCache produceCache) {
        return new BusinessDocRepository(service, model, snackService, takeout, snackCache, sender, produceCache);
    }

}
