/*
 * Lets the user edit production settings and saves them only when they changed. The embedded
 * fragment delivers the loaded bean through setSetting, which records its hash. On close the
 * current hash is compared with that snapshot, and the activity either uploads the bean or just
 * finishes. RESULT_OK is returned when a bean was loaded and either stayed unchanged or was saved
 * without error.
 */
package com.dortevel.menu.ui.production;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.production.ProductionSettingBean;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.service2.ProductionApi;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;

public class ProductionSettingActivity extends BaseActivity {
    public ProductionSettingBean settingBean;
    /**
     * The hash taken when the bean arrives, and a later difference from it marks the settings as
     * edited.
     */
    private int settingHash;
    private ProductionApi settingService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_setting_layout);
        settingService = getAppComponent().getProductionApi();
        initViews();
    }

    private void initViews() {
        DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(ProductionSettingCloseClickListener.create(this));
        ((TextView) findViewById(R.id.tv_production_setting)).setSelected(true);
        showSettingFragment();
    }

    void onCloseClicked(View closeButton) {
        // With no bean yet, the screen closes without a result. An unchanged bean closes with
        // RESULT_OK and nothing is sent.
        if (settingBean != null && settingBean.hashCode() != settingHash) {
            commitSetting();
        } else {
            if (settingBean != null) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    private void showSettingFragment() {
        ProductionSettingFragment fragment = new ProductionSettingFragment();
        fragment.setCallback(ProductionSettingActivityBeanConsumer.create(this));
        replaceFragment(R.id.fl_container, fragment);
    }

    void setSetting(ProductionSettingBean bean) {
        this.settingBean = bean;
        this.settingHash = this.settingBean.hashCode();
    }

    private void commitSetting() {
        showMessageResource(R.string.net_in_commit);
        settingService.saveProductionSettings(settingBean).subscribe(new ResponseSubscriber<ProductionSettingBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissMessage();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissMessage();
                // On failure the screen still closes, but without RESULT_OK, and the error text is
                // shown as a toast after finish.
                finish();
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }
}
