/*
 * Wires the application-wide object graph for Dagger in three layers: storage handles (the app
 * Context, the DaoSession, the MenuDBHelper and a SnappyDB store), then caches built on that
 * storage, then services built on the caches. Providers marked @Singleton give one shared instance
 * per component, so every service sees the same table, order, bill and snack caches. Unscoped
 * service providers create a new service object per injection, and those objects still share the
 * singleton caches. Several caches and the LAN helpers share the single DB, and the setting and
 * self-help paths both depend on the one ProductionOrderSender.
 */
package com.dortevel.menu.di;

import android.content.Context;

import com.snappydb.DB;
import com.snappydb.SnappyDB;
import com.snappydb.SnappydbException;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.lib.utils.net.LanClientHolder;
import com.dortevel.menu.lib.utils.server.LanServerManager;
import com.dortevel.menu.model.OrderActionModel;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.CacheStorage;
import com.dortevel.menu.model.cache.DaoCacheStorage;
import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.model.cache.TakeoutOrderCache;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.api.IMember;
import com.dortevel.menu.model.cloud.retrofit2.api.ISnack;
import com.dortevel.menu.model.cloud.retrofit2.api.ITakeout;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.BillService;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.CloudBusinessServiceImpl;
import com.dortevel.menu.model.order.DinnerBillModel;
import com.dortevel.menu.model.order.DinnerOrderService;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.MemberModelImpl;
import com.dortevel.menu.model.order.MobileRepository;
import com.dortevel.menu.model.order.OrderApi;
import com.dortevel.menu.model.order.OrderService;
import com.dortevel.menu.model.order.ProductionRepository;
import com.dortevel.menu.model.order.ProductionRepositoryImpl;
import com.dortevel.menu.model.order.SelfHelpApi;
import com.dortevel.menu.model.order.SettingRepository;
import com.dortevel.menu.model.order.SettingRepositoryImpl;
import com.dortevel.menu.model.order.SnackRepository;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TableRepository;
import com.dortevel.menu.model.order.TableService;
import com.dortevel.menu.model.order.TableServiceImpl;
import com.dortevel.menu.model.order.TakeoutRepository;
import com.dortevel.menu.model.order.TakeoutService;
import com.dortevel.menu.service.SelfOrderPrintManager;
import com.dortevel.menu.service.TakeoutOrderPoller;
import com.dortevel.menu.service2.MenuDataSource;
import com.dortevel.menu.service2.MenuDataSourceImpl;
import com.dortevel.menu.service2.PrintSchemeApi;
import com.dortevel.menu.service2.PrintSchemeRepository;
import com.dortevel.menu.service2.ProductionApi;
import com.dortevel.menu.service2.ProductionOrderDispatcher;
import com.dortevel.menu.service2.ProductionOrderSender;
import com.dortevel.menu.service2.SelfHelpApiImpl;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.service2.SettingServiceImpl;
import com.dortevel.menu.service2.TakeoutServiceImpl;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module @Singleton
public class AppModule {
    /**
     * The application object, which serves both as the Context and as the source of the
     * DaoSession.
     */
    private final ZimeApp app;

    public AppModule(ZimeApp app) {
        this.app = app;
    }

    @Provides @Singleton
    public Context context() {
        // The Application doubles as the Context, so the Context handed out is not tied to any
        // activity.
        return app;
    }

    /**
     * Returns a fixed true; tableService, orderApi and billRepository read it to choose which
     * implementation to build.
     */
    public boolean isOnlineMode() {
        return true;
    }

    //------------------------ Database ----------------------------------

    @Provides @Singleton
    MenuDBHelper dbHelper() {
        // Taken from a static accessor on ZimeApp rather than from the app field; this module does
        // not create the helper.
        return ZimeApp.getDbHelper();
    }

    @Provides @Singleton
    DaoSession daoSession() {
        // The session belongs to the app, and every DAO handed to the caches and services below
        // comes from this one session.
        return app.getDaoSession();
    }

