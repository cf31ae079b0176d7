/*
 * Loads the shop's takeout settings once the presenter exists, keeps them on the host
 * TakeoutSettingActivity, and pushes each section into the TakeoutSettingView presenter. On a
 * first-time load the fetched response replaces the activity's business time, delivery,
 * packing-charge and print settings. On a later load the activity's existing state is kept and
 * only business_days is rebuilt from the static WeekDayBean.mask. The time-period dialog edits the
 * same activity-held business time, so the activity and the shared mask are the state every step
 * reads and writes.
 */
package com.dortevel.menu.ui.business.takeout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.BusinessTimeType;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.bean.business.takeout.setting.WeekDayBean;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.vus.takeout.BusinessTimePeriodView;
import com.dortevel.menu.mvp.vus.takeout.TakeoutSettingView;
import com.dortevel.menu.service2.PrintSchemeApi;
import com.dortevel.menu.service2.TakeoutService;

import java.util.List;

public class TakeoutBusinessSettingFragment extends BasePresenterFragment<TakeoutSettingView> {
    /**
     * Argument key for the flag set by newInstance; loadSettings reads it to choose between
     * overwriting and restoring the activity's settings.
     */
    private static final String FIRST_TIME_KEY = "FIRST_TIME";
    TakeoutService takeoutSettingService;
    private PrintSchemeApi printSchemeService;
    /**
     * Refilled from printSchemeService on every findPrintScheme call rather than loaded once.
     */
    List<PrintSchemeBean> printSchemes;
    /**
     * Set only when the load stream emits a BalingChargeDetailBean; stays null until then.
     */
    BalingChargeDetailBean balingChargeDetail;
    TakeoutSettingActivity settingActivity;

