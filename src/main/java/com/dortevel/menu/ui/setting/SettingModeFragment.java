/*
 * Edits the store's operating modes. An offline switch changes the app theme, four module switches
 * (dinner, snack, mobile, take-out) each send their change to the server, and a panel holds the
 * snack numbering settings. At start the content is hidden behind ProgressFragment's progress
 * state while getInitialSettings streams a GetModeSettingResponse and a SnackSettingBean, and each
 * item fills its own part of the form. The dinner, mobile and take-out switches and the numbering
 * radio group get their listeners only after their initial values are set. Every save the server
 * rejects reverts its control with the listener detached, so the revert sends nothing. Module
 * flags are written to SettingInfo only after the server accepts them.
 */
package com.dortevel.menu.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.bean.setting.BusinessSettingItemBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.setting.GetModeSettingResponse;
import com.dortevel.menu.model.cloud.setting.ModifyModeSettingRequest;
import com.dortevel.menu.service.OrderPollingManager;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.service2.SnackRepository;
import com.dortevel.menu.support.theme.ThemeManager;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.ui.ProgressFragment;

public class SettingModeFragment extends ProgressFragment {

    // 离线模式
    private SettingSwitchView offlineSwitch;
    // 模式开关
    private SettingSwitchView dinnerSwitch;
    private SettingSwitchView snackSwitch;
    private SettingSwitchView mobileSwitch;
    private SettingSwitchView takeOutSwitch;
    private SettingService modeSettingService;
    // 快餐设置
    private View snackSettingView;
    private RadioGroup numberWayGroup;
    // 起步值开始
    private View startValueLayout;
    // 打印编号名称
    private View printNoteNameLayout;
    // 起步值
    private EditText snackStartValueEdit;
    // 打印编号名称
    private EditText snackPrintNoteNameEdit;