    @Provides @Singleton
    DB snappyDb(Context context) {
        // Builds the key-value store named "snappydb" in the app files directory. Because the
        // provider is a singleton, every cache and LAN helper that takes DB shares this one open
        // store.
        try {
            return new SnappyDB.Builder(context)
                .directory(StoragePaths.getFilesDir())
                .name("snappydb")
                .build();
        } catch (SnappydbException e) {
            // Delete the broken database and try once more.
            if (FileIoUtils.delete(StoragePaths.getFilesDir() + "snappydb")) {
                // This is the second attempt, made after the store files are deleted. If it also
                // fails, its exception is wrapped and thrown, so there is never more than one
                // retry.
                try {
                    return new SnappyDB.Builder(context)
                        .directory(StoragePaths.getFilesDir())
                        .name("snappydb")
                        .build();
                } catch (SnappydbException e2) {
                    throw new RuntimeException(e2);
                }
            } else {
                // When the delete fails, the original open error is rethrown unchecked, and
                // building any object that needs DB fails with it.
                throw new RuntimeException(e);
            }
        }
    }

    //------------------------ Data Source  ----------------------------------

    @Provides @Singleton
    CacheStorage businessDataCache(DaoSession session) {
        // The table, order and bill caches all receive this one CacheStorage, which wraps the
        // BusinessDataLatestBean DAO.
        return new DaoCacheStorage(session.getBusinessDataLatestBeanDao());
    }

    @Provides @Singleton
    com.dortevel.menu.model.cache.table.TableRepository tableCache(CacheStorage cacheStorage) {
        // This is the TableRepository from the cache package. It is a different class from
        // model.order.TableRepository, which tableService returns in online mode.
        return new com.dortevel.menu.model.cache.table.TableRepository(cacheStorage);
    }
    @Provides @Singleton
    OrderDetailsCache orderCache(CacheStorage cacheStorage) {
        return new OrderDetailsCache(cacheStorage);
    }
    @Provides @Singleton
    BillDetailsCache billCache(CacheStorage cacheStorage) {
        return new BillDetailsCache(cacheStorage);
    }
    @Provides @Singleton
    MpSelfOrderCache mpSelfOrderCache() {
        return new MpSelfOrderCache();
    }
    @Provides @Singleton
    ProductionOrderCache productionOrderCache(DB db) {
        // ShopInfo.getShopID() is read only once, when the component first builds this singleton;
        // each DB-backed cache takes the value at construction.
        return new ProductionOrderCache(db, ShopInfo.getShopID());
    }
    @Provides @Singleton
    ProduceOrderCache produceOrderCache(DB db) {
        return new ProduceOrderCache(db, ShopInfo.getShopID());
    }
    @Provides @Singleton
    PendingSnackCache snackCache(DB db) {
        // SnackSetting.getSnackStartSerial() is read at the same moment as the shop ID.
        return new PendingSnackCache(db, ShopInfo.getShopID(), SnackSetting.getSnackStartSerial());
    }
    @Provides @Singleton
    TakeoutOrderCache takeoutCache() {
        return new TakeoutOrderCache();
    }

    @Provides @Singleton
    LanClientHolder lanClientHolder(DB db) {
        // LanClientHolder and LanServerManager both receive the shared DB instance.
        return new LanClientHolder(db);
    }

    @Provides @Singleton
    LanServerManager lanServerManager(DB db) {
        return new LanServerManager(db);
    }

    //------------------------- Service ---------------------------------

    @Provides
    TableService tableService(com.dortevel.menu.model.cache.table.TableRepository tableCache, OrderDetailsCache orderCache,
                              DaoSession session) {
        // Online mode returns model.order.TableRepository, built on the caches alone; the other
        // branch also needs the offline URL operator DAO. The provider is unscoped, so each
        // injection gets a new service over the same singleton caches.
        if (isOnlineMode()) {
            return new TableRepository(tableCache, orderCache);
        } else {
            return new TableServiceImpl(tableCache, orderCache, session.getOfflineUrlOperatorBeanDao());
        }
    }

