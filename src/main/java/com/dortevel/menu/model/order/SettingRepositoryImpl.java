/*
 * Serves shop settings through two request styles. The first wraps BlockingPostTask requests in
 * Observable.create; a listener writes local state, then calls onNext and onCompleted, or onError.
 * The second uses ISetting Observables, where map and doOnNext steps convert and store the reply.
 * Local state is spread over the static stores SettingInfo, PrintSetting, PrintFormatSetting and
 * ShopInfo, the database reached through MenuDBHelper and DaoSession, and CreditMemberCache.
 * applyBusinessSetting and applySavedBusinessSetting store a BusinessSettingBean and then connect
 * or disconnect ProductionOrderSender to match it. The create-based Observables are cold, so each
 * subscription sends a new request and repeats its local writes.
 */
package com.dortevel.menu.model.order;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.bean.setting.BusinessSettingItemBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.bean.setting.PrintNoteType;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.PrintFormatSetting;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.dao.orm.DaoSession;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.CookWayDBUtils;
import com.dortevel.menu.dao.utils.CookWayTypeDBUtils;
import com.dortevel.menu.dao.utils.DepartmentDBUtils;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.lib.utils.common.IpUtils;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.model.cloud.BaseShopRequest;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;
import com.dortevel.menu.model.cloud.retrofit2.api.ISetting;
import com.dortevel.menu.model.cloud.setting.DualScreenImagesRequest;
import com.dortevel.menu.model.cloud.setting.DualScreenImagesResponse;
import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingRequest;
import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetBusinessSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetDiscountMarkingActivityResponse;
import com.dortevel.menu.model.cloud.setting.GetModeSettingRequest;
import com.dortevel.menu.model.cloud.setting.GetModeSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatRequest;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeRequest;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeResponse;
import com.dortevel.menu.model.cloud.setting.ModifyAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.setting.ModifyBusinessSettingRequest;
import com.dortevel.menu.model.cloud.setting.ModifyBusinessSettingResponse;
import com.dortevel.menu.model.cloud.setting.SetPrintFormatRequest;
import com.dortevel.menu.model.cloud.setting.UploadBillLogoRequest;
import com.dortevel.menu.model.cloud.sync.BasicDataSyncRequest;
import com.dortevel.menu.model.cloud.sync.BasicDataSyncResponse;
import com.dortevel.menu.service.init.InitCacheTask;
import com.dortevel.menu.service2.ProductionOrderSender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Reads and saves shop settings on the server and mirrors the results into local storage and
 * caches. Values are emitted only after the local writes are done.
 */
public class SettingRepositoryImpl implements SettingRepository {
    /**
     * Used by every DBUtils write in doSyncBasicData and to build the InitCacheTask that reloads
     * caches afterwards.
     */
    private final MenuDBHelper menuDbHelper;
    /**
     * Only the credit member and credit member category tables are written through the DAO session
     * rather than a DBUtils helper.
     */
    private final DaoSession daoSession;
    /**
     * Connected or disconnected each time business settings are applied or saved.
     */
    private final ProductionOrderSender productionServiceManager;
    /**
     * Source of the Observables for business settings, shop info, print schemes and formats, logo
     * upload and marking activities. Those requests are not wrapped in Observable.create here.
     */
    private final ISetting settingApi;

    public SettingRepositoryImpl(MenuDBHelper menuDbHelper, DaoSession daoSession,
            ProductionOrderSender productionServiceManager, ISetting settingApi) {
        this.menuDbHelper = menuDbHelper;
        this.daoSession = daoSession;
        this.productionServiceManager = productionServiceManager;
        this.settingApi = settingApi;
    }