    /**
     * Saves the snack numbering settings; onCreateView obtains it from ActivityComponentBuilder
     * using the fragment's repository.
     */
    private SnackRepository snackSettingService;
    /**
     * Kept as one field so the same instance can be detached and reattached around programmatic
     * check() calls on numberWayGroup.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = this::onNumberWayChanged;

    /**
     * The fragment's own layout. onCreateView inflates it, but onActivityCreated is where it is
     * installed as ProgressFragment content.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_mode_setting_layout, container, false);
        bindViews(rootView);
        modeSettingService = getRepository().getSettingService();

        snackSettingService = ActivityComponentBuilder.builder()
                .repository(getRepository())
                .module(new PresenterModule()).build()
                .getSnackRepository();

        // The returned view is ProgressFragment's container, not rootView. rootView becomes its
        // content later in onActivityCreated, which depends on this method having run first.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        // Content stays hidden, with progress shown, until the settings stream completes or fails.
        setContentShown(false);
        // bindToLifecycle ends the subscription with the fragment's lifecycle, so the callbacks
        // below do not touch views that are already gone.
        modeSettingService.getInitialSettings()
                .compose(this.<Object>bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the error text and the empty state are shown, and the content
                        // is revealed so the progress indicator does not stay up.
                        showError(e.getMessage());
                        setEmptyShown(true);
                        setContentShown(true);
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        // The stream carries two kinds of items and ignores any other type. Each
                        // kind fills only its own part of the form, so the two can arrive in
                        // either order.
                        if (object instanceof GetModeSettingResponse) {
                            GetModeSettingResponse e =
                                    (GetModeSettingResponse) object;
                            showModeSetting(e);
                        } else if (object instanceof SnackSettingBean) {
                            SnackSettingBean setting = (SnackSettingBean) object;
                            showSnackSetting(setting);
                        }
                    }
                });
    }

    private void showSnackSetting(SnackSettingBean snackSetting) {
        // The mode comes from the server bean, but the start value and print name shown come from
        // the locally stored SnackSetting. A card_no_mode equal to BRAND_TYPE_CUSTOM selects brand
        // numbering and hides the serial fields; any other value selects serial numbering.
        if (snackSetting.card_no_mode == SnackBillDetailBean.BRAND_TYPE_CUSTOM) {
            numberWayGroup.check(R.id.rb_brand_number);
            hideStartValueViews();
        } else {
            numberWayGroup.check(R.id.rb_sn_number);
            showStartValueViews();
        }
        snackStartValueEdit.setText(String
                .valueOf(SnackSetting.getSnackStartSerial()));
        snackPrintNoteNameEdit.setText(SnackSetting.getSnackSnPrintNoteName());
        // Attached last so the check() above does not trigger a save.
        numberWayGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void showModeSetting(GetModeSettingResponse e) {
        // 晚餐现场模式
        dinnerSwitch.setChecked(e.isSelectedDinner());
        // 云订单模式
        mobileSwitch.setChecked(e.isSelectedMobile());

        // 外卖模块
        takeOutSwitch.setChecked(e.isSelectedTakeout());

        // Dinner, mobile and take-out are set before their listeners are attached, so loading
        // their values sends nothing.
        dinnerSwitch.setCheckedListener(switchListener);
        snackSwitch.setCheckedListener(switchListener);
        mobileSwitch.setCheckedListener(switchListener);
        takeOutSwitch.setCheckedListener(switchListener);
        // snackSwitch is set after its listener is attached. The success path in
        // modifySnackDisplay is the only code here that shows or hides snackSettingView.
        snackSwitch.setChecked(e.isSelectedSnack());
    }

    /**
     * Saves silently: an empty start value or print name falls back to the stored value instead of
     * showing a toast, and success shows no toast.
     */
    void onNumberWayChanged(RadioGroup group, int checkedId) {
        if (getCardNoMode() == SnackBillDetailBean.BRAND_TYPE_CUSTOM) {
            hideStartValueViews();
        } else {// 自定义编号
            showStartValueViews();
        }
        // The radio group already shows the new mode at this point; if the save fails,
        // saveSnackSetting's error handler switches it back.
        saveSnackSetting(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Detaching the listener before setCheckedNotifyingOnChange and reattaching it afterwards
        // keeps the sync from Config from calling setOfflineMode.
        offlineSwitch.setCheckedListener(null);
        // 先移除switch的监听，避免回调给服务器
        if (Config.getTheme() == ThemeMode.DARK) {
            offlineSwitch.setCheckedNotifyingOnChange(true);
        } else {
            offlineSwitch.setCheckedNotifyingOnChange(false);
        }
        offlineSwitch.setCheckedListener(switchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Polling is refreshed each time this screen's view is destroyed, whether or not any
        // setting changed.
        OrderPollingManager.getInstance().refreshPolling();
    }

    /**
     * One listener shared by all five switches and dispatched by view id. The fail handlers and
     * onResume detach and reattach this same instance, which already exists before showModeSetting
     * or onResume attach it.
     */
    private SettingSwitchView.CheckedListener switchListener = new
            SettingSwitchView
                    .CheckedListener() {
                @Override
                public void onSwitchChanged(SettingSwitchView view, boolean
                        isChecked) {
                    switch (view.getId()) {
                        case R.id.switch_offline:
                            // 修改离线模式开关，并改变UI
                            setOfflineMode(isChecked);
                            break;
                        case R.id.switch_dinner:
                            modifyDinnerDisplay(isChecked);
                            break;
                        case R.id.switch_snack:
                            modifySnackDisplay(isChecked);
                            break;
                        case R.id.switch_mobile:
                            modifyMobileDisplay(isChecked);
                            break;
                        case R.id.switch_take_out:
                            modifyTakeOutDisplay(isChecked);
                            break;
                    }
                }
            };

    private void bindViews(View rootView) {
        offlineSwitch = (SettingSwitchView) rootView.findViewById(R.id
                .switch_offline);
        dinnerSwitch = (SettingSwitchView) rootView.findViewById(R.id
                .switch_dinner);

        snackSwitch = (SettingSwitchView) rootView.findViewById(R.id
                .switch_snack);

        mobileSwitch = (SettingSwitchView) rootView.findViewById(R.id
                .switch_mobile);
        takeOutSwitch = (SettingSwitchView) rootView.findViewById(R.id
                .switch_take_out);
        // Snack numbering panel; its visibility changes only when a snack switch change succeeds.
        snackSettingView = rootView.findViewById(R.id.ll_snack_setting);
        numberWayGroup = (RadioGroup) rootView.findViewById(R.id
                .rg_number_way);
        startValueLayout = rootView.findViewById(R.id.ll_start_value);
        printNoteNameLayout = rootView.findViewById(R.id
                .ll_sn_print_note_name);

        snackStartValueEdit = (EditText) rootView.findViewById(R.id
                .et_sn_start_value);
        snackPrintNoteNameEdit = (EditText) rootView.findViewById(R.id
                .et_sn_print_note_name);

        // Both buttons run the same full, non-silent save of mode, start value and print name, so
        // saving one field also submits the other field's current text.
        Button saveStartValue = (Button) rootView.findViewById(R.id
                .btn_save_sn_start_value);
        Button savePrintNoteName = (Button) rootView.findViewById(R.id
                .btn_save_sn_print_note_name);
        // 保存起步值
        ViewClicks.clicks(saveStartValue).subscribe
                (this::saveStartValue);
        // 保存打印编号名称
        ViewClicks.clicks(savePrintNoteName)
                .subscribe(this::savePrintNoteName);
    }

    /**
     * Receives each click from the ViewClicks stream bound in bindViews.
     */
    void saveStartValue(Void aVoid) {
        saveSnackSetting(false);
    }

    void savePrintNoteName(Void aVoid) {
        saveSnackSetting(false);
    }

    /**
     * Builds a complete SnackSettingBean from the form and saves it. silent is true only for
     * numbering-mode changes from onNumberWayChanged; button saves pass false.
     */
    private void saveSnackSetting(final boolean silent) {
        final SnackSettingBean
                bean = new SnackSettingBean();
        String startValue = snackStartValueEdit.getText().toString();
        String printNoteName = snackPrintNoteNameEdit.getText().toString();
        bean.card_no_mode = getCardNoMode();
        // Empty start value: in serial mode a non-silent save stops with a toast, while brand mode
        // or a silent save falls back to SnackSetting.getSnackStartSerial(). For example,
        // switching to serial with the box empty saves the stored serial.
        if (TextUtils.isEmpty(startValue)) {
            if (bean.card_no_mode != SnackBillDetailBean.BRAND_TYPE_CUSTOM
                    && !silent) {
                ToastUtils.showShortToast(R.string
                        .toast_start_number_should_not_be_empty);
                return;
            } else {
                bean.start_running_no = SnackSetting.getSnackStartSerial();
            }
        } else {
            try {
                // Non-numeric text such as 12a stops the save with a toast whether or not it is
                // silent. Text like -5 parses and is sent as it is.
                bean.start_running_no = Integer.parseInt(startValue);
            } catch (NumberFormatException e) {
                ToastUtils.showShortToast(R.string
                        .toast_input_valid_start_number);
                return;
            }
        }
        // The print name follows the same rule as the start value, falling back to
        // SnackSetting.getSnackSnPrintNoteName().
        if (TextUtils.isEmpty(printNoteName)) {
            if (bean.card_no_mode != SnackBillDetailBean.BRAND_TYPE_CUSTOM
                    && !silent) {
                ToastUtils
                        .showShortToast(R.string
                                .toast_print_note_name_should_not_be_empty);
                return;
            } else {
                bean.running_no_name = SnackSetting
                        .getSnackSnPrintNoteName();
            }
        } else {
            bean.running_no_name = printNoteName;
        }
        // Failed checks return before this point, so nothing is sent and the form keeps what the
        // user entered.
        snackSettingService.saveSetting(bean)
                .subscribe(new ResponseSubscriber<SnackSettingBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Only button saves confirm success; a mode switch completes without a
                        // toast.
                        if (!silent) {
                            ToastUtils.showShortToast(R.string.toast_save_successfully);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // 保存失败时，恢复对应配置
                        numberWayGroup.setOnCheckedChangeListener(null);
                        // A silent save comes from switching the numbering mode, so the previous
                        // mode is the other one of the two.
                        if ((bean.card_no_mode == SnackBillDetailBean.BRAND_TYPE_CUSTOM) != silent) {
                            // Example: a silent save for brand mode (true != true is false)
                            // restores serial, the mode before the switch. A non-silent save in
                            // brand mode (true != false) keeps brand, which matches what is
                            // already shown.
                            numberWayGroup.check(R.id.rb_brand_number);
                            hideStartValueViews();
                        } else {
                            numberWayGroup.check(R.id.rb_sn_number);
                            showStartValueViews();
                        }
                        // Reattached only after the revert so the check() above does not start
                        // another save.
                        numberWayGroup.setOnCheckedChangeListener
                                (checkedChangeListener);

                        showMessage(e.getMessage());
                    }
                });
    }

    // 品牌编号返回1，否则返回2
    private int getCardNoMode() {
        // Any id other than rb_brand_number, including -1 when nothing is checked, yields
        // BRAND_TYPE_SERIAL.
        return numberWayGroup.getCheckedRadioButtonId() ==
                R.id
                        .rb_brand_number ? SnackBillDetailBean.BRAND_TYPE_CUSTOM : SnackBillDetailBean.BRAND_TYPE_SERIAL;
    }

    private void modifyMobileDisplay(final boolean isChecked) {
        // Sends the mobile module flag. The local SettingInfo value is written only on success; on
        // failure the switch is flipped back with its listener detached so the revert is not sent
        // again.
        ModifyModeSettingRequest.execute(BusinessSettingItemBean.TYPE_MOBILE, isChecked, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                SettingInfo.setModuleDisplay(DisplayModuleBean.MOBILE, isChecked);
            }

            @Override
            public void onFail(ResponseError error) {
                // 修改失败，更改开关状态并保持UI和Model一致
                mobileSwitch.setCheckedListener(null);
                mobileSwitch.setChecked(!isChecked);
                mobileSwitch.setCheckedListener(switchListener);
                // 提示错误信息
                showMessage(error.getMessage());
            }
        });
    }

    private void modifyTakeOutDisplay(final boolean isChecked) {
        // Same request and revert pattern as modifyMobileDisplay, for the take-out module.
        ModifyModeSettingRequest.execute(BusinessSettingItemBean.TYPE_TAKEOUT, isChecked, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                SettingInfo.setModuleDisplay(DisplayModuleBean.TAKE_OUT, isChecked);
            }

            @Override
            public void onFail(ResponseError error) {
                // 修改失败，更改开关状态并保持UI和Model一致
                takeOutSwitch.setCheckedListener(null);
                takeOutSwitch.setChecked(!isChecked);
                takeOutSwitch.setCheckedListener(switchListener);
                // 提示错误信息
                showMessage(error.getMessage());
            }
        });
    }


    private void modifySnackDisplay(final boolean isChecked) {
        // Same pattern for the snack module, except that the success path also drives the snack
        // settings panel.
        ModifyModeSettingRequest.execute(BusinessSettingItemBean.TYPE_SNACK, isChecked, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                SettingInfo.setModuleDisplay(DisplayModuleBean.SNACK, isChecked);
                // Enabling shows the panel and presets the numbering radio from the stored
                // SnackSetting brand type, with the radio listener detached so this preset does
                // not trigger a save. BRAND_TYPE_SERIAL selects serial numbering and any other
                // value selects brand numbering.
                if (isChecked) {
                    snackSettingView.setVisibility(View.VISIBLE);
                    int brandType = SnackSetting.getSnackBrandType();
                    numberWayGroup.setOnCheckedChangeListener(null);
                    if (brandType == SnackBillDetailBean.BRAND_TYPE_SERIAL) {
                        numberWayGroup.check(R.id.rb_sn_number);
                        showStartValueViews();
                    } else {
                        numberWayGroup.check(R.id.rb_brand_number);
                        hideStartValueViews();
                    }
                    numberWayGroup.setOnCheckedChangeListener(checkedChangeListener);
                } else {
                    // Disabling hides the panel and leaves the radio selection and fields as they
                    // were.
                    snackSettingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                // 修改失败，更改开关状态并保持UI和Model一致
                snackSwitch.setCheckedListener(null);
                snackSwitch.setChecked(!isChecked);
                snackSwitch.setCheckedListener(switchListener);
                // 提示错误信息
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * The two serial-only rows are hidden together for brand numbering; showStartValueViews does
     * the exact reverse.
     */
    private void hideStartValueViews() {
        printNoteNameLayout.setVisibility(View.GONE);
        startValueLayout.setVisibility(View.GONE);
    }

    private void showStartValueViews() {
        printNoteNameLayout.setVisibility(View.VISIBLE);
        startValueLayout.setVisibility(View.VISIBLE);
    }

    private void modifyDinnerDisplay(final boolean isChecked) {
        // Same pattern for the dinner module: SettingInfo is written on success and the switch is
        // reverted silently on failure.
        ModifyModeSettingRequest.execute(BusinessSettingItemBean.TYPE_DINNER, isChecked, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                SettingInfo.setModuleDisplay((DisplayModuleBean.DINNER), isChecked);
            }

            @Override
            public void onFail(ResponseError error) {
                // The switch is reverted without its listener so the flip back is not sent as a
                // new change.
                dinnerSwitch.setCheckedListener(null);
                dinnerSwitch.setChecked(!isChecked);
                dinnerSwitch.setCheckedListener(switchListener);
                // 提示错误信息
                showMessage(error.getMessage());
            }
        });
    }

    /**
     * Only changes the theme; this method itself makes no request.
     * SettingMainFragment.onThemeChanged treats DARK as offline and leaves only the mode entry
     * clickable.
     */
    private void setOfflineMode(boolean isChecked) {
        if (isChecked) {
            // 使用离线主题
            ThemeManager.getInstance().setTheme(ThemeMode.DARK);
        } else { // 使用默认主题
            ThemeManager.getInstance().setTheme(ThemeMode.LIGHT);
        }
    }

}
