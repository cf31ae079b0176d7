/*
 * Handles the takeout setting view's events for TakeoutBusinessSettingFragment by writing each
 * toggle or choice into the host activity's businessTime, printSetting, deliverySetting and
 * balingCharges beans and asking the presenter to redraw. Delivery schemes follow the same path
 * each time: open a dialog, validate the distance, change delivery_distances, rearrange, redraw,
 * then dismiss. Edits and deletes are keyed by the list position fixed when the editor opened.
 * Baling charges are edited on a clone and sent through takeoutSettingService, and
 * BalingChargeUpdateSubscriber completes the change. Each dialog is created before it is
 * configured and is shown last.
 */
package com.dortevel.menu.ui.business.takeout;

import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.bean.business.takeout.setting.BusinessTimeType;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySchemeBean;
import com.dortevel.menu.bean.business.takeout.setting.WeekDayBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.mvp.vus.dialog.PickItemDialog;
import com.dortevel.menu.mvp.vus.takeout.BalingChargeView;
import com.dortevel.menu.mvp.vus.takeout.DeliverySchemeDialog;
import com.dortevel.menu.mvp.vus.takeout.TakeoutSettingView;

/**
 * Routes setting view events into the host activity's setting beans. Only the baling charge change
 * is sent to the server from here; everything else is held on the activity.
 */
class TakeoutBusinessSettingCallback implements TakeoutSettingView.TakeoutSettingCallback {
    /**
     * The fragment is the only state held. settingActivity, presenter, printSchemes,
     * balingChargeDetail and takeoutSettingService are reached through it, so every handler reads
     * their current values when the event fires.
     */
    final TakeoutBusinessSettingFragment fragment;

