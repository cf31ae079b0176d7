/*
 * Confirms a placed order with a four-second countdown. Confirm, close and the timeout all return
 * RESULT_OK, and the dialog cannot be dismissed by an outside touch.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 下单成功Dialog
 *
 */
public class OrderSuccessDialog extends BaseActivity {

    /** 提示信息 */
    private TextView hintView;
    /** 倒计时 */
    private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.cart_order_success_dialog);
		// An outside touch is ignored, so each exit path sets RESULT_OK.
		setFinishOnTouchOutside(false);
		initViews();
		startCountDown();
	}

	private void initViews() {
		hintView = (TextView) findViewById(R.id.tv_hint_info);
	}
	
	private void startCountDown() {
		// Four one-second ticks. The hint shows whole seconds left, with remaining milliseconds
		// truncated by the division.
		countDownTimer = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				hintView.setText(getString(R.string.OrderSuccessDialog_close_hint, millisUntilFinished / 1000));
			}
			@Override
			public void onFinish() {
				Intent intent = new Intent();
                setResult(RESULT_OK, intent);
				finish();
			}
		};
		countDownTimer.start();
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.tv_confirm:
                // 确定按钮
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_close:
                // Close returns the same result as confirm, so the caller sees no difference
                // between them.
                setResult(RESULT_OK);
                finish();
                break;
		}
	}

}
