/*
 * Shows a dialog that asks the user to sync local data before going offline, and tracks the
 * progress through broadcasts. Touching outside the dialog does not close it. onCreate registers a
 * receiver for two actions and then asks OfflineLauncher to start broadcasting. An offline reply
 * puts its capacity count into the notice, and a local-sync-completed broadcast switches the theme
 * to dark and closes the dialog. The sync button stops the broadcast, starts the local sync and
 * hides itself; the close button stops the broadcast, closes the sockets and finishes.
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
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;

public class OpenOfflineDialog extends BaseActivity {
	
	private DialogTitleBar titleBar;
	private TextView notificationText;
	private Button syncButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_open_offline);
		setFinishOnTouchOutside(false);
		notificationText = (TextView) findViewById(R.id.notification);
		// The notice shows a count of 0 until the first offline reply brings the real capacity.
		notificationText.setText(getString(R.string.notification_to_sync_local_data, 0));
		syncButton = (Button) findViewById(R.id.sync);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dortevel.menu.offline_reply");
		filter.addAction("com.dortevel.menu.local_sync_completed");
		// The receiver is registered before startOfflineBroadcast so that a reply sent right after
		// the start is not lost. The receiver field is already set here because field initializers
		// run before onCreate.
		registerReceiver(syncReceiver, filter);
		OfflineLauncher.startOfflineBroadcast(this);
	}
	
	private BroadcastReceiver syncReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action)) {
					if (action.equals("com.dortevel.menu.offline_reply")) {
						// A reply without the capacity extra shows 0.
						int capacity = intent.getIntExtra("capacity", 0);
						notificationText.setText(getString(R.string.notification_to_sync_local_data, capacity));
					} else if (action.equals("com.dortevel.menu.local_sync_completed")) {
						ThemeManager.getInstance().setTheme(ThemeMode.DARK);
						finish();
					}
				}
			}
		}
	};
	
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
	
	/**
	 * 将所有离线单据同步到云端
	 */
	public void onSyncClick(View view) {
		notificationText.setText(R.string.syncing_data);
		OfflineLauncher.stopBroadcast(this);
		OfflineLauncher.localSync(this);
		syncButton.setVisibility(View.INVISIBLE);
	}
}
