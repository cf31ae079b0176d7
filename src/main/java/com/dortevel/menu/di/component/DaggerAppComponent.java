/*
 * Builds and holds the application-wide object graph from one AppModule. initialize creates a
 * provider for each binding and passes earlier providers into the factories of later ones; every
 * accessor then calls get on its provider. Providers wrapped in DoubleCheck create their object on
 * the first get and return it afterwards, while the others go back to their factory on every get.
 * Several accessor names share one provider, so they return the same cached object, or for an
 * uncached provider the result of a separate factory call.
 */
package com.dortevel.menu.di.component;

import android.content.Context;

import com.snappydb.DB;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.di.AccountServiceFactory;
import com.dortevel.menu.di.AppModule;
import com.dortevel.menu.di.BusinessDataCacheFactory;
import com.dortevel.menu.di.CacheFactory;
import com.dortevel.menu.di.ContextFactory;
import com.dortevel.menu.di.DaoSessionFactory;
import com.dortevel.menu.di.DataServiceFactory;
import com.dortevel.menu.di.DbAdapterFactory;
import com.dortevel.menu.di.DbHelperFactory;
import com.dortevel.menu.di.DinnerRepositoryFactory;
import com.dortevel.menu.di.DocumentServiceFactory;
import com.dortevel.menu.di.ItemCacheFactory;
import com.dortevel.menu.di.KeyValueStoreFactory;
import com.dortevel.menu.di.MemberApiFactory;
import com.dortevel.menu.di.OrderModelFactory;
import com.dortevel.menu.di.OrderRepositoryFactory;
import com.dortevel.menu.di.PreferenceStoreFactory;
import com.dortevel.menu.di.PrintSchemeApiFactory;
import com.dortevel.menu.di.ProductionOrderDispatcherFactory;
import com.dortevel.menu.di.ProductionOrderSenderFactory;
import com.dortevel.menu.di.ProductionRepositoryFactory;
import com.dortevel.menu.di.SelfHelpApiFactory;
import com.dortevel.menu.di.SelfOrderPrintManagerFactory;
import com.dortevel.menu.di.SettingCacheFactory;
import com.dortevel.menu.di.SettingRepositoryFactory;
import com.dortevel.menu.di.ShopServiceFactory;
import com.dortevel.menu.di.SnackCacheFactory;
import com.dortevel.menu.di.SnackRepositoryFactory;
import com.dortevel.menu.di.SnappyCacheFactory;
import com.dortevel.menu.di.SnappyDbFactory;
import com.dortevel.menu.di.SnappyStoreFactory;
import com.dortevel.menu.di.TableCacheFactory;
import com.dortevel.menu.di.TakeoutCacheFactory;
import com.dortevel.menu.di.TakeoutRepositoryFactory;
import com.dortevel.menu.di.TakeoutServiceFactory;
import com.dortevel.menu.di.TakeoutStaffServiceFactory;
import com.dortevel.menu.lib.utils.net.LanClientHolder;
import com.dortevel.menu.lib.utils.server.LanServerManager;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.CacheStorage;
import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.model.cache.TakeoutOrderCache;
import com.dortevel.menu.model.cache.table.TableRepository;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.OrderApi;
import com.dortevel.menu.model.order.ProductionRepository;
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

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * AppComponent implementation, written by hand in the form dagger-compiler generates (the
 * compiler is not run: it would make second copies of the factories in com.dortevel.menu.di).
 * Each binding of AppModule is reached through its factory; the @Singleton ones are wrapped in
 * DoubleCheck, so they are built once, on first use, and shared by every component built on this
 * one.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached; SnappyDbFactory receives this provider, so the snappy DB is built from the one cached
   * Context.
   */
  private Provider<Context> contextProvider;

  private Provider<MenuDBHelper> dbHelperProvider;

  private Provider<DaoSession> daoSessionProvider;

  /**
   * One cached DB is shared by the production order, produce order, snack and LAN client and
   * server stores and by the snack repository.
   */
  private Provider<DB> snappyDbProvider;

  /**
   * The CacheStorage built from the DAO session feeds the table, order and bill caches, so all
   * three are built on one CacheStorage instance.
   */
  private Provider<CacheStorage> businessDataCacheProvider;

  private Provider<TableRepository> tableCacheProvider;

  private Provider<OrderDetailsCache> orderCacheProvider;

  private Provider<BillDetailsCache> billCacheProvider;

  private Provider<MpSelfOrderCache> mpSelfOrderCacheProvider;

  private Provider<ProductionOrderCache> productionOrderCacheProvider;

  private Provider<ProduceOrderCache> produceOrderCacheProvider;

  private Provider<PendingSnackCache> snackCacheProvider;

  private Provider<TakeoutOrderCache> takeoutCacheProvider;

  private Provider<LanClientHolder> lanClientHolderProvider;

  private Provider<LanServerManager> lanServerManagerProvider;

  private Provider<TableService> tableServiceProvider;

  private Provider<OrderApi> orderApiProvider;

  private Provider<BillRepository> billRepositoryProvider;

  private Provider<com.dortevel.menu.model.order.SelfHelpApi> selfHelpApiProvider;

  private Provider<ProductionRepository> productionRepositoryProvider;

  private Provider<SnackService> snackServiceProvider;

  private Provider<MemberApi> memberApiProvider;

  private Provider<TakeoutService> takeoutServiceProvider;

  private Provider<CloudBusinessService> cloudBusinessServiceProvider;

  private Provider<ProductionOrderSender> productionOrderSenderProvider;

  private Provider<SettingRepository> settingRepositoryProvider;

  private Provider<PrintSchemeApi> printSchemeApiProvider;

  private Provider<MenuDataSource> menuDataSourceProvider;

  private Provider<SettingService> settingServiceProvider;

  private Provider<com.dortevel.menu.service2.TakeoutService> takeoutStaffServiceProvider;

  private Provider<SelfHelpApi> selfHelpServiceProvider;

  private Provider<SelfOrderPrintManager> selfOrderPrintManagerProvider;

  private Provider<TakeoutOrderPoller> takeoutOrderPollerProvider;

  private Provider<ProductionApi> productionApiProvider;

  private Provider<ProductionOrderDispatcher> productionOrderDispatcherProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Statement order is required: each factory captures the provider objects passed to it, so a
    // provider must be assigned before any line that passes it. Moving snappyDbProvider above
    // contextProvider, for example, would hand SnappyDbFactory null.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));

    this.dbHelperProvider = DoubleCheck.provider(DbHelperFactory.create(builder.appModule));

    this.daoSessionProvider = DoubleCheck.provider(DaoSessionFactory.create(builder.appModule));

    this.snappyDbProvider =
        DoubleCheck.provider(SnappyDbFactory.create(builder.appModule, contextProvider));

    this.businessDataCacheProvider =
        DoubleCheck.provider(
            BusinessDataCacheFactory.create(builder.appModule, daoSessionProvider));

    this.tableCacheProvider =
        DoubleCheck.provider(TableCacheFactory.create(builder.appModule, businessDataCacheProvider));

    this.orderCacheProvider =
        DoubleCheck.provider(ItemCacheFactory.create(builder.appModule, businessDataCacheProvider));

    this.billCacheProvider =
        DoubleCheck.provider(CacheFactory.create(builder.appModule, businessDataCacheProvider));

    this.mpSelfOrderCacheProvider =
        DoubleCheck.provider(SettingCacheFactory.create(builder.appModule));

    this.productionOrderCacheProvider =
        DoubleCheck.provider(SnappyStoreFactory.create(builder.appModule, snappyDbProvider));

    this.produceOrderCacheProvider =
        DoubleCheck.provider(SnappyCacheFactory.create(builder.appModule, snappyDbProvider));

    this.snackCacheProvider =
        DoubleCheck.provider(SnackCacheFactory.create(builder.appModule, snappyDbProvider));

    this.takeoutCacheProvider =
        DoubleCheck.provider(TakeoutCacheFactory.create(builder.appModule));

    this.lanClientHolderProvider =
        DoubleCheck.provider(KeyValueStoreFactory.create(builder.appModule, snappyDbProvider));

    this.lanServerManagerProvider =
        DoubleCheck.provider(PreferenceStoreFactory.create(builder.appModule, snappyDbProvider));

    // Not wrapped in DoubleCheck, so every tableService() call runs OrderRepositoryFactory again,
    // although the caches it is given are the cached ones.
    this.tableServiceProvider =
        OrderRepositoryFactory.create(
            builder.appModule, tableCacheProvider, orderCacheProvider, daoSessionProvider);

    // Also uncached; CartComponentBuilder wraps this in its own DoubleCheck, so each order
    // component asks for it once and keeps the result.
    this.orderApiProvider =
        DinnerRepositoryFactory.create(builder.appModule, tableCacheProvider, orderCacheProvider);

    this.billRepositoryProvider =
        OrderModelFactory.create(
            builder.appModule,
            tableCacheProvider,
            orderCacheProvider,
            billCacheProvider,
            daoSessionProvider);

    this.selfHelpApiProvider =
        SelfHelpApiFactory.create(builder.appModule, mpSelfOrderCacheProvider);

    // Uncached: each get goes back to the module, and whether that yields one repository object is
    // up to AppModule.
    this.productionRepositoryProvider = ProductionRepositoryFactory.create(builder.appModule);

    this.snackServiceProvider =
        SnackRepositoryFactory.create(
            builder.appModule, snappyDbProvider, snackCacheProvider, mpSelfOrderCacheProvider);

    this.memberApiProvider = MemberApiFactory.create(builder.appModule);

    // The takeout repository and the takeout staff service below are both given the cached takeout
    // cache and DAO session.
    this.takeoutServiceProvider =
        TakeoutRepositoryFactory.create(builder.appModule, takeoutCacheProvider, daoSessionProvider);

    this.cloudBusinessServiceProvider =
        DocumentServiceFactory.create(
            builder.appModule,
            daoSessionProvider,
            tableCacheProvider,
            orderCacheProvider,
            billCacheProvider,
            snackCacheProvider);

    // Cached, so the setting repository, the self-help service, getProductionOrderSender and
    // productionService all work with one sender provider that returns one object.
    this.productionOrderSenderProvider =
        DoubleCheck.provider(
            ProductionOrderSenderFactory.create(
                builder.appModule,
                lanClientHolderProvider,
                snackCacheProvider,
                produceOrderCacheProvider,
                productionRepositoryProvider));

    // Uncached, and it depends on the sender, so it is assigned after the sender provider;
    // printSchemeApi and settingService come after it for the same reason.
    this.settingRepositoryProvider =
        SettingRepositoryFactory.create(
            builder.appModule, dbHelperProvider, daoSessionProvider, productionOrderSenderProvider);

    this.printSchemeApiProvider =
        PrintSchemeApiFactory.create(builder.appModule, dbHelperProvider, settingRepositoryProvider);

    this.menuDataSourceProvider = DbAdapterFactory.create(builder.appModule, dbHelperProvider);

    // DataServiceFactory takes six providers, all of which must already be assigned, which is why
    // this statement follows the setting, self-help, takeout, member and snack providers.
    this.settingServiceProvider =
        DataServiceFactory.create(
            builder.appModule,
            settingRepositoryProvider,
            selfHelpApiProvider,
            takeoutServiceProvider,
            memberApiProvider,
            snackServiceProvider,
            dbHelperProvider);

    this.takeoutStaffServiceProvider =
        TakeoutStaffServiceFactory.create(
            builder.appModule, takeoutServiceProvider, takeoutCacheProvider, daoSessionProvider);

    // Uncached self-help service; getSelfHelpApi and getSelfOrderSyncApi each run
    // ShopServiceFactory again, though the sender provider it receives is the cached one.
    this.selfHelpServiceProvider =
        ShopServiceFactory.create(
            builder.appModule,
            selfHelpApiProvider,
            mpSelfOrderCacheProvider,
            productionOrderSenderProvider);

    // Cached, so getSelfOrderPrintManager and mobileOrderModel return the same manager, built on
    // first request from the context, DAO session and self-help service providers.
    this.selfOrderPrintManagerProvider =
        DoubleCheck.provider(
            SelfOrderPrintManagerFactory.create(
                builder.appModule, contextProvider, daoSessionProvider, selfHelpServiceProvider));

    // Cached poller built from the uncached takeout staff service provider; both poller accessors
    // return this one object.
    this.takeoutOrderPollerProvider =
        DoubleCheck.provider(
            TakeoutServiceFactory.create(builder.appModule, takeoutStaffServiceProvider));

    this.productionApiProvider =
        DoubleCheck.provider(
            AccountServiceFactory.create(
                builder.appModule, productionRepositoryProvider, productionOrderCacheProvider));

    // The dispatcher and ProductionApi are given the same cached ProductionOrderCache provider, so
    // both work on one cache object.
    this.productionOrderDispatcherProvider =
        DoubleCheck.provider(
            ProductionOrderDispatcherFactory.create(
                builder.appModule, lanServerManagerProvider, productionOrderCacheProvider));
  }

  @Override
  public DaoSession getDaoSession() {
    // Cached, so every caller, and every repository built with this provider, shares one
    // DaoSession.
    return daoSessionProvider.get();
  }

  @Override
  public DB getSnappyDb() {
    // getSnappyDb and snappyDb read the same cached provider and always return one DB.
    return snappyDbProvider.get();
  }

  @Override
  public DB snappyDb() {
    return snappyDbProvider.get();
  }

  @Override
  public TableRepository tableCache() {
    // tableCache, getTableCache, getTableRepository and databaseManager are four names for one
    // cached TableRepository; CartComponentBuilder reaches it through tableCache.
    return tableCacheProvider.get();
  }

  @Override
  public TableRepository getTableCache() {
    return tableCacheProvider.get();
  }

  @Override
  public TableRepository getTableRepository() {
    return tableCacheProvider.get();
  }

  @Override
  public TableRepository databaseManager() {
    return tableCacheProvider.get();
  }

  @Override
  public TakeoutOrderCache dishManager() {
    // Returns the cached TakeoutOrderCache that the takeout repository and the takeout staff
    // service were also built with.
    return takeoutCacheProvider.get();
  }

  @Override
  public PendingSnackCache snackSerialStore() {
    return snackCacheProvider.get();
  }

  @Override
  public ProduceOrderCache shopCacheStore() {
    return produceOrderCacheProvider.get();
  }

  @Override
  public ProductionOrderCache shopConfigStore() {
    return productionOrderCacheProvider.get();
  }

  @Override
  public TableService tableService() {
    // Each call runs the factory again; callers that need one object must keep the result
    // themselves.
    return tableServiceProvider.get();
  }

  @Override
  public OrderApi orderApi() {
    return orderApiProvider.get();
  }

  @Override
  public BillRepository billRepository() {
    return billRepositoryProvider.get();
  }

  @Override
  public SnackService snackService() {
    return snackServiceProvider.get();
  }

  @Override
  public MemberApi memberApi() {
    return memberApiProvider.get();
  }

  @Override
  public TakeoutService takeoutService() {
    return takeoutServiceProvider.get();
  }

  @Override
  public CloudBusinessService cloudBusinessService() {
    return cloudBusinessServiceProvider.get();
  }

  @Override
  public MenuDataSource getMenuDataSource() {
    // Uncached, as is menuDataSource: both names run DbAdapterFactory again on every call.
    return menuDataSourceProvider.get();
  }

  @Override
  public MenuDataSource menuDataSource() {
    return menuDataSourceProvider.get();
  }

  @Override
  public SettingRepository discountModel() {
    return settingRepositoryProvider.get();
  }

  @Override
  public SettingService getSettingService() {
    return settingServiceProvider.get();
  }

  @Override
  public PrintSchemeApi getPrintSchemeApi() {
    return printSchemeApiProvider.get();
  }

  @Override
  public PrintSchemeApi getPrintSchemeRepository() {
    return printSchemeApiProvider.get();
  }

  @Override
  public com.dortevel.menu.service2.TakeoutService getTakeoutService() {
    // getTakeoutService and getOrderService share the uncached takeout staff provider, so each
    // call produces a fresh factory result.
    return takeoutStaffServiceProvider.get();
  }

  @Override
  public com.dortevel.menu.service2.TakeoutService getOrderService() {
    return takeoutStaffServiceProvider.get();
  }

  @Override
  public SelfHelpApi getSelfHelpApi() {
    return selfHelpServiceProvider.get();
  }

  @Override
  public SelfHelpApi getSelfOrderSyncApi() {
    return selfHelpServiceProvider.get();
  }

  @Override
  public SelfOrderPrintManager getSelfOrderPrintManager() {
    return selfOrderPrintManagerProvider.get();
  }

  @Override
  public SelfOrderPrintManager mobileOrderModel() {
    return selfOrderPrintManagerProvider.get();
  }

  @Override
  public TakeoutOrderPoller getTakeoutOrderPoller() {
    return takeoutOrderPollerProvider.get();
  }

  @Override
  public TakeoutOrderPoller takeOutOrderModel() {
    return takeoutOrderPollerProvider.get();
  }

  @Override
  public ProductionApi getProductionApi() {
    return productionApiProvider.get();
  }

  @Override
  public ProductionOrderDispatcher getProductionOrderDispatcher() {
    // Cached; repeated calls return the dispatcher built on the first call.
    return productionOrderDispatcherProvider.get();
  }

  @Override
  public ProductionOrderSender getProductionOrderSender() {
    return productionOrderSenderProvider.get();
  }

  @Override
  public ProductionOrderSender productionService() {
    return productionOrderSenderProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * An AppModule is required: builder().build() with nothing set throws IllegalStateException
     * naming AppModule's canonical class name. There is no default module, unlike the order and
     * scan-pay builders.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Null is rejected at once; a second call replaces the earlier module.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