    @Provides
    OrderApi orderApi(com.dortevel.menu.model.cache.table.TableRepository tableCache, OrderDetailsCache orderCache) {
        if (isOnlineMode()) {
            // Each call creates its own OrderActionModel over the same caches, so no action model
            // is shared between OrderApi instances.
            return new DinnerOrderService(ZimeServer.getDinner(),
                                          tableCache, orderCache, new OrderActionModel(tableCache, orderCache));
        } else {
            return new OrderService(tableCache, orderCache, new OrderActionModel(tableCache, orderCache));
        }
    }

    @Provides
    BillRepository billRepository(com.dortevel.menu.model.cache.table.TableRepository tableCache, OrderDetailsCache orderCache, BillDetailsCache billCache,
                                  DaoSession session) {
        if (isOnlineMode()) {
            // Online mode talks to the dinner API from ZimeServer.getDinner(); the other branch
            // records through the BusinessDocBean DAO instead.
            return new DinnerBillModel(ZimeServer.getDinner(), tableCache, orderCache, billCache);
        } else {
            return new BillService(tableCache, orderCache, billCache, session.getBusinessDocBeanDao());
        }
    }

    @Provides
    SelfHelpApi selfHelpApi(MpSelfOrderCache mpSelfOrderCache) {
        // The provider is not scoped, but the MpSelfOrderCache passed in is the singleton, so
        // every SelfHelpApi sees the same self-order state.
        return new MobileRepository(mpSelfOrderCache);
    }

    @Provides
    ProductionRepository productionRepository() {
        return new ProductionRepositoryImpl();
    }

    @Provides
    SnackService snackService(DB db, PendingSnackCache snackCache, MpSelfOrderCache mpSelfOrderCache) {
        ISnack service = ZimeServer.getSnack();
        // Gets the snack API from ZimeServer and combines it with the shared DB, the pending snack
        // cache and the self-order cache.
        return new SnackRepository(db, snackCache, mpSelfOrderCache, service);
    }

    @Provides
    MemberApi memberApi() {
        IMember iMember = ZimeServer.getMember();
        return new MemberModelImpl(iMember);
    }

    @Provides
    TakeoutService takeoutService(TakeoutOrderCache takeoutCache, DaoSession session) {
        ITakeout iTakeout = ZimeServer.getTakeout();
        return new TakeoutRepository(iTakeout, takeoutCache, session.getTakeoutDeliveryStaffBeanDao());
    }

    @Provides
    CloudBusinessService cloudBusinessService(DaoSession session, com.dortevel.menu.model.cache.table.TableRepository tableCache,
                                              OrderDetailsCache orderCache, BillDetailsCache billCache,
                                              PendingSnackCache snackCache) {
        // Takes the same BusinessDocBean DAO and the same singleton caches as the order and bill
        // services, so it works on the same cached tables, orders, bills and pending snacks.
        return new CloudBusinessServiceImpl(session.getBusinessDocBeanDao(), tableCache, orderCache, billCache, snackCache);
    }

    @Provides
    PrintSchemeApi printSchemeApi(MenuDBHelper helper, SettingRepository settingRepository) {
        // Needs a SettingRepository, which in turn needs the ProductionOrderSender. Asking for
        // PrintSchemeApi therefore also builds the sender, its LAN client, its caches and the DB
        // on first use.
        return new PrintSchemeRepository(helper, settingRepository);
    }

    @Provides
    MenuDataSource menuDataSource(MenuDBHelper helper) {
        return new MenuDataSourceImpl(helper);
    }

