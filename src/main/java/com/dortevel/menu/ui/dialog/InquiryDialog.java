/*
 * Question dialog activity. createIntent packs a title, the question text and an optional
 * horizontal offset into an intent, onCreate applies them, and the two button handlers finish with
 * RESULT_OK or RESULT_CANCELED. Outside touches do not close it.
 */
package com.dortevel.menu.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 询问对话框<br />
 * 该结果由 {@link #onActivityResult(int, int, android.content.Intent)} 中的
 * resultCode 返回, <br />
 * RESULT_OK 为确定; RESULT_CANCELED 为取消,
 */
public class InquiryDialog extends BaseActivity {
	
	public static Intent createIntent(String title, String info) {
		// The intent is built from the application instance, so callers need no Context of their
		// own.
		Intent intent = new Intent(ZimeApp.getInstance(), InquiryDialog.class);
		intent.putExtra("Title", title);
		intent.putExtra("InquiryInfo", info);
		return intent;
	}
	
	public static Intent createIntent(String title, String info, int offsetX) {
		Intent intent = new Intent(ZimeApp.getInstance(), InquiryDialog.class);
		intent.putExtra("Title", title);
		intent.putExtra("InquiryInfo", info);
		intent.putExtra("offsetX", offsetX);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 是否居右显示
		int offsetX = getIntent().getIntExtra("offsetX", -1);
		// The default of -1 and a value of 0 both keep the layout's placement. A positive value
		// such as 120 anchors the window to the end side and sets its x offset to 120 pixels.
		if (offsetX > 0) {
			getWindow().getAttributes().x = offsetX;
			getWindow().setGravity(Gravity.END);
		}
		setContentView(R.layout.inquiry_dialog);
		setFinishOnTouchOutside(false);

		setDialogTexts();
	}

	/** 更新相关文字信息 */
	private void setDialogTexts() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("Title"));
		TextView inquiryInfo = (TextView) findViewById(R.id.inquiry_info);
		inquiryInfo.setText(getIntent().getStringExtra("InquiryInfo"));
	}

	// 确认按钮事件处理
	public void onConfirmClick(View view) {
		setResult(RESULT_OK);
		finish();
	}

	// 取消按钮事件处理
	public void onCloseClick(View view) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
