/*
 * A dialog-styled activity that binds to DownloadApkService and shows its download progress. Once
 * the service connects, a ProgressUpdater runs every 200 ms on the main-thread handler. It reads
 * the downloaded and total byte counts from the service and updates the bar, the percentage and
 * the megabyte labels. Polling continues until the service reports an error, the two counts are
 * equal, or the activity is destroyed. Cancel stops the service, while a tap on the background
 * only closes the dialog.
 */
package com.dortevel.menu.ui.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.service.DownloadApkService;
import com.dortevel.menu.ui.BaseActivity;

import java.util.Locale;

public class DownloadApkDialog extends BaseActivity {
	public static Intent newIntent() {
		return new Intent(ZimeApp.getInstance(), DownloadApkDialog.class);
	}

	private TextView progressNumberView;
	private TextView progressPercentView;
	private ProgressBar progressBar;

	private Handler handler = new Handler();
	/**
	 * Cleared in onDestroy so that ProgressUpdater stops rescheduling itself.
	 */
	private boolean isActive = true;

	private boolean isBound = false; // 界面是否已与服务绑定
	private DownloadApkService downloadService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_version_dialog2);
		setFinishOnTouchOutside(false);
		initViews();
		bindDownloadService();
	}

	private void initViews() {
		progressNumberView = (TextView)findViewById(R.id.progress_number);
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		progressPercentView = (TextView)findViewById(R.id.progress_percentage);


	}

	public void onCancelClick(View view) {
		// Stops the bound service instance if one is connected; otherwise the service is stopped
		// by its intent.
		if (downloadService != null)
			downloadService.stopSelf();
		else
			stopService(new Intent(this, DownloadApkService.class));
		finish();
	}

	/**
	 * Closes the dialog without stopping the service.
	 */
	public void onBgClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		// Unbinding happens only after a connection has set isBound.
		unbindDownloadService();
	}

	private String formatMegabytes(int bytes) {
		// Converts bytes to megabytes with two decimals; for example 5242880 gives "5.00".
		return String.format(Locale.getDefault(), "%.02f", bytes / 1024f / 1024f);
	}

	private void bindDownloadService() {
		Intent serviceIntent = new Intent(this, DownloadApkService.class);
		serviceIntent.setAction("com.dortevel.mango.DOWNLOAD_APP");
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unbindDownloadService() {
		if (isBound) {
			unbindService(serviceConnection);
			isBound = false;
		}
	}

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override public void onServiceConnected(ComponentName name, IBinder binder) {
			downloadService = ((DownloadApkService.DownloadBinder)binder).getService();
			// The first poll runs 200 ms after the connection; isBound is set so onDestroy will
			// unbind.
			handler.postDelayed(new ProgressUpdater(), 200);
			isBound = true;
		}

		@Override public void onServiceDisconnected(ComponentName name) {
			downloadService = null;
		}
	};

	class ProgressUpdater implements Runnable {
		@Override public void run() {
			LogUtils.logDebug("on run");
			int downloadedBytes = downloadService.getDownloadedBytes();
			int totalBytes = downloadService.getTotalBytes();
			// The maximum is set before the progress so that the progress is measured against the
			// current total.
			progressBar.setMax(totalBytes);
			progressBar.setProgress(downloadedBytes);
			if (totalBytes == -1) { // 下载出错
				ToastUtils.showShortToast(R.string.toast_download_error);
				LogUtils.logDebug("download error!");
				finish();
			} else if (totalBytes == -2) { // 等待下载
				LogUtils.logDebug("waiting for downloading...");
				if (isActive)
					handler.postDelayed(new ProgressUpdater(), 200);
			} else if (downloadedBytes == totalBytes) {
				// Equal counts mean the download has finished, so the dialog closes on its own.
				LogUtils.logDebug("download completed!");
				finish();
			} else {
				// For example, 1048576 of 4194304 bytes shows "25%" and "1.00M/4.00M".
				progressPercentView.setText((int)(downloadedBytes * 100.0F / totalBytes) + "%");
				progressNumberView.setText(
						formatMegabytes(downloadedBytes) + "M/" + formatMegabytes(totalBytes) + "M");
				if (isActive)
					handler.postDelayed(new ProgressUpdater(), 200);
			}
		}
	}
}