    @Provides
    SettingRepository settingRepository(MenuDBHelper helper,
                                        DaoSession session,
                                        ProductionOrderSender productionOrderSender) {
        // Combines the menu DB helper, the DAO session, the shared ProductionOrderSender and the
        // setting API from ZimeServer.getSetting(). A fresh repository is made for each injection.
        return new SettingRepositoryImpl(helper, session, productionOrderSender, ZimeServer.getSetting());
    }

    @Provides
    SettingService settingService(SettingRepository settingRepository,
                                  SelfHelpApi selfHelpApi,
                                  TakeoutService takeoutService,
                                  MemberApi memberApi,
                                  SnackService snackService,
                                  MenuDBHelper helper) {
        // Pulls in nearly every model-layer service, so one SettingService injection creates new
        // setting, self-help, takeout, member and snack services, all backed by the singleton
        // caches.
        return new SettingServiceImpl(settingRepository, selfHelpApi, takeoutService, memberApi, snackService, helper);
    }

    @Provides
    com.dortevel.menu.service2.TakeoutService takeoutStaffService(TakeoutService takeoutService,
                                            TakeoutOrderCache takeoutCache, DaoSession session) {
        // Returns the service2 TakeoutService wrapping the model-layer TakeoutService; both
        // receive the same TakeoutOrderCache and the same delivery staff DAO.
        return new TakeoutServiceImpl(takeoutService, takeoutCache, session.getTakeoutDeliveryStaffBeanDao());
    }

    @Provides
    com.dortevel.menu.service2.SelfHelpApi selfHelpService(SelfHelpApi selfHelpApi, MpSelfOrderCache mpSelfOrderCache,
                                    ProductionOrderSender productionOrderSender) {
        // Returns the service2 SelfHelpApi over the model-layer one. Both hold the singleton
        // MpSelfOrderCache, and this one also receives the shared ProductionOrderSender.
        return new SelfHelpApiImpl(selfHelpApi, mpSelfOrderCache, productionOrderSender);
    }

    @Provides @Singleton
    SelfOrderPrintManager selfOrderPrintManager(Context context,
                                                DaoSession session, com.dortevel.menu.service2.SelfHelpApi selfHelpService) {
        // Because this is a singleton, the SelfHelpApi it captures is created only once, even
        // though selfHelpService itself is unscoped.
        return new SelfOrderPrintManager(context, session.getTMpSelfPrintedOrderBeanDao(), selfHelpService);
    }

    @Provides @Singleton
    TakeoutOrderPoller takeoutOrderPoller(com.dortevel.menu.service2.TakeoutService takeoutStaffService) {
        // Likewise keeps the one service2 TakeoutService it was built with for the life of the
        // component.
        return new TakeoutOrderPoller(takeoutStaffService);
    }

    @Provides @Singleton
    ProductionApi productionApi(ProductionRepository productionRepository, ProductionOrderCache productionOrderCache) {
        // Returns service2.ProductionRepository, which is a different class from the model.order
        // ProductionRepository it wraps. The inner repository is a fresh ProductionRepositoryImpl,
        // since productionRepository is unscoped.
        return new com.dortevel.menu.service2.ProductionRepository(productionRepository, productionOrderCache);
    }

    @Provides @Singleton
    ProductionOrderSender productionOrderSender(LanClientHolder lanClientHolder, PendingSnackCache snackCache,
                                                ProduceOrderCache produceOrderCache, ProductionRepository productionRepository) {
        // This is the one sender shared by settingRepository and selfHelpService. It gets its own
        // ProductionRepositoryImpl, separate from the one inside productionApi.
        return new ProductionOrderSender(lanClientHolder, snackCache, produceOrderCache, productionRepository);
    }

    @Provides @Singleton
    ProductionOrderDispatcher productionOrderDispatcher(LanServerManager lanServerManager, ProductionOrderCache productionOrderCache) {
        // The dispatcher and productionApi share the singleton ProductionOrderCache, and the
        // dispatcher also uses the DB-backed LanServerManager.
        return new ProductionOrderDispatcher(lanServerManager, productionOrderCache);
    }

}