    public static TakeoutBusinessSettingFragment newInstance(boolean firstTime) {
        TakeoutBusinessSettingFragment fragment = new TakeoutBusinessSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(FIRST_TIME_KEY, firstTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a TakeoutSettingActivity, or this cast throws; every settings read and
        // write in this fragment goes through it.
        this.settingActivity = (TakeoutSettingActivity) activity;
    }

    @Override
    protected void onPresenterCreated() {
        // Services are fetched before bindListeners and loadSettings because loadSettings uses
        // takeoutSettingService straight away.
        super.onPresenterCreated();
        takeoutSettingService = getRepository().getTakeoutService();
        printSchemeService = getRepository().getPrintSchemeApi();
        bindListeners();
        loadSettings();
    }

    private void bindListeners() {
        presenter.setCallback(new TakeoutBusinessSettingCallback(this));
    }

    /**
     * 展示时段选择器
     */
    final void showTimePeriodsDialog() {
        BusinessTimePeriodView businessTimePeriodDialog = new BusinessTimePeriodView(this);
        businessTimePeriodDialog.create();
        businessTimePeriodDialog.setPeriods(settingActivity.businessTime.time_periods);
        // Confirm replaces the activity's period list; close only checks whether the list ended up
        // empty.
        businessTimePeriodDialog.setConfirmListener(value -> updateTimePeriods(value));
        businessTimePeriodDialog.setCloseListener(value -> checkEmptyTimePeriods(value));
        businessTimePeriodDialog.show();
    }

    /**
     * 更新营业时段设置
     * @param time_periods 新的营业时段
     */
    void updateTimePeriods(List time_periods) {
        settingActivity.businessTime.time_periods = time_periods;
        presenter.showTimePeriods(settingActivity.businessTime.time_periods);
    }

    /**
     * 检查用户关闭营业时段设置时是否尚未添加任何营业时段
     * @param ignored 无用参数
     */
    void checkEmptyTimePeriods(View ignored) {
        // Closing the dialog with no periods would leave the period mode without any periods, so
        // the mode falls back to 24-hour business.
        if (settingActivity.businessTime.time_periods.isEmpty()) {
            //如果没有营业时段, 只能选择全时营业
            presenter.setTimePeriodMode(BusinessTimeType.BUSINESS_24_HOURS);
        }
    }

    /**
     * 载入各外卖设置
     */
    private void loadSettings() {
        presenter.showProgress("");
        takeoutSettingService.loadShopData()
                .compose(bindToLifecycle())
                .subscribe(new NetworkSubscriber<Object>() {
                    @Override
                    public void onResponse(Object object) {
                        // One load can emit either a settings response or a packing-charge detail;
                        // each emission is routed by its runtime type.
                        if (object instanceof GetTakeoutBusinessSettingResponse) {
                            GetTakeoutBusinessSettingResponse response 
                                    = (GetTakeoutBusinessSettingResponse) object;
                            if (getArguments().getBoolean(FIRST_TIME_KEY)) {
                                settingActivity.businessTime = response.business_setting;
                                settingActivity.deliverySetting = response.dispatch_setting;
                                settingActivity.balingCharges = response.baling_charges_setting;
                                settingActivity.printSetting = response.system_setting;
                                // rearrange and the mask update run before the hash, so
                                // savedSettingsHash reflects the settings in the form the screen
                                // starts from.
                                settingActivity.deliverySetting.rearrange();
                                WeekDayBean.mask = TakeoutBusinessTimeBean.parseBusinessDays(response.business_setting.business_days);
                                settingActivity.savedSettingsHash = settingActivity.computeSettingsHash();
                            } else {
                                // 非首次载入时, 营业日由WeekDayBean.mask还原
                                settingActivity.businessTime.business_days
                                        = TakeoutBusinessTimeBean.parseBusinessDays(
                                            WeekDayBean.mask);
                            }
                            // printer_plan_id is matched as text, so an id of 3 finds the scheme
                            // whose id is "3"; if none matches, null is stored and then shown.
                            settingActivity.printSetting.print_scheme = findPrintScheme(
                                    String.valueOf(settingActivity.printSetting.printer_plan_id));
                            showSettings(settingActivity.businessTime, settingActivity.printSetting,
                                    settingActivity.balingCharges, settingActivity.deliverySetting);
                        } else if (object instanceof BalingChargeDetailBean) {
                            balingChargeDetail = (BalingChargeDetailBean) object;
                        }
                        // Runs after either kind of emission, so content shows as soon as the
                        // first result arrives.
                        presenter.showContent();
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        presenter.showError(e.getMessage());
                    }
                });
    }

    /**
     * 查找指定的打印方案
     * @param id 打印方案标识符
     * @return 指定的打印方案, 如果不存在, 返回null
     */
    private PrintSchemeBean findPrintScheme(String id) {
        // Linear search that returns the first scheme with an equal id; an empty scheme list
        // returns null.
        printSchemes = printSchemeService.getAllBillPrintSchemes();
        for (PrintSchemeBean scheme : printSchemes) {
            if (scheme.id.equals(id)) {
                return scheme;
            }
        }
        return null;
    }

    private void showSettings(TakeoutBusinessTimeBean businessTime, PrintSettingBean printSetting,
                              BalingChargesBean balingCharges, DeliverySettingBean deliverySetting) {
        presenter.setBusinessStatus(businessTime.status);
        presenter.setWeekDaysChecked(businessTime.business_days);
        presenter.setTimePeriodMode(businessTime.business_time_type);
        presenter.showTimePeriods(businessTime.time_periods);
        presenter.showBalingCharges(balingCharges);
        // Delivery schemes are shown only for distance-based ranges; any other range type leaves
        // them undisplayed.
        switch (deliverySetting.delivery_range_type) {
            case DeliverySettingBean.BY_DISTANCE:
                presenter.showDeliverySchemes(getContext(), deliverySetting.delivery_distances);
                break;
            default:
                break;
        }
        presenter.setAutoAcceptChecked(printSetting.auto_accept);
        presenter.showPrintScheme(printSetting.print_scheme);
    }

    @Override
    protected Class<TakeoutSettingView> getPresenterClass() {
        // Tells BasePresenterFragment which view class to use as this fragment's presenter.
        return TakeoutSettingView.class;
    }
}
