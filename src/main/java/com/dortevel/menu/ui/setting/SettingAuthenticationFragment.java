/*
 * Shows and saves two verification switches, one for exiting the menu and one for placing orders.
 * The layout is inflated in onCreateView but set as content only in onActivityCreated. That method
 * hides the content, fetches the authentication setting through SettingService and, once the fetch
 * completes, shows the switches from SettingInfo. Save reads both switches and sends them with
 * ModifyAuthenticationSettingRequest. On a successful response it writes them to SettingInfo and
 * redraws the switches from there.
 */
package com.dortevel.menu.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.setting.GetAuthenticationSettingResponse;
import com.dortevel.menu.model.cloud.setting.ModifyAuthenticationSettingRequest;
import com.dortevel.menu.model.cloud.setting.ModifyAuthenticationSettingResponse;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.ui.ProgressFragment;

/**
 * 设置-身份认证
 */
public class SettingAuthenticationFragment extends ProgressFragment implements View.OnClickListener {
	
	private View rootView;
	private TextView saveButton;
	private SettingSwitchView exitMenuSwitch, orderSwitch;
	private SettingService settingRepository;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is kept in rootView and handed to the progress container later. The
		// view returned from this method is the base class's view, not this layout.
		rootView = inflater.inflate(R.layout.setting_authentication, container, false);
		initViews(rootView);
		settingRepository = getRepository().getSettingService();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(rootView);
		// The content stays hidden until the request either completes or fails.
		setContentShown(false);
        settingRepository
                .getAuthenticationSetting()
                .compose(this.<GetAuthenticationSettingResponse> bindToLifecycle())
                .subscribe(new ResponseSubscriber<GetAuthenticationSettingResponse>() {

                    @Override
                    public void onNext(GetAuthenticationSettingResponse data) {
                        // The response is not read here. The switches are filled from SettingInfo
                        // in onCompleted instead.
                        super.onNext(data);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        showSavedSwitches();
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the empty view and the error message are shown, and the
                        // content is made visible as well.
                        setEmptyShown(true);
                        showError(e.getMessage());
                        setContentShown(true);
                    }
                });
	}
	
	private void initViews(View view) {
		saveButton = (TextView) view.findViewById(R.id.save);
		exitMenuSwitch = (SettingSwitchView) view.findViewById(R.id.switch_exit_menu);
		orderSwitch = (SettingSwitchView) view.findViewById(R.id.switch_order);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Both values are captured before the request, so the callback stores exactly what was
			// sent even if the switches change in the meantime.
			final boolean verifyOrder = orderSwitch.isChecked();
			final boolean verifyExit = exitMenuSwitch.isChecked();
			activity.showMessageResource( R.string.modifing_permission_settings);
			ModifyAuthenticationSettingRequest.execute(verifyOrder, verifyExit, new PostTask.OnPostListener() {

                @Override
                public void onFail(ResponseError e) {
                    activity.hideMessageWithText(ResourceUtils.getString(R.string.fail_to_modify_permission_settings) + e.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    ModifyAuthenticationSettingResponse r = (ModifyAuthenticationSettingResponse) response;
                    // A response can arrive and still report failure. In that case SettingInfo is
                    // left unchanged and the response's errorMsg is appended to the failure text.
                    if (r.isSuccess()) {
                        SettingInfo.setAuthenticatonAfterMenuOrder(verifyOrder);
                        SettingInfo.setAuthenticatonBeforeExitMenu(verifyExit);
                        // Redrawing from SettingInfo makes the switches show what was actually
                        // stored.
                        showSavedSwitches();
                        activity.dismissMessage();
                    } else {
                        activity.hideMessageWithText(ResourceUtils.getString(R.string.fail_to_modify_permission_settings) + r.errorMsg);
                    }
                }
            });
			break;
		}
	}
	
	private void showSavedSwitches() {
		exitMenuSwitch.setChecked(SettingInfo.isVerifyBeforeExitMenu());
		orderSwitch.setChecked(SettingInfo.isVerifyAfterMenuOrder());
	}
}
