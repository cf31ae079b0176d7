/*
 * Hosts MobileBusinessSettingFragment and decides on close whether the settings must be saved. The
 * fragment reads the public setting field on attach and, after loading, reports the bean through
 * setSetting, which records its hashCode; the fragment then edits that same object. Closing
 * compares the current hashCode with the recorded one and either finishes at once or saves through
 * SelfHelpApi first.
 */
package com.dortevel.menu.ui.business.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SelfHelpApi;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;

public class MobileSettingActivity extends BaseActivity {

    /**
     * Public so the fragment can read it in onAttach; null until the fragment reports a loaded
     * bean.
     */
    public MobileSettingBean setting;

    /**
     * hashCode of the bean as loaded, compared against the current one on close.
     */
    private int settingHash;

    private SelfHelpApi service;

    public static Intent createIntent(Context context) {
        return new Intent(context, MobileSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_setting_activity);

        initViews();
        service = getAppComponent().getSelfHelpApi();
    }

    // 绑定控件
    private void initViews() {

        DialogTitleBar titleBar = findViewById(R.id.dialog_title_bar);
        titleBar.setOnCloseListener(view -> onCloseClicked(view));

        TextView businessMenuText = findViewById(R.id.tv_business_setting);
        businessMenuText.setSelected(true);

        addBusinessFragment();
    }

    private void onCloseClicked(View view) {
        // Nothing loaded closes without a result; an unchanged bean closes with RESULT_OK; any
        // hash difference triggers a save.
        if (setting == null || (setting != null && setting.hashCode() == settingHash)) {
            if (setting != null) {
                setResult(RESULT_OK);
            }
            finish();
        } else {
            commitSetting();
        }
    }

    private void addBusinessFragment() {
        MobileBusinessSettingFragment fragment = new MobileBusinessSettingFragment();
        fragment.setListener(value -> setSetting(value));

        replaceFragment(R.id.fl_container, fragment);
    }

    private void setSetting(MobileSettingBean settings) {
        setting = settings;
        settingHash = setting.hashCode();
    }

    private void commitSetting() {
        showMessageResource(R.string.net_in_commit);
        // The activity closes whether the save succeeds or fails, but only success sets RESULT_OK;
        // a failure shows the error message as a toast.
        service.saveMobileSetting(setting).subscribe(new ResponseSubscriber<MobileSettingBean>() {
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
                finish();
                ToastUtils.showShortToast(e.getMessage());
            }
        });
    }

}
