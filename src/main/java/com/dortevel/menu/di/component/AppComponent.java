/*
 * Declares the app-wide provisions. The child components reach the parent's objects only through
 * these methods: ActivityComponentBuilder reads tableCache(), the model-layer services,
 * snackSerialStore() and shopCacheStore(), while BillComponentBuilder reads billRepository() and
 * tableCache(). A provision returning null makes the matching child adapter throw
 * NullPointerException when it is used.
 */
package com.dortevel.menu.di.component;

import com.snappydb.DB;
import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.di.AppModule;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.OrderApi;
import com.dortevel.menu.model.order.SettingRepository;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TableService;
import com.dortevel.menu.model.order.TakeoutService;
import com.dortevel.menu.service.SelfOrderPrintManager;
import com.dortevel.menu.service.TakeoutOrderPoller;
import com.dortevel.menu.service2.MenuDataSource;
import com.dortevel.menu.service2.PrintSchemeApi;
import com.dortevel.menu.service2.ProductionApi;
import com.dortevel.menu.service2.ProductionOrderDispatcher;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.service2.SelfHelpApi;
import com.dortevel.menu.service2.SettingService;

import javax.inject.Singleton;

import dagger.Component;

/**
 * App-wide component built once in ZimeApp from AppModule (see DaggerAppComponent). Screens reach
 * it through getAppComponent()/getRepository(), and every other component takes it as its parent
 * dependency, so the model-layer provisions below are also what those components build on.
 * Several bindings are exposed under two names, because their callers use both.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    //------------------------ Database ----------------------------------

    DaoSession getDaoSession();

    /**
     * getSnappyDb() and snappyDb() expose the same binding.
     */
    DB getSnappyDb();

    DB snappyDb();

    //------------------------ Caches and stores ----------------------------------

    TableRepository tableCache();

    /**
     * Same type as tableCache(), but the child builders call only tableCache().
     */
    TableRepository getTableCache();

    TableRepository getTableRepository();

    /**
     * The table cache, cleared when all data is reset (ZimeApp.resetAllData).
     */
    TableRepository databaseManager();

    /**
     * The takeout order cache, reset when all data is reset (ZimeApp.resetAllData).
     */
    com.dortevel.menu.model.cache.TakeoutOrderCache dishManager();

    /**
     * Snack serial numbers and pending snack docs, kept per shop.
     */
    PendingSnackCache snackSerialStore();

    /**
     * Produced snack orders, kept per shop.
     */
    ProduceOrderCache shopCacheStore();

    /**
     * Production orders, kept per shop.
     */
    ProductionOrderCache shopConfigStore();

    //------------------------- Model layer (parent bindings of the other components) -----------

    TableService tableService();

    OrderApi orderApi();

    /**
     * Read by BillComponentBuilder for the payment API and by ActivityComponentBuilder for the
     * cloud API.
     */
    BillRepository billRepository();

    /**
     * Input to both the snack repository and the cloud API of ActivityComponentBuilder.
     */
    SnackService snackService();

    /**
     * Model-layer MemberApi, a different type from the service2 MemberApi that ApiServiceBuilder
     * builds on top of it.
     */
    MemberApi memberApi();

    /**
     * Model-layer TakeoutService; getTakeoutService() returns the separate service2 type, so the
     * two are not interchangeable.
     */
    TakeoutService takeoutService();

    CloudBusinessService cloudBusinessService();

    //------------------------- Service ---------------------------------

    MenuDataSource getMenuDataSource();

    MenuDataSource menuDataSource();

    SettingRepository discountModel();

    SettingService getSettingService();

    PrintSchemeApi getPrintSchemeApi();

    PrintSchemeApi getPrintSchemeRepository();

    /**
     * The fully qualified service2 type keeps this binding apart from the model-layer
     * TakeoutService imported above.
     */
    com.dortevel.menu.service2.TakeoutService getTakeoutService();

    com.dortevel.menu.service2.TakeoutService getOrderService();

    SelfHelpApi getSelfHelpApi();

    SelfHelpApi getSelfOrderSyncApi();

    /**
     * The type SelfOrderPrintManagerFactory supplies; mobileOrderModel() exposes the same binding.
     */
    SelfOrderPrintManager getSelfOrderPrintManager();

    SelfOrderPrintManager mobileOrderModel();

    TakeoutOrderPoller getTakeoutOrderPoller();

    TakeoutOrderPoller takeOutOrderModel();

    ProductionApi getProductionApi();

    ProductionOrderDispatcher getProductionOrderDispatcher();

    ProductionOrderSender getProductionOrderSender();

    /**
     * The name ActivityComponentBuilder's adapter calls; getProductionOrderSender() exposes the
     * same binding.
     */
    ProductionOrderSender productionService();
}
