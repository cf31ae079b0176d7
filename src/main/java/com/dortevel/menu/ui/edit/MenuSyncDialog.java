/*
 * Runs a menu sync as soon as it opens and reports the outcome to the caller. The "sync_type"
 * extra picks the job: only SYNC_TYPE_THREE starts MenuSync, and any other value finishes the
 * activity at once. The MenuSync callback replaces the progress layout with either an error layout
 * that offers retry or a success layout whose countdown finishes the activity.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.model.cloud.sync.MenuSync;
import com.dortevel.menu.model.cloud.sync.Sync;
import com.dortevel.menu.ui.BaseActivity;

public class MenuSyncDialog extends BaseActivity{
	// 同步方式
	public static final int SYNC_TYPE_ONE = 1;
	public static final int SYNC_TYPE_TWO = 2;
	public static final int SYNC_TYPE_THREE = 3;

	private int syncType = -1;

	private View syncLayout;
	private View syncErrorLayout;
	private View syncSuccessLayout;
	private TextView successInfoView;

	private CountDownTimer countDownTimer;

	private MenuSync menuSync;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		syncType = getIntent().getIntExtra("sync_type", -1);
		boolean isFromHome = getIntent().getBooleanExtra("isFromHome", false);
		if (isFromHome){
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // 显示系统栏
		}
		// Outside touches do not close the activity, and onBackPressed is empty, so only the
		// buttons can end it.
		setFinishOnTouchOutside(false);

		setContentView(R.layout.menu_sync_dialog);

		initPages();

		// The success text is filled with 3 in advance, so it already has a number when the layout
		// first appears.
		String syncSuccessHint = getString(R.string.sync_success_hint);
		successInfoView.setText(String.format(syncSuccessHint, 3));
		// A 4-second timer that ticks each second. The number shown is millisUntilFinished / 1000
		// truncated, so 2400 ms left shows 2. onFinish returns RESULT_OK with an empty Intent.
		countDownTimer = new CountDownTimer(4000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String syncSuccessHint = getString(R.string.sync_success_hint);
				successInfoView.setText(String.format(syncSuccessHint, millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		};

		// The views and the timer are prepared before the sync starts because the callbacks use
		// both.
		menuSync = new MenuSync(dbHelper);
		menuSync.setCallBack(menuSyncCallBack);

		startMenuSync();
	}

	private void initPages() {
		syncLayout = findViewById(R.id.menu_sync_layout);
		syncErrorLayout = findViewById(R.id.menu_sync_error_layout);
		syncSuccessLayout = findViewById(R.id.menu_sync_success_layout);
		successInfoView = (TextView) findViewById(R.id.success_info);
	}

	public void onBackPressed() {
		// 同步过程中，禁止返回键返回
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				Intent backResult = new Intent();
				// click_back tells the caller the user left from the error layout rather than
				// after a success.
				backResult.putExtra("click_back", true);
				setResult(RESULT_OK, backResult);
				finish();
				break;
			// 重试
			case R.id.retry:
				syncLayout.setVisibility(View.VISIBLE);
				syncErrorLayout.setVisibility(View.GONE);
				startMenuSync();
				break;
			// 取消（成功页面）
			case R.id.cancal:
				// Stopping the timer first keeps its onFinish from calling setResult and finish a
				// second time.
				countDownTimer.cancel();

				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 按同步方式开始同步
	 */
	private void startMenuSync() {
		switch (syncType) {
			case SYNC_TYPE_THREE:
				menuSync.startSync();
				break;
			default:
				// 未知同步方式，直接结束当前界面
				finish();
				break;
		}

	}

	/***
	 * 同步完成，显示成功提示，finish()在CountDownTimer成功回调中执行
	 */
	Sync.CallBack callBack = new Sync.CallBack() {
		@Override
		public void onShowSuccess() {
			showSuccessState();
		}

		@Override
		public void onShowFailed(int errorCode, String errorString) {
			showErrorState();
		}
	};

	Sync.CallBack menuSyncCallBack = new Sync.CallBack() {
		@Override
		public void onShowSuccess() {
			showSuccessState();
		}

		@Override
		public void onShowFailed(int errorCode, String errorString) {
			showErrorState();
		}
	};

	private void showErrorState() {
		syncLayout.setVisibility(View.GONE);
		syncErrorLayout.setVisibility(View.VISIBLE);
	}

	private void showSuccessState() {
		// The success layout appears 200 ms after the callback, posted on syncLayout, and the
		// countdown starts only then.
		syncLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 显示同步成功提示
				syncSuccessLayout.setVisibility(View.VISIBLE);

				syncLayout.setVisibility(View.GONE);

				// 启动倒计时
				countDownTimer.start();
			}
		}, 200);
	}
}
