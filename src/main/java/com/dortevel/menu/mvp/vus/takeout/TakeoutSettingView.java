/*
 * Fills and reports a takeout settings page: open or closed status, all-day or time-segment mode,
 * weekdays, time periods, auto-accept, packaging charge switch and summary, print scheme, delivery
 * type and delivery schemes. Public show and set methods load data into the widgets, while widget
 * events become TakeoutSettingCallback calls, some directly and some through helper listeners that
 * receive this view. setCallback must come first, since listeners call the callback without a null
 * check and setBusinessStatus also reaches it through the radio listener. setTimePeriodMode and
 * setWeekDaysChecked detach their listeners while setting, so loaded data is not echoed back.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.BusinessStatus;
import com.dortevel.menu.bean.business.takeout.setting.BusinessTimeType;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySchemeBean;
import com.dortevel.menu.bean.business.takeout.setting.TimePeriodBean;
import com.dortevel.menu.bean.business.takeout.setting.WeekDayBean;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.support.widget.setting.DeliverySchemeView;

import java.util.List;

public class TakeoutSettingView extends DialogView {
    /**
     * With 5 or more schemes shown the add button is hidden; with 4 it stays visible.
     */
    private static final int MAX_DELIVERY_SCHEMES = 5;
    private TakeoutSettingCallback callback;
    /**
     * Ordered Sunday first, so a weekday value used as an index into weekDayCheckBoxes runs from 0
     * for Sunday to 6 for Saturday.
     */
    private int[] weekDayCheckBoxIds = {R.id.cb_sunday, R.id.cb_monday, R.id.cb_tuesday,
            R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday};
    private CheckBox[] weekDayCheckBoxes = new CheckBox[7];
    private ScrollView scrollView;
    private View timePeriodLayout;
    private RadioGroup timePeriodGroup;
    private RadioGroup businessOptionGroup;
    private TextView timePeriodText;
    private TextView printSchemeText;
    private SettingSwitchView balingChargeSwitch;
    private TextView fullFreeInfoText;
    private SettingSwitchView autoAcceptSwitch;
    private View balingChargeDetailView;
    private RadioGroup deliveryTypeGroup;
    private LinearLayout byDistanceLayout;
    private View businessCloseHint;
    private View businessOpenView;
    private LinearLayout deliverySchemeContainer;
    private ImageButton addSchemeButton;
    /**
     * One listener serves all seven boxes; onWeekDayChecked tells them apart by view id.
     */
    private CompoundButton.OnCheckedChangeListener weekDayListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onWeekDayChecked(buttonView, isChecked);
        }
    };
    private RadioGroup.OnCheckedChangeListener businessOptionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onBusinessOptionChecked(group, checkedId);

        }
    };
    /**
     * Held in a field so setTimePeriodMode can detach and reattach the same instance.
     */
    private RadioGroup.OnCheckedChangeListener timePeriodListener = TakeoutSettingTimePeriodModeListener.create(this);

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        super.inflate(inflater, parent);
        disableTitleBar();
        setContentLayout(R.layout.takeout_setting_business_layout);
        View root = getView();
        bindViews(root);
    }

    private void bindViews(View root) {
        scrollView = (ScrollView) root.findViewById(R.id.sv_takeout_setting);
        for (int i = 0; i < weekDayCheckBoxes.length; i++) {
            weekDayCheckBoxes[i] = (CheckBox) root.findViewById(weekDayCheckBoxIds[i]);
            // Boxes are cleared before the listener is attached, so this reset never reaches the
            // callback, which may not be set yet.
            weekDayCheckBoxes[i].setChecked(false);
            weekDayCheckBoxes[i].setOnCheckedChangeListener(weekDayListener);
        }
        businessOpenView = root.findViewById(R.id.ll_business_status);
        businessCloseHint = root.findViewById(R.id.tv_business_close_hint);
        timePeriodLayout = root.findViewById(R.id.ll_set_time_period);
        timePeriodText = (TextView) root.findViewById(R.id.tv_time_period);
        timePeriodText.setOnClickListener(TakeoutSettingTimePeriodClickListener.create(this));
        timePeriodGroup = (RadioGroup) root.findViewById(R.id.rg_time_period_group);
        timePeriodGroup.setOnCheckedChangeListener(timePeriodListener);
        businessOptionGroup = (RadioGroup) root.findViewById(R.id.rg_business_option_group);
        businessOptionGroup.setOnCheckedChangeListener(businessOptionListener);

        autoAcceptSwitch = (SettingSwitchView) root.findViewById(R.id.switch_auto_accept_order);
        autoAcceptSwitch.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView view, boolean isChecked) {
                // callback is dereferenced without a check, so setCallback must precede any
                // toggle.
                callback.onAutoAcceptChanged(isChecked);
            }
        });

        balingChargeDetailView = root.findViewById(R.id.ll_baling_charge_detail);
        fullFreeInfoText = (TextView) root.findViewById(R.id.tv_full_free_info);
        balingChargeSwitch = (SettingSwitchView) root.findViewById(R.id.switch_open_baling_charge);
        balingChargeSwitch.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView view, boolean isChecked) {
                // The detail row is visible only while charges are switched on.
                int visibility = isChecked ? View.VISIBLE : View.GONE;
                balingChargeDetailView.setVisibility(visibility);
                callback.onBalingChargeToggled(isChecked);
            }
        });
        // 订阅【打包费用的明细】按钮事件
        ViewClicks.clicks(balingChargeDetailView).subscribe(TakeoutSettingBalingChargeClickAction.of(this));

        root.findViewById(R.id.ll_print_plan).setOnClickListener(TakeoutSettingPrintPlanClickListener.of(this));
        printSchemeText = (TextView) root.findViewById(R.id.tv_select_print_scheme);

        deliveryTypeGroup = (RadioGroup) root.findViewById(R.id.rg_delivery_type);
        deliveryTypeGroup.setOnCheckedChangeListener(TakeoutSettingDeliveryTypeListener.of(this));
        byDistanceLayout = (LinearLayout) root.findViewById(R.id.ll_by_distance);
        // 配送设置界面
        deliverySchemeContainer = (LinearLayout) root.findViewById(R.id.ll_delivery_scheme_container);
        addSchemeButton = (ImageButton) root.findViewById(R.id.btn_add_delivery_scheme);
        addSchemeButton.setOnClickListener(TakeoutSettingAddSchemeClickListener.of(this));
    }

    void onPrintPlanClick(View v) {
        callback.onPrintPlanClick();
    }

    void onBalingChargeDetailClick(Void aVoid) {
        callback.onBalingChargeDetailClick();
    }

    void onAddDeliverySchemeClick(View view) {
        callback.onAddDeliverySchemeClick();
    }

    /**
     * Ids other than the two delivery buttons fall through with no callback and no visibility
     * change.
     */
    final void onDeliveryTypeChecked(RadioGroup buttonView, int checkedId) {
        switch (checkedId) {
            case R.id.zrb_by_range:
                callback.onDeliveryTypeChanged(1);
                byDistanceLayout.setVisibility(View.GONE);
                break;
            case R.id.zrb_by_distance:
                callback.onDeliveryTypeChanged(2);
                byDistanceLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    void onTimePeriodClick(View view) {
        callback.onTimePeriodClick();
    }

    public void setAutoAcceptChecked(boolean checked) {
        autoAcceptSwitch.setCheckedNotifyingOnChange(checked);
    }

    /**
     * A null scheme shows the select prompt instead of a name.
     */
    public void showPrintScheme(PrintSchemeBean scheme) {
        if (scheme != null) {
            printSchemeText.setText(scheme.name);
        } else {
            printSchemeText.setText(R.string.label_takeout_select_print_scheme);
        }
    }

    /**
     * A null bean leaves every widget as it is. The summary has three cases: not set shows the
     * no-setting label, set with a free_subtotal formats that amount into the full-free label, and
     * set without one shows the generic settled label.
     */
    public void showBalingCharges(BalingChargesBean balingCharges) {
        if (balingCharges != null) {
            balingChargeSwitch.setChecked(balingCharges.enabled());
            if (balingCharges.isSet()) {
                if (balingCharges.free_subtotal != null) {
                    fullFreeInfoText.setText(ResourceUtils.getFormattedString(R.string.label_baling_charge_full_free, balingCharges.free_subtotal));
                } else {
                    fullFreeInfoText.setText(R.string.label_baling_charge_settle);
                }
            } else {
                fullFreeInfoText.setText(R.string.label_no_setting);
            }
        }
    }

    /**
     * 初始化营业状态
     *
     * @param businessStatus 营业状态：0 停业，1 正常营业
     */
    public void setBusinessStatus(int businessStatus) {
        // RadioGroup.check fires businessOptionListener when the checked id changes, so loading a
        // status also swaps the open and closed views and calls onBusinessStatusChanged; an
        // unknown status leaves the group as it was.
        switch (businessStatus) {
            case BusinessStatus.NORMAL:
                businessOptionGroup.check(R.id.zrb_business_normal);
                break;
            case BusinessStatus.CLOSE:
                businessOptionGroup.check(R.id.zrb_business_close);
                break;
        }
    }

    public void setTimePeriodMode(int mode) {
        // The listener is removed around check so loading the mode does not call
        // onTimePeriodModeChanged; the layout visibility is therefore set here directly, following
        // the same rule as onTimePeriodModeChecked.
        timePeriodGroup.setOnCheckedChangeListener(null);
        switch (mode) {
            case BusinessTimeType.BUSINESS_24_HOURS:
                timePeriodGroup.check(R.id.zrb_business_24_hours);
                timePeriodLayout.setVisibility(View.GONE);
                break;
            case BusinessTimeType.SET_TIME_SEGMENT:
                timePeriodGroup.check(R.id.zrb_set_time_period);
                timePeriodLayout.setVisibility(View.VISIBLE);
                break;
        }
        timePeriodGroup.setOnCheckedChangeListener(timePeriodListener);
    }

    /**
     * Boxes are only checked, never unchecked, so days absent from weekdays keep their current
     * state. Each value must be 0 to 6 or the array index throws, and each box's listener is
     * detached while it is set so the callback hears nothing.
     */
    public void setWeekDaysChecked(int[] weekdays) {
        for (int day : weekdays) {
            weekDayCheckBoxes[day].setOnCheckedChangeListener(null);
            weekDayCheckBoxes[day].setChecked(true);
            weekDayCheckBoxes[day].setOnCheckedChangeListener(weekDayListener);
        }
    }

    /**
     * 展现营业时间段
     */
    public void showTimePeriods(List<TimePeriodBean> timePeriods) {
        // Periods are joined by five spaces and end with four: two periods give the first, five
        // spaces, the second, then four spaces. A null or empty list turns the text green and
        // shows the add hint.
        if (timePeriods != null && !timePeriods.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int size = timePeriods.size();
            for (int i = 0; i < size; i++) {
                sb.append(timePeriods.get(i).getFormatString());
                if (i < size - 1) {
                    sb.append("     ");
                }
            }
            sb.append("    ");
            timePeriodText.setText(sb.toString());
        } else {
            timePeriodText.setTextColor(ResourceUtils.getColor(R.color.strong_green));
            timePeriodText.setText(R.string.hint_click_add_time_segment);
        }
    }


    /**
     * Only the day reaches the callback; isChecked is not forwarded, so the receiver learns of a
     * change without the new state.
     */
    private void onWeekDayChecked(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_sunday:
                callback.onWeekDayChanged(WeekDayBean.SUNDAY);
                break;
            case R.id.cb_monday:
                callback.onWeekDayChanged(WeekDayBean.MONDAY);
                break;
            case R.id.cb_tuesday:
                callback.onWeekDayChanged(WeekDayBean.TUESDAY);
                break;
            case R.id.cb_wednesday:
                callback.onWeekDayChanged(WeekDayBean.WEDNESDAY);
                break;
            case R.id.cb_thursday:
                callback.onWeekDayChanged(WeekDayBean.THURSDAY);
                break;
            case R.id.cb_friday:
                callback.onWeekDayChanged(WeekDayBean.FRIDAY);
                break;
            case R.id.cb_saturday:
                callback.onWeekDayChanged(WeekDayBean.SATURDAY);
                break;
        }
    }

    /**
     * Exactly one of the open settings block and the closed hint is made visible; other ids change
     * nothing.
     */
    final void onBusinessOptionChecked(RadioGroup buttonView, int checkedId) {
        switch (checkedId) {
            case R.id.zrb_business_normal:
                businessOpenView.setVisibility(View.VISIBLE);
                businessCloseHint.setVisibility(View.GONE);
                callback.onBusinessStatusChanged(BusinessStatus.NORMAL);
                break;
            case R.id.zrb_business_close:
                businessOpenView.setVisibility(View.GONE);
                businessCloseHint.setVisibility(View.VISIBLE);
                callback.onBusinessStatusChanged(BusinessStatus.CLOSE);
                break;
        }
    }

    /**
     * Same visibility rule as setTimePeriodMode, but this path also notifies the callback.
     */
    void onTimePeriodModeChecked(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.zrb_business_24_hours:
                timePeriodLayout.setVisibility(View.GONE);
                callback.onTimePeriodModeChanged(BusinessTimeType.BUSINESS_24_HOURS);
                break;
            case R.id.zrb_set_time_period:
                timePeriodLayout.setVisibility(View.VISIBLE);
                callback.onTimePeriodModeChanged(BusinessTimeType.SET_TIME_SEGMENT);
                break;
        }
    }

    /**
     * Rebuilds the whole list on each call; each scheme's click listener captures its loop index
     * i, so reported indexes match positions in deliverySchemes as passed here.
     */
    public void showDeliverySchemes(Context context, List<DeliverySchemeBean> deliverySchemes) {
        deliverySchemeContainer.removeAllViews();
        for (int i = 0; i < deliverySchemes.size(); i++) {
            DeliverySchemeView cpv = DeliverySchemeView.create(context, deliverySchemes.get(i));
            cpv.setOnClickListener(TakeoutSettingDeliverySchemeClickListener.of(this, i));
            deliverySchemeContainer.addView(cpv);
        }
        if (deliverySchemes.size() < MAX_DELIVERY_SCHEMES) {
            addSchemeButton.setVisibility(View.VISIBLE);
        } else {
            addSchemeButton.setVisibility(View.GONE);
        }
    }

    void onDeliverySchemeClick(int index, View v) {
        callback.onDeliverySchemeSelected(index);
    }

    /**
     * Scrolls by a fixed 100 pixels rather than to a particular child.
     */
    final void scrollDown() {
        scrollView.scrollBy(0, 100);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a looper
     * thread. The post defers scrollDown until queued work such as layout has run.
     */
    public void postScrollDown() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollDown();
            }
        });
    }

    /**
     * Each method is invoked from one widget event in this view; none returns a value.
     */
    public interface TakeoutSettingCallback {
        void onPrintPlanClick();

        void onDeliverySchemeSelected(int position);

        void onWeekDayChanged(WeekDayBean weekDay);

        void onAutoAcceptChanged(boolean isChecked);

        void onTimePeriodClick();

        /**
         * 打包费设置的选择状态更改
         */
        void onBalingChargeToggled(boolean checked);

        /**
         * 配送方式更改
         *
         * @param way 配送方式：1 按范围，2 按距离
         */
        void onDeliveryTypeChanged(int way);

        void onBalingChargeDetailClick();

        void onTimePeriodModeChanged(int mode);

        /**
         * 添加配送方案按钮
         */
        void onAddDeliverySchemeClick();

        /**
         * Receives BusinessStatus.NORMAL or BusinessStatus.CLOSE.
         */
        void onBusinessStatusChanged(int isBusiness);
    }

    /**
     * Nothing in this class checks callback for null, so a non-null one must be set before any
     * event can fire.
     */
    public void setCallback(TakeoutSettingCallback callback) {
        this.callback = callback;
    }
}
