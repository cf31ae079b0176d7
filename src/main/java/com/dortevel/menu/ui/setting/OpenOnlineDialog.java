/*
 * Takes the pad from offline back to online mode through a two-step dialog built around one
 * button. The first press asks OfflineLauncher for a cloud sync and hides the button. The
 * cloud-sync-completed broadcast then sets cloudSynced, switches to the light theme and shows the
 * button again, now labelled close. A second press stops the broadcast, closes offline mode and
 * finishes. Meanwhile, online replies refresh the capacity count in the notice. The receiver stays
 * registered from onCreate until onDestroy.
 */
package com.dortevel.menu.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.offline.OfflineLauncher;
import com.dortevel.menu.support.theme.ThemeManager;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.ui.BaseActivity;

public class OpenOnlineDialog extends BaseActivity  {
	
	private TextView notificationText;
	private Button closeOfflineButton;
	/**
	 * Only the cloud-sync-completed broadcast sets this flag, and it decides which branch
	 * onUnlockClick takes.
	 */
	private boolean cloudSynced;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_open_online);
		setFinishOnTouchOutside(false);
		notificationText = (TextView) findViewById(R.id.notification);
		closeOfflineButton = (Button) findViewById(R.id.close_offline_mode);
		closeOfflineButton.setOnClickListener(this::onUnlockClick);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dortevel.menu.online_reply");
		filter.addAction("com.dortevel.menu.cloud_sync_completed");
		registerReceiver(syncReceiver, filter);
	}
	
	private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					if (action.equals("com.dortevel.menu.cloud_sync_completed")) {
						// Once the sync is done the count in the notice is reset to 0, whatever
						// earlier replies reported.
						notificationText.setText(getString(R.string.notification_to_unlock_pad, 0));
						closeOfflineButton.setText(R.string.close);
						closeOfflineButton.setVisibility(View.VISIBLE);
						cloudSynced = true;
						ThemeManager.getInstance().setTheme(ThemeMode.LIGHT);
					} else if (action.equals("com.dortevel.menu.online_reply")) {
						int capacity = intent.getIntExtra("capacity", 0);
						notificationText.setText(getString(R.string.notification_to_unlock_pad, capacity));
					}
				}
			}
		}
	};

	void onUnlockClick(View view) {
		if (!cloudSynced) {
			OfflineLauncher.cloudSync(this);
			notificationText.setText(R.string.syncing_data);
			// GONE keeps the button hidden until the sync-completed broadcast shows it again, so
			// it cannot be pressed twice while the sync runs.
			closeOfflineButton.setVisibility(View.GONE);
		} else {
			OfflineLauncher.stopBroadcast(this);
			OfflineLauncher.closeOfflineMode(this);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(syncReceiver);
	}
	
	public void onCloseClick(View view) {
		// 取消离线工作
		OfflineLauncher.stopBroadcast(this);
		OfflineLauncher.closeSockets(this);
		finish();
	}
}
