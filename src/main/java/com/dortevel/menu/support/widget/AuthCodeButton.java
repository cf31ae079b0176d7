/*
 * A button that asks the account service to send an auth code to a phone number, then locks itself
 * for a 60-second countdown. On click it reads the phone number and auth type from an
 * AuthCodeParamsProvider, and shows a toast instead if the number is empty. Otherwise it disables
 * itself and sends the request. Success starts a once-per-second countdown driven by Handler
 * messages; failure shows the error and re-enables the button.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.account.GetAuthCodeRequest;
import com.dortevel.menu.model.cloud.account.GetAuthCodeResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;

/**
 * <p>
 * 获取验证码按钮<br>
 * 获取验证码后禁用按钮一分钟<br>
 * 点击获取验证码时，手机号不可为空
 */
public class AuthCodeButton extends Button {

    /**
     * Message code that marks a countdown tick, so the handler ignores any other message.
     */
    private static final int MSG_COUNTDOWN = 0x1001;

    /**
     * Seconds left before the button unlocks; set to 60 on success and lowered by one on each
     * tick.
     */
    private int countdownSeconds = 0;
    private AuthCodeParamsProvider authCodeListener;

    /**
     * The Handler is built without a Looper argument, so it binds to the thread that constructs
     * the view. Each tick lowers the count and shows "Ns", then schedules the next tick one second
     * later. When the count reaches 0 it restores the label and re-enables the button; starting
     * from 60, the first tick shows "59s".
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_COUNTDOWN) {
                countdownSeconds--;
                if(countdownSeconds <= 0){
                    setText(R.string.auth_code_button);
                    setClickable(true);
                }else{
                    setText(countdownSeconds + "s");
                    handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                }
            }
            // Returning true marks the message handled, so the Handler does not pass it on to its
            // own handleMessage.
            return true;
        }
    });

    public AuthCodeButton(Context context) {
        super(context);
        init();
    }

    public AuthCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setText(R.string.auth_code_button);
        // setMinWidth takes pixels.
        setMinWidth(70);
        // The internal listener is set here. setOnClickListener(AuthCodeParamsProvider) below is
        // an overload that only stores the provider, so it does not replace this listener.
        setOnClickListener(new AuthCodeClickListener());
    }

    /**
     * 设置获取验证码的参数提供者
     */
    public void setOnClickListener(AuthCodeParamsProvider listener) {
        this.authCodeListener = listener;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if(clickable){
            setBackgroundResource(R.drawable.btn_green_solid_selector);
        }else{
            setBackgroundResource(R.drawable.common_btn_gray_solid_selector);
        }
    }

    private class AuthCodeClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // With no provider set, a click does nothing.
            if(authCodeListener == null){
                return;
            }

            final int authType = authCodeListener.getAuthType();
            String phoneNumber = authCodeListener.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber)){
                ToastUtils.showLongToast(getContext().getString(R.string.toast_please_input_correct_phone_number));
                return;
            }

            // Locking before the request is sent keeps repeated taps from sending duplicate
            // requests while the first is pending.
            setClickable(false);  //防止用户点击多次
            ZimeServer.getAccount()
                    .getAuthCode(new GetAuthCodeRequest(authType, phoneNumber))
                    .compose(SchedulerTransformers.<GetAuthCodeResponse>io())
                    .subscribe(new NetworkSubscriber<GetAuthCodeResponse>() {
                                   @Override
                                   public void onResponse(GetAuthCodeResponse response) {
                                       // Keeps the button locked and starts the countdown; the
                                       // first tick fires one second later.
                                       setClickable(false);
                                       countdownSeconds = 60;
                                       handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                                   }

                                   @Override
                                   public void onFailure(ResponseError error) {
                                       ToastUtils.showShortToast(error.getMessage());
                                       // Re-enabling after a failure lets the user try again
                                       // straight away.
                                       setClickable(true);
                                   }
                               }
                    );
        }
    }

    /**
     * 提供获取验证码的参数
     */
    public interface AuthCodeParamsProvider {
        /**
         * Read fresh on every click, so the provider can return whatever the user has typed by
         * then.
         */
        String getPhoneNumber();
        int getAuthType();
    }
}
