/*
 * Shows an order failure message passed as an extra, together with a four-second countdown. The
 * countdown ends with RESULT_OK. Confirm and the timeout return RESULT_OK, while close and an
 * outside touch finish without setting a result.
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
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 下单失败Dialog
 *
 */
public class OrderFailureDialog extends BaseActivity {

    /** 提示信息 */
    private TextView hintView;
    /** 倒计时 */
    private CountDownTimer countDownTimer;

    /**
     * The text travels under "message" and initViews shows it in tv_order_failure.
     */
    public static Intent createIntent(String message) {
          Intent intent = new Intent(ZimeApp.getInstance(), OrderFailureDialog.class);
          intent.putExtra("message", message);
          return intent;
      }
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
          getWindow().setGravity(Gravity.CENTER);
          setContentView(R.layout.cart_order_failure_dialog);
          // Touching outside finishes the dialog without setting a result, the same as close.
          setFinishOnTouchOutside(true);
          initViews();
          startCountDown();
      }
      private void initViews() {
          hintView = (TextView) findViewById(R.id.tv_hint_info);
          String msg = getIntent().getStringExtra("message");
          TextView tvMsg = (TextView) findViewById(R.id.tv_order_failure);
          tvMsg.setText(msg);
      }
      private void startCountDown() {
          // Runs for 4000 ms with a tick every 1000 ms.
          countDownTimer = new CountDownTimer(4000, 1000) {
              @Override
              public void onTick(long millisUntilFinished) {
                  // Integer division truncates, so 2600 ms left shows 2.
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
          // No result is set, so the caller receives the default RESULT_CANCELED.
          case R.id.iv_close:
              finish();
              break;
          }
      }
  }
