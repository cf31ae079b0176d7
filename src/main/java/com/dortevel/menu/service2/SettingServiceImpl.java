/*
 * Implements the settings service. Most methods forward one repository call and apply the
 * SchedulerTransformers.io() transformer, while streamSyncProgress runs a long sequential sync.
 * That sync is a chain of flatMap steps, most of them small classes in this package whose call
 * delegates to a package-private load method here. Each load method ignores its argument and
 * starts the next repository request, so the steps run one after another and an error at any step
 * ends the chain. Progress text goes to the caller's subscriber at three points, and the chain
 * ends by running MenuSync on the main thread.
 */
package com.dortevel.menu.service2;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.bean.setting.BusinessSettingBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;
import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetModeSettingResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatResponse;
import com.dortevel.menu.model.cloud.setting.ModifyAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.sync.BasicDataSyncResponse;
import com.dortevel.menu.model.cloud.sync.MenuSync;
import com.dortevel.menu.model.cloud.sync.Sync;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SelfHelpApi;
import com.dortevel.menu.model.order.SettingRepository;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TakeoutService;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingServiceImpl implements SettingService {
    /**
     * Source of business, mode, authentication, shop info, name list, print format and discount
     * activity data, and of syncBasicData, the first sync request.
     */
    private final SettingRepository shopModel;
    /**
     * Supplies getMobileSetting, which is used both by syncAll and by the sync chain.
     */
    private final SelfHelpApi memberModel;
    private final TakeoutService takeoutModel;
    /**
     * Supplies queryParameters, the first call of syncAll and a later step of the sync chain.
     */
    private final MemberApi mobileModel;
    /**
     * Supplies loadSnackSetting for the sync chain and for getInitialSettings.
     */
    private final SnackService modeModel;
    /**
     * Handed to each new MenuSync created in runMenuSync.
     */
    private final MenuDBHelper dbHelper;

    @Inject
    public SettingServiceImpl(
            SettingRepository shopModel, SelfHelpApi memberModel, TakeoutService takeoutModel,
            MemberApi mobileModel, SnackService modeModel, MenuDBHelper dbHelper) {
        this.shopModel = shopModel;
        this.memberModel = memberModel;
        this.takeoutModel = takeoutModel;
        this.mobileModel = mobileModel;
        this.modeModel = modeModel;
        this.dbHelper = dbHelper;
    }

    /**
     * Queries member parameters, then fetches the mobile setting for each MemberParameterBean. The
     * io transformer is applied before the map, so each MobileSettingBean becomes a
     * ResponseSuccess with the time of mapping. If the query emits two beans, two settings are
     * fetched and two results are emitted.
     */
    @Override
    public Observable<ResponseSuccess> syncAll() {
        return mobileModel.queryParameters()
                .flatMap(MemberParamMapper.of(this))
                .compose(SchedulerTransformers.io())
                .map(MobileSuccessMapper.instance());
    }

    /**
     * Used only by syncAll, through MemberParamMapper.
     */
    Observable loadMemberSetting(final MemberParameterBean memberParameterBean) {
        return memberModel.getMobileSetting();
    }

    /**
     * The bean's content is not used; the result records only System.currentTimeMillis() at the
     * moment of mapping.
     */
    static ResponseSuccess buildMobileSuccess(MobileSettingBean bean) {
        return new ResponseSuccess(System.currentTimeMillis());
    }

    /**
     * Nothing runs until subscription, and every subscription starts its own syncAllData run
     * through SyncStartAction.
     */
    @Override public Observable<String>
    streamSyncProgress() { return Observable.create(SyncStartAction.of(this)); }

    /**
     * Sends progress to the given subscriber in this order: "(1/3)" before any request, "(2/3)"
     * after the basic data arrives, "(3/3)" after the discount activities arrive, then the mapped
     * menu-sync item, and finally onCompleted or onError relayed from the inner subscriber. The
     * method returns as soon as the chain is subscribed on an io thread.
     */
    void syncAllData(final Subscriber observer) {
        // Sent before the chain is built, so the subscriber sees it even if syncBasicData fails at
        // once.
        observer.onNext(ResourceUtils.getString(R.string.home_getting_basis_information) + "(1/3)");

        // 依次拉取各项设置，最后同步菜单
        shopModel.syncBasicData()
                .doOnNext(BasicStepReporter.of(observer))
                .flatMap(BasicDataSyncMapper.of(this))
                .flatMap(BusinessSettingMapper.of(this))
                .flatMap(ModeSettingMapper.of(this))
                .flatMap(SnackSettingFunc.create(this))
                .flatMap(AuthSettingFunc.create(this))
                .flatMap(ShopInfoMapper.of(this))
                .flatMap(MemberListMapper.of(this))
                .flatMap(MobileSettingMapper.of(this))
                .flatMap(TakeoutSettingMapper.of(this))
                .flatMap(MobileListMapper.of(this))
                .flatMap(MemberParamLoader.of(this))
                .flatMap(PrintFormatMapper.of(this))
                .doOnNext(MenuStepReporter.of(observer))
                .flatMap(ListSyncMapper.of(this))
                .flatMap(EmptyStringMapper.instance())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber() {
                    // Each item here is the empty string produced by EmptyStringMapper, because
                    // startMenuSync's "Complete menu sync!" is replaced before reaching this
                    // point; that is why the String cast holds.
                    @Override
                    public void onNext(Object string) {
                        logNext((String) string);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs the ResponseSubscriber handling first, then logs, then forwards
                        // completion, so the outer observer is told last.
                        super.onCompleted();
                        LogUtils.logDebug("onCompleted");
                        observer.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error from whichever step failed reaches the outer observer
                        // unchanged after logging, and the later steps never run.
                        super.onError(e);
                        LogUtils.logDebug("onError");
                        observer.onError(e);
                    }

                    // Forwards each item to both the superclass handler and the outer observer,
                    // with a debug log in between.
                    public void logNext(String string) {
                        super.onNext(string);
                        LogUtils.logDebug("onNext->" + string);
                        observer.onNext(string);
                    }
                });
    }

    /**
     * Called through BasicStepReporter in doOnNext, once per basic-data response and before the
     * business setting is requested; the response itself is not read.
     */
    static void reportBasicStep(Subscriber observer, BasicDataSyncResponse response) {
        observer.onNext(
            ResourceUtils.getString(R.string.home_getting_configuration_information) +
            "(2/3)"
        );
    }

    /**
     * First of the load methods; each one maps the previous response type to the next request, in
     * the order the chain calls them.
     */
    Observable loadShopConfig(BasicDataSyncResponse basicSyncRsp) { return shopModel.getBusinessSetting(); }

    Observable loadShopInfo(BusinessSettingBean shopBean) { return shopModel.getModeSetting(); }

    Observable loadModeSetting(GetModeSettingResponse setting) { return modeModel.loadSnackSetting(); }

    Observable loadSnackSetting(SnackSettingBean snackBean) { return shopModel.getAuthenticationSetting(); }

    Observable loadAuthSetting(GetAuthenticationSettingResponse authRsp) { return shopModel.getShopInfo(); }

    Observable loadShopDetail(GetShopInfoResponse shopRsp) { return shopModel.getNameList(); }

    Observable loadMemberData(List<String> shopNameList) { return memberModel.getMobileSetting(); }

    Observable loadMobileSetting(MobileSettingBean mobileBean) { return takeoutModel.getBusinessSetting(); }

    Observable loadTakeoutSetting(GetTakeoutBusinessSettingResponse takeoutRsp) { return takeoutModel.getDeliveryStaffList(); }

    Observable loadMobileData(List staffList) { return mobileModel.queryParameters(); }

    Observable loadMemberParameter(MemberParameterBean mobileRsp) { return shopModel.getPrintFormatById(null); }

    Observable loadPrintFormat(GetPrintFormatResponse rsp) { return shopModel.getDiscountMarkingActivities(); }

    /**
     * Runs through MenuStepReporter after the discount activities arrive and before startMenuSync;
     * the list is not read.
     */
    static void reportMenuStep(Subscriber observer, List<DiscountMarkingActivityBean> list) {
        observer.onNext(
            ResourceUtils.getString(R.string.home_getting_menu_information) +
            "(3/3)"
        );
    }

    /**
     * One menu sync starts per discount-activity list emitted, and its results are emitted from
     * inside the MenuSync callback.
     */
    Observable startMenuSync(List<DiscountMarkingActivityBean> list) {
        Observable.OnSubscribe<String> action = MenuSyncAction.of(this);
        // 菜单同步在主线程启动
        return Observable.create(action).subscribeOn(AndroidSchedulers.mainThread());
    }

    void runMenuSync(Subscriber observer) {
        // A fresh MenuSync is created for each subscription, built over the shared dbHelper.
        MenuSync menuSync = new MenuSync(dbHelper);
        menuSync.startSync();
        // On failure, the code and message are wrapped in a ResponseError; on success, one fixed
        // text is emitted and the stream completes.
        menuSync.setCallBack(new Sync.CallBack() {
            @Override public void onShowFailed(int code, String msg) {
                observer.onError(new ResponseError(code, msg));
            }

            @Override public void onShowSuccess() {
                observer.onNext("Complete menu sync!");
                observer.onCompleted();
            }
        });
    }

    /**
     * Ignores its input; flatMap with this method turns every menu-sync item into one empty-string
     * item.
     */
    static Observable emptyString(Object o) { return Observable.just(""); }

    /**
     * 获取商家基础设置信息
     * @return BusinessSettingBean
     */
    @Override
    public Observable<BusinessSettingBean> getBusinessSetting() {
        // A standalone read, separate from the sync chain, with the io transformer applied.
        return shopModel.getBusinessSetting().compose(
            SchedulerTransformers.<BusinessSettingBean>io());
    }

    /** @param [newSetting] 新商家设置 */
    @Override public Observable<BusinessSettingBean>
    saveBusinessSetting(BusinessSettingBean newSetting) {
        // Passes newSetting to the repository unchanged; no validation is done here.
        return shopModel.saveBusinessSetting(newSetting).compose(
            SchedulerTransformers.<BusinessSettingBean>io());
    }

    /** @return List<DiscountMarkingActivityBean> 折扣标注活动列表 */
    @Override public Observable<List<DiscountMarkingActivityBean>>
    getDiscountActivities() {
        return shopModel.getDiscountMarkingActivities().compose(
            SchedulerTransformers.<List<DiscountMarkingActivityBean>>io());
    }

    /** @return GetAuthenticationSettingResponse */
    @Override public Observable<GetAuthenticationSettingResponse>
    getAuthenticationSetting() {
        return shopModel.getAuthenticationSetting().compose(
            SchedulerTransformers.<GetAuthenticationSettingResponse>io());
    }

    /** @return ModifyAuthenticationSettingResponse */
    @Override public Observable<ModifyAuthenticationSettingResponse>
    modifyAuthenticationSetting() {
        return shopModel.modifyAuthenticationSetting().compose(
            SchedulerTransformers.<ModifyAuthenticationSettingResponse>io());
    }

    /** @return GetShopInfoResponse */
    @Override public Observable<GetShopInfoResponse>
    getShopInfo() { return shopModel.getShopInfo().compose(
            SchedulerTransformers.<GetShopInfoResponse>io()); }

    /** @return ModifyShopInfoResponse */
    @Override public Observable<ModifyShopInfoResponse>
    modifyShopInfo(ModifyShopInfoRequest request) {
        return shopModel.modifyShopInfo(request).compose(
            SchedulerTransformers.<ModifyShopInfoResponse>io());
    }

    /**
     * concat subscribes to the mode-setting request only after the snack-setting Observable
     * completes, so snack items always come first, and an error in the first means the second
     * never starts.
     */
    @Override public Observable<Object>
    getInitialSettings() {
        return Observable.concat(
            modeModel.loadSnackSetting(), shopModel.getModeSetting()).compose(SchedulerTransformers.io());
    }

    @Override public Observable<?>
    getPlaceholder() { return null; }

    /**
     * The same request the sync chain makes in loadShopDetail, here with the io transformer
     * applied.
     */
    @Override public Observable<List<String>>
    getShopNameList() {
        return shopModel.getNameList().compose(
            SchedulerTransformers.<List<String>>io());
    }

}