    @Override
    public Observable<BasicDataSyncResponse> syncBasicData() {
        // Observable.create defers the work, so each subscription sends a new sync request and
        // repeats all the local writes.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                doSyncBasicData((Subscriber) o);
            }
        });
    }

    /**
     * On success, writes everything into local storage, then emits the response once and
     * completes. A failed request reaches the subscriber as a ResponseError.
     */
    final void doSyncBasicData(final Subscriber subscriber) {
        // execute reports back only through this listener. The method neither emits nor completes
        // by itself, so the subscriber hears only from onSuccess or onFailed.
        new BasicDataSyncRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess( (BasicDataSyncResponse)o );
            }

            // The writes below run in a fixed order with no transaction shown here. An exception
            // partway leaves the earlier groups replaced and the later ones untouched, and this
            // method then calls neither onNext, onCompleted nor onError itself.
            public void handleSuccess(BasicDataSyncResponse response) {
                // Each group is replaced as a whole: existing rows are deleted and the server list
                // is inserted. An empty list from the server therefore leaves that table empty.
                TableDBUtils.insertAllAreaAndTableAfterGetAreaFromNetwork(menuDbHelper, response.table_types, response.tables);

                // Pay ways are cleared before the insert-or-update, so ways removed on the server
                // also disappear locally. Discount plans and departments below follow the same
                // clear-then-write pattern.
                PayWayDBUtils.deleteAll(menuDbHelper);
                PayWayDBUtils.insertOrUpdatePayWayBean(menuDbHelper, response.payment_methods);
                MarketDBUtils.insertAllMarketAfterGetMarketFromNetwork(menuDbHelper, response.market);

                TeaDBUtils.insertTeaAfterGetTeaFromNetwork(menuDbHelper, response.tea_settings);
                StaffDBUtils.insertStaffAfterGetStaffFromNetwork(menuDbHelper, response.employees);

                PrintSchemeDBUtils.saveAll(response.print_schemes);
                // Dish print schemes, units, cook way types, cook ways, categories and dishes each
                // use a delete-then-insert pair. A failure between the two calls leaves that table
                // empty.
                DishPrintDBUtils.deleteAll(menuDbHelper);
                DishPrintDBUtils.insert(menuDbHelper, response.dish_print_schemes);

                UnitDBUtils.deleteAll(menuDbHelper);
                UnitDBUtils.insert(menuDbHelper, response.dish_unit);

                CookWayTypeDBUtils.deleteAll(menuDbHelper);
                CookWayTypeDBUtils.insert(menuDbHelper, response.cookway_types);

                CookWayDBUtils.deleteAll(menuDbHelper);
                CookWayDBUtils.insert(menuDbHelper, response.cookways);

                CategoryDBUtils.deleteAll(menuDbHelper);
                CategoryDBUtils.insert(menuDbHelper, response.dishes_category);

                DishDBUtils.deleteAll(menuDbHelper);
                DishDBUtils.insert(menuDbHelper, response.dishes);

                DiscountPlanDBUtils.deleteAll(menuDbHelper);
                DiscountPlanDBUtils.insertOrUpdateDiscountPlan(menuDbHelper, response.discount_plans);

                DepartmentDBUtils.delete(menuDbHelper);
                DepartmentDBUtils.insertOrUpdate(menuDbHelper, response.departments);

                // Members and categories are cleared from both the database and CreditMemberCache
                // at once. Categories are inserted before members, so the tables and the cache
                // stay in step. A null credit_types or credit_members list throws here, after the
                // earlier tables have already been replaced.
                daoSession.getCreditMemberBeanDao().deleteAll();
                daoSession.getCreditMemberCategoryBeanDao().deleteAll();
                CreditMemberCache.getInstance().clear();
                // Each bean goes into the database and the cache in the same iteration. If an
                // insert throws partway, both hold the same leading part of the list.
                for (CreditMemberCategoryBean bean : response.credit_types) {
                    daoSession.getCreditMemberCategoryBeanDao().insert(bean);
                    CreditMemberCache.getInstance().addCategory(bean);
                }
                for (CreditMemberBean bean : response.credit_members) {
                    daoSession.getCreditMemberBeanDao().insert(bean);
                    CreditMemberCache.getInstance().addMember(bean);
                }

                // This runs after every table above is rewritten, so the caches are rebuilt from
                // the new rows. Moving it earlier would load the old data.
                InitCacheTask task = new InitCacheTask(menuDbHelper);
                task.loadAllCaches();

                // The response is emitted only after all local writes and the cache reload have
                // finished.
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // On failure nothing local is touched and onCompleted is never called. The
                // ResponseError wraps the raw Response.
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<BusinessSettingBean> getBusinessSetting() {
        // This chain starts from the ISetting Observable rather than Observable.create. The map
        // step turns the reply into a BusinessSettingBean, and the doOnNext step gets this
        // repository before the subscriber's onNext runs. A failed request skips both steps.
        return settingApi.getBusinessSetting(new BaseShopRequest())
            .map(BusinessSettingMapper.instance())
            .doOnNext(BusinessSettingApplier.create(this));
    }

    static BusinessSettingBean parseBusinessSetting(GetBusinessSettingResponse response) {
        // A null list throws NullPointerException at list.size(). An empty list yields a fresh
        // bean with only customer_display copied from the response.
        List<BusinessSettingItemBean> list = response.list;
        BusinessSettingBean bean = new BusinessSettingBean();
        for ( int i = 0; i < list.size(); i++ ) {
            BusinessSettingItemBean item = list.get(i);
            // Item ids not listed here are ignored. A field whose id is absent keeps the default
            // of a new BusinessSettingBean, and if an id repeats, the later item wins.
            switch(item.item_id) {
                case BusinessSettingItemBean.TYPE_PRINT_AFTER_ORDER:
                    // For the flags compared with 1, a set_value of 1 gives true, while 0, 2 or -1
                    // all give false.
                    bean.is_print_after_order = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_PRINT_AFTER_BILLED:
                    bean.is_print_after_checkout = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_LOCK_SCREEN_TIME:
                    // lock_screen_time and the four print-note values below are copied as raw
                    // ints. The print-note values are later used as array indexes when the
                    // settings are applied.
                    bean.lock_screen_time = item.set_value;
                    break;
                case BusinessSettingItemBean.TYPE_ENABLE_PRINT:
                    bean.is_enable_stand_by_print = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_ENABLE_MEMBER_PRICE:
                    bean.is_enable_member_price = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_OPEN_TABLE_PRINT_TEA_FEE:
                    bean.is_print_tea_fee = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_TRANSFER_KITCHEN_PRINT:
                    bean.transfer_kitchen_print = item.set_value;
                    break;
                case BusinessSettingItemBean.TYPE_TRANSFER_PRODUCT_PRINT:
                    bean.transfer_produce_print = item.set_value;
                    break;
                case BusinessSettingItemBean.TYPE_SERVE_KITCHEN_PRINT:
                    bean.serve_kitchen_print = item.set_value;
                    break;
                case BusinessSettingItemBean.TYPE_SERVE_PRODUCE_PRINT:
                    bean.serve_product_print = item.set_value;
                    break;
                case BusinessSettingItemBean.TYPE_WAIT_KITCHEN_PRINT:
                    bean.is_wait_dish_kitchen = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_WAIT_PRODUCE_PRINT:
                    bean.is_wait_dish_produce = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_CHECKOUT_PRINT_RETURN_DISH:
                    bean.is_checkout_print_return_dish = ( item.set_value == 1 );
                    break;
                case BusinessSettingItemBean.TYPE_ENABLE_PRODUCTION_SERVICE:
                    // The flags above are set only when the value is exactly 1, but this one is
                    // enabled by any nonzero value.
                    bean.is_enable_production_service = ( item.set_value != 0 );
                    break;
                case BusinessSettingItemBean.TYPE_PRODUCTION_IP_ADDRESS:
                    // The setting arrives as an int and is turned into an IP string here.
                    bean.production_server_ip = IpUtils.intToIp( item.set_value );
                    break;
            }
        }
        // customer_display is read from the response itself, not from the item list.
        bean.customer_display = response.customer_display;
        return bean;
    }

    /**
     * Writes fetched settings into local storage, then connects to or disconnects from the
     * production service to match them.
     */
    void applyBusinessSetting(BusinessSettingBean bean) {
        SettingInfo.setOrderPrint(bean.is_print_after_order);
        SettingInfo.setCheckOutPrint(bean.is_print_after_checkout);
        PrintSetting.setOpenTablePrint(bean.is_print_tea_fee);
        PrintSetting.setWaitPrintKitchen(bean.is_wait_dish_kitchen);
        PrintSetting.setWaitPrintProduction(bean.is_wait_dish_produce);
        PrintSetting.setCheckoutPrintReturnDish(bean.is_checkout_print_return_dish);

        // The production enable flag and IP are stored before the PrintNoteType lookups, so they
        // are kept even if one of those lookups throws.
        SettingInfo.setEnableProductionService(bean.is_enable_production_service);
        SettingInfo.setProductionServerIp(bean.production_server_ip);

        // Each stored value is used as an index into PrintNoteType.values(), so it must be between
        // 0 and the number of constants minus one. Any other value throws
        // ArrayIndexOutOfBoundsException before the remaining settings are written and before the
        // production service is connected or disconnected.
        PrintSetting.setTransferPrintKitchen(PrintNoteType.values()[bean.transfer_kitchen_print]);
        PrintSetting.setTransferPrintProduction(PrintNoteType.values()[bean.transfer_produce_print]);
        PrintSetting.setServePrintKitchen(PrintNoteType.values()[bean.serve_kitchen_print]);
        PrintSetting.setServePrintProduction(PrintNoteType.values()[bean.serve_product_print]);
        SettingInfo.setSecondIpEnable(bean.is_enable_stand_by_print);
        SettingInfo.setMemberPriceEnabled(bean.is_enable_member_price);
        SettingInfo.setAutoLockScreenTime(bean.lock_screen_time);
        SettingInfo.setCustomerDisplaySetting(bean.customer_display);

        // The server IP is stored above, and the same bean value is passed to connect, so the
        // stored setting and the live connection use one address.
        if ( bean.is_enable_production_service ) {
            // Shop id and pad number are read from ShopInfo at this moment, not from the bean.
            productionServiceManager.connect(ShopInfo.getShopID(), ShopInfo.getPadNum(), bean.production_server_ip);
        } else {
            // Runs on every apply with the flag off, whether or not a connection was open.
            productionServiceManager.disconnect();
        }
    }

    @Override
    public Observable<BusinessSettingBean> saveBusinessSetting(final BusinessSettingBean bean) {
        // The request is built from the bean, and the same bean is given to
        // ModifyBusinessSettingMapper.create. If the request fails, doOnNext never runs and local
        // settings stay as they were.
        return settingApi.modBusinessSetting(new ModifyBusinessSettingRequest(bean))
            .map(ModifyBusinessSettingMapper.create(bean))
            .doOnNext(BusinessSettingStorer.create(this));
    }

    /**
     * The server response is not consulted, so local storage keeps exactly the values that were
     * sent.
     */
    static BusinessSettingBean mapModifiedBusinessSetting(BusinessSettingBean bean, ModifyBusinessSettingResponse response) {
        return bean;
    }

    /**
     * Has the same effects as applyBusinessSetting and runs after a successful save.
     */
    void applySavedBusinessSetting(BusinessSettingBean bean) {
        SettingInfo.setOrderPrint(bean.is_print_after_order);
        SettingInfo.setCheckOutPrint(bean.is_print_after_checkout);
        PrintSetting.setOpenTablePrint(bean.is_print_tea_fee);
        PrintSetting.setWaitPrintKitchen(bean.is_wait_dish_kitchen);
        PrintSetting.setWaitPrintProduction(bean.is_wait_dish_produce);
        PrintSetting.setCheckoutPrintReturnDish(bean.is_checkout_print_return_dish);

        // The PrintNoteType lookups come before the production IP, enable flag, stand-by print,
        // member price and lock time writes. An out-of-range index therefore leaves those five
        // unchanged, unlike in applyBusinessSetting, where the IP and flag are stored first.
        PrintSetting.setTransferPrintKitchen(PrintNoteType.values()[bean.transfer_kitchen_print]);
        PrintSetting.setTransferPrintProduction(PrintNoteType.values()[bean.transfer_produce_print]);
        PrintSetting.setServePrintKitchen(PrintNoteType.values()[bean.serve_kitchen_print]);
        PrintSetting.setServePrintProduction(PrintNoteType.values()[bean.serve_product_print]);

        SettingInfo.setCustomerDisplaySetting(bean.customer_display);

        SettingInfo.setProductionServerIp(bean.production_server_ip);
        SettingInfo.setEnableProductionService(bean.is_enable_production_service);

        SettingInfo.setSecondIpEnable(bean.is_enable_stand_by_print);
        SettingInfo.setMemberPriceEnabled(bean.is_enable_member_price);
        SettingInfo.setAutoLockScreenTime(bean.lock_screen_time);

        // As in applyBusinessSetting, the connection follows the saved flag and IP.
        if ( bean.is_enable_production_service ) {
            productionServiceManager.connect(ShopInfo.getShopID(), ShopInfo.getPadNum(), bean.production_server_ip);
        } else {
            productionServiceManager.disconnect();
        }
    }

    @Override
    public Observable<GetAuthenticationSettingResponse> getAuthenticationSetting() {
        // Subscription is deferred through GetAuthenticationSettingAction, which is built with
        // this repository. Each subscription makes a new request.
        return Observable.create(GetAuthenticationSettingAction.create(this));
    }

    final void doGetAuthenticationSetting(final Subscriber subscriber) {
        // As in doSyncBasicData, the subscriber is signalled only from the listener's callbacks.
        new GetAuthenticationSettingRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess( (GetAuthenticationSettingResponse)o );
            }

            // Both verification flags are stored before the response is emitted.
            public void handleSuccess(GetAuthenticationSettingResponse response) {
                // Only these two values from the response are written locally. Anything else in
                // the response is just emitted.
                SettingInfo.setAuthenticatonAfterMenuOrder(response.isVerifyAfterMenuOrder());
                SettingInfo.setAuthenticatonBeforeExitMenu(response.isVerifyBeforeExitMenu());
                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                // A failure leaves both stored verification flags at their previous values.
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<ModifyAuthenticationSettingResponse> modifyAuthenticationSetting() {
        return Observable.create(ModifyAuthenticationSettingAction.instance());
    }

    static void doModifyAuthenticationSetting(Subscriber subscriber) {

    }

    @Override
    public Observable<GetShopInfoResponse> getShopInfo() {
        // doOnNext stores the shop info before the subscriber's onNext runs, and only when the
        // request emits a value.
        return settingApi.getShopSetting(new BaseShopRequest())
            .doOnNext(ShopInfoApplier.instance());
    }

    static void saveShopInfo(GetShopInfoResponse response) {
        // Every field is passed on as it is with no null checks here. The manager field takes its
        // value from account_phone.
        ShopInfo.setShopName(response.shop_name);
        ShopInfo.setPhone(response.tel);
        ShopInfo.setAddress(response.address);
        ShopInfo.setCountryID(response.country);
        ShopInfo.setProvinceID(response.province);
        ShopInfo.setCityID(response.city);
        ShopInfo.setRegionID(response.region);
        ShopInfo.setManager(response.account_phone);
    }

    @Override
    public Observable<ModifyShopInfoResponse> modifyShopInfo(ModifyShopInfoRequest request) {
        // The applier captures the request, so the local fields come from what was sent. A failed
        // request stores nothing.
        return settingApi.modShopSetting(request)
            .doOnNext(ModifyShopInfoApplier.create(request));
    }

    /**
     * Local shop info is taken from the request, not the response, so it reflects what was sent.
     * The manager phone is not touched here and keeps the value from the last fetch.
     */
    static void saveModifiedShopInfo(ModifyShopInfoRequest request, ModifyShopInfoResponse response) {
        ShopInfo.setShopName(request.shop_name);
        ShopInfo.setPhone(request.tel);
        ShopInfo.setAddress(request.address);
        ShopInfo.setCountryID(request.country);
        ShopInfo.setProvinceID(request.province);
        ShopInfo.setCityID(request.city);
        ShopInfo.setRegionID(request.region);
    }

    /**
     * 获取餐厅经营模式
     */

    @Override
    public Observable<GetModeSettingResponse> getModeSetting() {
        // Deferred like syncBasicData, so each subscription sends a new mode request.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                doGetModeSetting((Subscriber) o);
            }
        });
    }

    final void doGetModeSetting(final Subscriber subscriber) {
        new GetModeSettingRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess( (GetModeSettingResponse)o );
            }

            // Each module's display flag is stored before the response is emitted.
            public void handleSuccess(GetModeSettingResponse response) {
                // All four module flags are overwritten on every success and never left at an
                // earlier value.
                Boolean businessDinner = response.isSelectedDinner();
                SettingInfo.setModuleDisplay(DisplayModuleBean.DINNER, businessDinner);

                Boolean businessSnack = response.isSelectedSnack();
                SettingInfo.setModuleDisplay(DisplayModuleBean.SNACK, businessSnack);

                Boolean businessMobile = response.isSelectedMobile();
                SettingInfo.setModuleDisplay(DisplayModuleBean.MOBILE, businessMobile);

                Boolean businessTakeout = response.isSelectedTakeout();
                SettingInfo.setModuleDisplay(DisplayModuleBean.TAKE_OUT, businessTakeout);

                subscriber.onNext(response);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    @Override
    public Observable<?> getVoidResult() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                noOpSubscribe((Subscriber)o);
            }
        });
    }

    static void noOpSubscribe(Subscriber subscriber) {
    }

    @Override
    public Observable<List<String>> getNameList() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                // Each subscription runs doGetDualScreenImages, which emits the ad image URL list
                // taken from DualScreenImagesResponse.
                doGetDualScreenImages((Subscriber) o);
            }
        });
    }

    private void doGetDualScreenImages(final Subscriber subscriber) {
        new DualScreenImagesRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess( (DualScreenImagesResponse)o );
            }

            // The image URLs are stored locally before being emitted.
            public void handleSuccess(DualScreenImagesResponse response) {
                SettingInfo.setDualImageUrls(response.ad_image_urls);
                // The same list object is stored and emitted, with no copy made here. A null list
                // is stored and emitted as null.
                subscriber.onNext(response.ad_image_urls);
                subscriber.onCompleted();
            }

            @Override
            public void onFailed(Response response) {
                subscriber.onError(new ResponseError(response));
            }
        });
    }

    /**
     * The schemes are returned without being stored locally.
     */
    @Override
    public Observable<GetPrintSchemeResponse> getPrintScheme() {
        return settingApi.getPrintSchemes(new GetPrintSchemeRequest());
    }

    @Override
    public Observable<GetPrintFormatResponse> getPrintFormatById(@android.support.annotation.Nullable final Integer formatType) {
        // formatType is captured for the doOnNext step, so one value decides both the request and
        // how the reply is stored. Null asks for one response holding every format, which
        // savePrintFormats then splits.
        return settingApi.getPrintFormatList(new GetPrintFormatRequest(formatType))
                .doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                savePrintFormats( formatType, (GetPrintFormatResponse)o );
            }
        });
    }

    private static void savePrintFormats(@android.support.annotation.Nullable Integer formatType, GetPrintFormatResponse response) {
        // With no type given, one response holds every format, and it is split by bean.type. Types
        // other than 0, 2 and 3 are dropped.
        if ( formatType == null ) {
            // All three lists are replaced on every call, so a type with no beans in the response
            // is stored as an empty list. For example, beans of type bill, kitchen and bill give
            // two bill formats, one kitchen format and an empty label list. A null
            // print_format_settings throws NullPointerException in the loop.
            List<NoteFormatBean> list = response.print_format_settings;
            List<NoteFormatBean> billFormats = new ArrayList<>();
            List<NoteFormatBean> kitchenFormats = new ArrayList<>();
            List<NoteFormatBean> labelFormats = new ArrayList<>();

            for ( NoteFormatBean bean: list ) {
                switch ( bean.type ) {
                case NoteFormatBean.TYPE_BILL_NOTE:
                    billFormats.add(bean);
                    break;
                case NoteFormatBean.TYPE_KITCHEN_NOTE:
                    kitchenFormats.add(bean);
                    break;
                case NoteFormatBean.TYPE_LABEL_NOTE:
                    labelFormats.add(bean);
                    break;
                }
            }
            PrintFormatSetting.setBillFormat(billFormats);
            PrintFormatSetting.setKitchenFormat(kitchenFormats);
            PrintFormatSetting.setLabelFormat(labelFormats);
        } else {
            // A type other than 0, 2 or 3 stores nothing.
            if ( formatType == NoteFormatBean.TYPE_BILL_NOTE ) {
                // Each comparison unboxes formatType, which is non-null in this branch. The
                // response list is stored as is, so an empty list clears that format type.
                PrintFormatSetting.setBillFormat(response.print_format_settings);
            } else if( formatType == NoteFormatBean.TYPE_KITCHEN_NOTE ) {
                PrintFormatSetting.setKitchenFormat(response.print_format_settings);
            } else if ( formatType == NoteFormatBean.TYPE_LABEL_NOTE ) {
                PrintFormatSetting.setLabelFormat(response.print_format_settings);
            }
        }
    }

    /**
     * Sends the edited list for printType to the server and stores the list the server returns,
     * not the one passed in.
     */
    @Override
    public Observable<GetPrintFormatResponse> getPrintFormat(final int printType, List<NoteFormatBean> list) {
        return settingApi.setPrintFormatList(new SetPrintFormatRequest(printType, list))
                .doOnNext(new Action1() {
            @Override
            public void call(Object o) {
                // printType is the captured argument, not a value read from the response.
                savePrintFormatsByType( printType , (GetPrintFormatResponse)o );
            }
        });
    }

    /**
     * Only types 0, 2 and 3 are stored. Any other printType leaves the local formats unchanged.
     */
    private static void savePrintFormatsByType(int printType, GetPrintFormatResponse response) {
        switch( printType ) {
        case NoteFormatBean.TYPE_BILL_NOTE:
            PrintFormatSetting.setBillFormat(response.print_format_settings);
            break;
        case NoteFormatBean.TYPE_KITCHEN_NOTE:
            PrintFormatSetting.setKitchenFormat(response.print_format_settings);
            break;
        case NoteFormatBean.TYPE_LABEL_NOTE:
            PrintFormatSetting.setLabelFormat(response.print_format_settings);
            break;
        }
    }

    @Override
    public Observable<String> uploadFiles(Map<String, File> map) {
        // The part map and the file parts both come from the same request object.
        UploadBillLogoRequest request = new UploadBillLogoRequest(map);
        // The API's Observable is returned with no doOnNext, so nothing is stored locally after
        // the upload.
        return settingApi.uploadBillLogo(request.toPartMap(), request.toMultipartList());
    }

    @Override
    public Observable<List<DiscountMarkingActivityBean>> getDiscountMarkingActivities() {
        // The mapper turns the reply into the activity list, and SetMarkingActivityAction stores
        // that list in ShopInfo before the subscriber receives it.
        return settingApi.getNthDiscountMarkingActivity(new BaseShopRequest())
            .map(DiscountMarkingMapper.instance())
            .doOnNext(SetMarkingActivityAction.instance());
    }

    static List extractDiscountMarkingActivities(GetDiscountMarkingActivityResponse response) {
        // Returns the response's list field directly, with no copy and no null check.
        return response.discount_marketing_activities;
    }
}