    TakeoutBusinessSettingCallback(TakeoutBusinessSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimePeriodModeChanged(int mode) {
        // The mode is written before the check, so any mode change updates businessTime even when
        // no dialog opens.
        this.fragment.settingActivity.businessTime.business_time_type = mode;
        // The mode is stored before the dialog opens; closing that dialog with no periods resets
        // it to 0.
        if (mode == BusinessTimeType.SET_TIME_SEGMENT && this.fragment.settingActivity.businessTime.time_periods.isEmpty()) {
            // 进入营业时段, 若尚未设置任何营业时段, 则直接开始添加
            this.fragment.showTimePeriodsDialog();
        }
    }

    @Override
    public void onTimePeriodClick() {
        //营业时段, 打开营业时段设置框
        this.fragment.showTimePeriodsDialog();
    }

    @Override
    public void onAutoAcceptChanged(boolean isAuto) {
        // Only the in-memory setting changes; nothing is redrawn or sent from here.
        this.fragment.settingActivity.printSetting.auto_accept = isAuto;
    }

    @Override
    public void onPrintPlanClick() {
        // Each click builds a new picker, so no selection or listener carries over from an earlier
        // one.
        PickItemDialog<PrintSchemeBean> printPlanDialog = new PickItemDialog<>(this.fragment);
        printPlanDialog.create();
        printPlanDialog.setTitle(R.string.label_takeout_select_print_scheme);
        // This is the list filled by findPrintScheme during loadSettings.
        printPlanDialog.setItems(this.fragment.printSchemes);
        // The lambda captures this picker so the selection can close the dialog it came from.
        printPlanDialog.setOnItemSelectListener(value -> selectPrintScheme(printPlanDialog, value));
        printPlanDialog.show();
    }

    void selectPrintScheme(PickItemDialog<PrintSchemeBean> printPlanDialog, PrintSchemeBean value) {
        this.fragment.settingActivity.printSetting.print_scheme = value;
        // printer_plan_id keeps the numeric form of the string id; a non-numeric id throws
        // NumberFormatException before the view or dialog is touched.
        this.fragment.settingActivity.printSetting.printer_plan_id = Integer.parseInt(value.id);
        // The presenter is told only after both fields are set, and the picker closes last, so a
        // failed parse leaves the picker open with print_scheme already changed.
        this.fragment.presenter.showPrintScheme(this.fragment.settingActivity.printSetting.print_scheme);
        printPlanDialog.dismiss();
    }

    @Override
    public void onAddDeliverySchemeClick() {
        // 打开对话框添加配送方案
        DeliverySchemeDialog schemeDialog = new DeliverySchemeDialog(this.fragment, null);
        schemeDialog.create();
        // The listener only adds. When validation fails, addDistance toasts and leaves this dialog
        // open for correction.
        schemeDialog.setConfirmListener(value -> addDistance(schemeDialog, value));
        schemeDialog.show();
    }

    /**
     * 添加一个新的配送方案
     * @param schemeDialog 配送方案对话框
     * @param scheme 待添加的配送方案
     */
    void addDistance(DeliverySchemeDialog schemeDialog, DeliverySchemeBean scheme) {
        // An exact float comparison, so only a distance of exactly 0 is rejected; 0.01 passes.
        if (scheme.distance == 0.0f) {
            ToastUtils.showShortToast(R.string.toast_delivery_distance_cannot_zero);
        } else if (this.fragment.settingActivity.deliverySetting.hasExisted(scheme.distance)) {
            // The new scheme is appended, and rearrange then sets the final order, so its index is
            // not known from here.
            this.fragment.settingActivity.deliverySetting.delivery_distances.add(scheme);
            // The list is rearranged after every add, edit or delete, as on the first load, before
            // it is shown again.
            this.fragment.settingActivity.deliverySetting.rearrange();
            this.fragment.presenter.showDeliverySchemes(this.fragment.getContext(), this.fragment.settingActivity.deliverySetting.delivery_distances);
            // Only adding scrolls down; updateDistance and deleteDistance redraw without
            // scrolling.
            this.fragment.presenter.postScrollDown();
            schemeDialog.dismiss();
        } else {
            // Reached when hasExisted returns false; no entry is added and the dialog stays open
            // with the values entered.
            ToastUtils.showShortToast(R.string.toast_delivery_distance_has_existed);
        }
    }

    @Override
    public void onDeliverySchemeSelected(int position) {
        // get throws IndexOutOfBoundsException when position is outside the current list, before
        // any dialog is built.
        DeliverySchemeBean scheme = this.fragment.settingActivity.deliverySetting.delivery_distances.get(position);
        // The dialog edits a clone, so closing it without confirming leaves the list entry as it
        // was.
        DeliverySchemeDialog schemeDialog = new DeliverySchemeDialog(this.fragment, scheme.clone());
        schemeDialog.create();
        // position is fixed when the dialog opens; delete and update both use it as the list
        // index.
        schemeDialog.setDeleteListener(view -> confirmDeleteDistance(position, schemeDialog, view));
        schemeDialog.setConfirmListener(value -> updateDistance(position, schemeDialog, value));
        schemeDialog.show();
    }

    /**
     * 向用户确定是否删除一个配送方案
     * @param index 待删除项的下标
     * @param schemeDialog 配送方案对话框
     * @param view 无用参数
     */
    void confirmDeleteDistance(int index, DeliverySchemeDialog schemeDialog, View view) {
        // This prompt is built on fragment.activity, while the scheme and picker dialogs are built
        // on the fragment itself.
        TwoButtonAlertDialog confirmDialog = new TwoButtonAlertDialog(this.fragment.activity);
        confirmDialog.create();
        // Both buttons show once showConfirmButton and showCancelButton below are called.
        confirmDialog.setTitleRes(R.string.warm_prompt);
        confirmDialog.setTitleBackground(ResourceUtils.getColor(R.color.soft_red));
        // The content fills the delete-or-not template with the delivery scheme label.
        confirmDialog.setContent(ResourceUtils.getFormattedString(R.string.hint_delete_or_not, ResourceUtils.getString(R.string.label_delivery_scheme)));
        // index and schemeDialog are captured here, so confirming removes the entry chosen when
        // the editor opened.
        confirmDialog.showConfirmButton(value -> deleteDistance(index, confirmDialog, schemeDialog, value));
        // Cancel closes only this prompt; the scheme editor beneath it stays open.
        confirmDialog.showCancelButton(value -> confirmDialog.dismiss());
        confirmDialog.show();
    }

    /**
     * The Void parameter lets this method match a ValueCallback whose value can only be null; the
     * method never reads it.
     */
    static void dismissConfirmDialog(TwoButtonAlertDialog confirmDialog, Void v) {
        confirmDialog.dismiss();
    }

    /**
     * 删除指定的配送方案
     * @param index 待删除配送方案的下标
     * @param confirmDialog 确认对话框
     * @param schemeDialog 配送方案对话框
     * @param v 无用参数
     */
    void deleteDistance(int index, TwoButtonAlertDialog confirmDialog, DeliverySchemeDialog schemeDialog, Void v) {
        // The first remove goes through confirmDeleteDistance, so a delete always needs a second
        // confirmation.
        this.fragment.settingActivity.deliverySetting.delivery_distances.remove(index);
        // remove(int) works by position, so an index past the end throws before rearrange runs and
        // before either dialog closes.
        this.fragment.settingActivity.deliverySetting.rearrange();
        this.fragment.presenter.showDeliverySchemes(this.fragment.getContext(), this.fragment.settingActivity.deliverySetting.delivery_distances);
        confirmDialog.dismiss();
        // Both the confirmation and the scheme editor are closed, returning straight to the
        // settings page.
        schemeDialog.dismiss();
    }

    /**
     * 更新一个配送方案
     * @param index 待修改项的下标
     * @param schemeDialog 配送方案对话框
     * @param scheme 修改后的配送参数
     */
    void updateDistance(int index, DeliverySchemeDialog schemeDialog, DeliverySchemeBean scheme) {
        // Same zero check as addDistance. The edited clone is not stored when it fails, so the
        // list keeps the old entry.
        if (scheme.distance == 0.0f) {
            ToastUtils.showShortToast(R.string.toast_delivery_distance_cannot_zero);
        } else if (this.fragment.settingActivity.deliverySetting.hasExisted(index, scheme.distance)) {
            // The entry is replaced by the edited clone rather than changed in place.
            this.fragment.settingActivity.deliverySetting.delivery_distances.set(index, scheme);
            this.fragment.settingActivity.deliverySetting.rearrange();
            this.fragment.presenter.showDeliverySchemes(this.fragment.getContext(), this.fragment.settingActivity.deliverySetting.delivery_distances);
            // The editor closes only after the redraw. On either toast it stays open and keeps the
            // user's edits.
            schemeDialog.dismiss();
        } else {
            ToastUtils.showShortToast(R.string.toast_delivery_distance_has_existed);
        }
    }

    @Override
    public void onDeliveryTypeChanged(int rangeType) {
        // Stored as the raw int, with no redraw and no check of the value.
        this.fragment.settingActivity.deliverySetting.delivery_range_type = rangeType;
    }

    @Override
    public void onBusinessStatusChanged(int status) {
        // As with the other toggles, only the activity's bean changes.
        this.fragment.settingActivity.businessTime.status = status;
    }

    @Override
    public void onWeekDayChanged(WeekDayBean dayBean) {
        // businessTime.business_days is not written here; non-first loads rebuild it from
        // WeekDayBean.mask.
        dayBean.setWeekDays();
    }

    @Override
    public void onBalingChargeToggled(boolean enabled) {
        // Only the enabled flag changes here; the detail and free threshold change through the
        // dialog flow below.
        this.fragment.settingActivity.balingCharges.setEnabled(enabled);
    }

    @Override
    public void onBalingChargeDetailClick() {
        // The dialog works on a clone; the fragment's detail changes only when the server accepts
        // the update.
        BalingChargeDetailBean balingChargeDetail = this.fragment.balingChargeDetail.clone();
        // The dialog is built on the fragment and receives the clone, not the fragment's detail,
        // through showDetail.
        BalingChargeView balingChargeDialog = new BalingChargeView(this.fragment);
        balingChargeDialog.create();
        balingChargeDialog.showDetail(balingChargeDetail);
        // Each emission from onConfirmClick runs saveBalingCharge with the same clone and dialog,
        // so after a failed request the user can press confirm again.
        balingChargeDialog.onConfirmClick().subscribe(value -> saveBalingCharge(balingChargeDialog, balingChargeDetail, value));
        balingChargeDialog.show();
    }

    /**
     * 提交打包费修改
     * @param dialog 对话框对象
     * @param balingChargeDetail 打包费详细信息
     * @param v 无用参数
     */
    void saveBalingCharge(BalingChargeView dialog, BalingChargeDetailBean balingChargeDetail, Void v) {
        // An invalid free limit stops here, before any request is sent and with the dialog still
        // open.
        if (dialog.isFullFreeAmountInvalid()) {
            // Returning here leaves both the clone and the fragment's detail as they were.
            ToastUtils.showShortToast(R.string.toast_input_free_baling_charge_limit);
            return;
        }
        // The full-free amount is written into the clone just before sending, so the request
        // carries the dialog's current input.
        balingChargeDetail.baling_charges_setting.free_subtotal = dialog.getFullFreeAmount();
        // The subscriber gets this callback and the dialog so it can update the fragment and
        // dismiss. This method returns without waiting for the reply.
        this.fragment.takeoutSettingService.updateBalingCharge(balingChargeDetail).subscribe(new BalingChargeUpdateSubscriber(this, dialog));
    }
}
