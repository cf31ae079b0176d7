/*
 * Draws a black status strip with the clock, the battery percentage and icon, and a Wi-Fi strength
 * icon that opens the system Wi-Fi picker when tapped. One broadcast receiver updates these views
 * from time-tick, battery and Wi-Fi intents. register refreshes the clock and Wi-Fi level at once
 * and then starts the receiver, and unregister must be paired with it. A Wi-Fi level of -1 means
 * no connection; otherwise the level is 0 to 3.
 */
package com.dortevel.menu.support.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.AutoRelativeLayout;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.support.view.BatteryView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 显示系统状态栏, 包含电量、网络和当前时间 <br/>
 * 使用时,需在代码内调用[register]和[unregister]分别进行注册与反注册
 */
public class StatusBar extends AutoRelativeLayout {

	/**
	 * Shared by all instances; formats hours and minutes on a 24-hour clock.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	private TextView timeView;
	private TextView batteryPercentView;
	private BatteryView batteryView;
	private WifiView wifiView;

	public StatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public StatusBar(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setBackgroundColor(Color.BLACK);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_statusbar, this, true);
		timeView = (TextView) view.findViewById(R.id.tv_time);
		batteryPercentView = (TextView) view.findViewById(R.id.tv_battery_percent);
		batteryView = (BatteryView) view.findViewById(R.id.battery);
		wifiView = (WifiView) view.findViewById(R.id.wifi);

		// Sets the icon once when the view is inflated; live updates only start with register.
		int wifiLevel = getWifiLevel();
		wifiView.setLevel(wifiLevel);

		wifiView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
			}
		});
	}

	/**
	 * 注册广播接收者，以便接收时间、电量等信息
	 */
	public void register() {
		// Refreshes the clock and Wi-Fi now because the receiver only reacts to later broadcasts;
		// battery needs no refresh, since ACTION_BATTERY_CHANGED is sticky and is delivered on
		// registration.
		updateTime();
		int wifiLevel = getWifiLevel();
		wifiView.setLevel(wifiLevel);

		IntentFilter statusFilter = new IntentFilter();
		statusFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		statusFilter.addAction(Intent.ACTION_TIME_TICK);
		statusFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		statusFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		statusFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

		// With a null handler, onReceive runs on the main thread, where the views can be touched.
		getContext().registerReceiver(statusReceiver, statusFilter, null, null);
	}

	/**
	 * 注销广播接收者
	 */
	public void unregister() {
		// Must follow register; unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		getContext().unregisterReceiver(statusReceiver);
	}

	private BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {// 时间
				// ACTION_TIME_TICK arrives once a minute, which is enough for the HH:mm display.
				updateTime();
			} else if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {// wifi信号强度
				int level = getWifiLevel();
				wifiView.setLevel(level);
			} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {// 网络连接状态
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				// Other network states leave the icon as it is; RSSI broadcasts update the level
				// again.
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					// 断开连接时显示图标
					LogUtils.logDebug("wifi disconnected");
					wifiView.setLevel(-1);
				}
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {// wifi开关
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
				// Other Wi-Fi states, such as enabling, do not change the icon.
				if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					// 关闭wifi时显示图标
					LogUtils.logDebug("wifi disabled");
					wifiView.setLevel(-1);
				}
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {// 电量信息
				int level  = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale  = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				// Clamped so the percentage cannot go above 100%.
				if(level > scale)
					level = scale;
				// For example, level 45 of scale 100 gives 0.45 and the text "45%"; the percentage
				// is truncated, not rounded.
				float percent = level * 1.0f / scale;
				batteryView.setPercent(percent);
				batteryPercentView.setText((int)(percent * 100) + "%");
			}
		}
	};

	/**
	 * 获取当前连接的WIFI信号强度，如果找不到连接，则返回-1
	 * @return WIFI信号强度级别
	 */
	private int getWifiLevel() {
		int level;
		// The layout preview has no system services, so it shows the disconnected level.
		if(isInEditMode()) {
			level = -1;
		} else {
			WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			// A null BSSID means no access point is associated, which is reported as -1.
			if(info.getBSSID()!=null) {
				// Maps the RSSI onto four levels, 0 to 3.
				int strength = WifiManager.calculateSignalLevel(info.getRssi(), 4);
				level = strength;
			} else {
				level = -1;
			}
		}
		return level;
	}

	/**
	 * 更新时间
	 */
	private void updateTime() {
		String time = timeFormat.format(new Date());
		timeView.setText(time);
	}
}
