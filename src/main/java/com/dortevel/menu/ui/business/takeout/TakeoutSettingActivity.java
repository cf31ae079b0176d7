/*
 * Hosts two tabs, business settings and delivery staff, and swaps a fragment into
 * fl_child_container when either is clicked. On back, computeSettingsHash fingerprints the four
 * public setting beans and compares the result with savedSettingsHash. If they differ, the beans
 * are sent to the service and the activity closes when the request ends. Otherwise it closes at
 * once.
 */
package com.dortevel.menu.ui.business.takeout;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargesBean;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySettingBean;
import com.dortevel.menu.bean.business.takeout.setting.PrintSettingBean;
import com.dortevel.menu.bean.business.takeout.setting.TakeoutBusinessTimeBean;
import com.dortevel.menu.bean.business.takeout.setting.WeekDayBean;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutBusinessSettingResponse;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.TakeoutService;
import com.dortevel.menu.ui.BaseActivity;

public class TakeoutSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These beans are public and mutable. computeSettingsHash fingerprints their current values, so
     * any change made through them counts as unsaved.
     */
    public TakeoutBusinessTimeBean businessTime = new TakeoutBusinessTimeBean();
    public DeliverySettingBean deliverySetting = new DeliverySettingBean();
    public BalingChargesBean balingCharges = new BalingChargesBean();
    public PrintSettingBean printSetting = new PrintSettingBean();
    /**
     * Baseline for change detection. It is 0 unless assigned from outside this class, and any
     * different fingerprint then counts as a change.
     */
    public int savedSettingsHash;

    private TakeoutService takeoutService;
    private View selectedTabView;
    private TextView titleView;
    /**
     * Only the first business-setting fragment created receives true. Later returns to that tab
     * pass false.
     */
    private boolean firstSelection = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeout_setting_layout);

        takeoutService = getAppComponent().getTakeoutService();

        initViews();
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.tv_title);
        findViewById(R.id.tv_business_setting).setOnClickListener(this);
        findViewById(R.id.tv_delivery_staff).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClicked(v));

        // Selects the business tab at start by calling the click handler directly. Because
        // selectedTabView is still null, nothing is deselected.
        onClick(findViewById(R.id.tv_business_setting));
    }

    void onBackClicked(View v) {
        saveOrExit();
    }

    private void saveOrExit() {
        // Both outcomes of saveSetting call finish, so back always closes the activity once the
        // save request ends.
        if (hasUnsavedChanges()) {
            saveSetting();
        } else {
            finish();
        }
    }

    private boolean hasUnsavedChanges() {
        // The null check short-circuits before computeSettingsHash, which dereferences businessTime.
        return businessTime != null && savedSettingsHash != computeSettingsHash();
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab that is already selected returns early, so its fragment is not rebuilt.
        if (v == selectedTabView)
            return;

        if (selectedTabView != null) {
            selectedTabView.setSelected(false);
        }
        selectedTabView = v;
        selectedTabView.setSelected(true);

        switch (v.getId()) {
            case R.id.tv_business_setting:
                replaceFragment(R.id.fl_child_container, TakeoutBusinessSettingFragment.newInstance(firstSelection));
                firstSelection = false;
                titleView.setText(R.string.title_takeout_setting);
                break;
            case R.id.tv_delivery_staff:
                replaceFragment(R.id.fl_child_container, new TakeoutDeliveryStaffFragment());
                titleView.setText(R.string.title_delivery_staff);
                break;
        }
    }

    // Fingerprint of all settings, compared with savedSettingsHash to detect changes
    public int computeSettingsHash() {
        // Side effect: business_days is rebuilt from the static WeekDayBean.mask before
        // serializing. hasUnsavedChanges runs this before saveSetting, so the bean sent to the
        // service also carries those days.
        businessTime.business_days = TakeoutBusinessTimeBean.parseBusinessDays(WeekDayBean.mask);

        // Joins the four JSON strings in a fixed order and uses the String hashCode of the result
        // as the fingerprint.
        String str = JSON.toJSONString(businessTime)
                + JSON.toJSONString(deliverySetting)
                + JSON.toJSONString(printSetting)
                + JSON.toJSONString(balingCharges);
        return str.hashCode();
    }

    private void saveSetting() {
        showMessageResource(R.string.toast_modifying_takeout_setting);

        takeoutService.saveBusinessSetting(businessTime, deliverySetting, balingCharges, printSetting)
                .subscribe(new ResponseSubscriber<GetTakeoutBusinessSettingResponse>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissMessage();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissMessage();
                        ToastUtils.showShortToast(e.getMessage());
                        // The error is shown as a toast, and the activity closes anyway, so the
                        // values that failed to save are lost.
                        finish();
                    }
                });
    }
}
