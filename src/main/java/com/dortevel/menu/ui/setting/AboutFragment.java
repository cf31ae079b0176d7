/*
 * A settings page that shows the installed version name and hosts two inline sub-pages, release
 * notes and a help page loaded from a bundled HTML asset, each inflated lazily from a ViewStub.
 * Opening a sub-page hides the main view, and the sub-page's close button brings it back. The
 * update check opens the download progress dialog directly when DownloadApkService reports a
 * download in progress. Otherwise it sends a version-detection request and, depending on the
 * reply, opens the upgrade screen, briefly shows an up-to-date notice, or shows the error message.
 */
package com.dortevel.menu.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.lib.utils.common.SystemUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.others.DetectVersionRequest;
import com.dortevel.menu.model.cloud.others.DetectVersionResponse;
import com.dortevel.menu.service.DownloadApkService;
import com.dortevel.menu.ui.BaseFragment;

public class AboutFragment extends BaseFragment implements View.OnClickListener {

	/** 检测版本更新 */
	private LinearLayout uploadingInfoLayout; // 检测更新提示框
	/**
	 * The stubs stay in place until first use; the matching layouts stay null until then, and
	 * onClick relies on that null to choose between inflating and re-showing.
	 */
	private ViewStub helpStub;
	private ViewStub newVersionStub;
	private LinearLayout mainView;
	private LinearLayout helpLayout;
	private LinearLayout newVersionLayout;
	private TextView latestVersionView; // 当前版本已是最新提示框

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_about_layout, container, false);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		newVersionStub = (ViewStub) view.findViewById(R.id.vstub_new);
		helpStub = (ViewStub) view.findViewById(R.id.vstub_help);

		mainView = (LinearLayout) view.findViewById(R.id.ll_main_view);
		// The main view is made visible each time this view is created, so a new view always
		// starts on the main page.
		mainView.setVisibility(View.VISIBLE);
		// 检测版本更新
		uploadingInfoLayout = (LinearLayout) view.findViewById(R.id.ll_uploading_version_info);
		latestVersionView = (TextView) view.findViewById(R.id.tv_latest_version);
		ImageView ivRedCircle = (ImageView) view.findViewById(R.id.iv_red_circle);
		// The static flag is read only here, so the red dot does not change until the view is
		// built again.
		if (DownloadApkService.hasNewVersion) { // 有新版本时显示红点
			ivRedCircle.setVisibility(View.VISIBLE);
		} else {
			ivRedCircle.setVisibility(View.GONE);
		}
		// 获取版本名
		TextView tvVersionName = (TextView) view.findViewById(R.id.tv_version_name);
		PackageManager manager;
		// If the package info can't be read, the version label keeps its layout text and the page
		// still loads.
		try {
			String packageName = getActivity().getPackageName();
			manager = getActivity().getPackageManager();
			String versionName = manager.getPackageInfo(packageName, 0).versionName;
			tvVersionName.setText(versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		view.findViewById(R.id.tv_version_update).setOnClickListener(this);
		view.findViewById(R.id.tv_version_new).setOnClickListener(this);
		view.findViewById(R.id.tv_version_help).setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_version_update:
			checkUpdate();
			break;
		case R.id.tv_version_new:
			mainView.setVisibility(View.GONE);
			// A ViewStub can be inflated only once, so later taps just re-show the layout kept in
			// newVersionLayout.
			if (newVersionLayout == null) {
				showNewVersion();
			} else {
				newVersionLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_version_help:
			mainView.setVisibility(View.GONE);
			if (helpLayout == null) {
				showHelp();
			} else {
				helpLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	private void showNewVersion() {
		// Inflating replaces the stub with its layout, and the layout container is then looked up
		// inside the returned view.
		View inflate = newVersionStub.inflate();
		newVersionLayout = (LinearLayout) inflate.findViewById(R.id.ll_version_new);
		inflate.findViewById(R.id.tv_new_close).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				newVersionLayout.setVisibility(View.GONE);
				mainView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showHelp() {
		View inflate = helpStub.inflate();
		helpLayout = (LinearLayout) inflate.findViewById(R.id.ll_version_help);
		// 加载网页
		WebView webView = (WebView) inflate.findViewById(R.id.web_view);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(false);
		settings.setBuiltInZoomControls(true); // 提供缩放控制
		settings.setSupportZoom(false); // 禁止改变缩放比例
		webView.setHapticFeedbackEnabled(false);
		// The help page comes from the app's assets, so it needs no network.
		webView.loadUrl("file:///android_asset/help.html");
		inflate.findViewById(R.id.tv_help_close).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				helpLayout.setVisibility(View.GONE);
				mainView.setVisibility(View.VISIBLE);
			}
		});
	}

	// //////////////////////////////// 检测版本更新 ///////////////////////////////////
	private void checkUpdate() {
		// 在下载状态时不发出请求,直接进入下载进度界面
		if (DownloadApkService.hasNewVersion && DownloadApkService.isDownloading) {
			// While a download is running, no new request is sent; the user goes straight to its
			// progress.
			startActivity(DownloadApkDialog.newIntent());
		} else {
			uploadingInfoLayout.setVisibility(View.VISIBLE);
			// Keeps the hosting activity open during the check, even if the user touches outside
			// it.
			getActivity().setFinishOnTouchOutside(false);
			try {
				PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
						getActivity().getPackageName(), 0);
				// The installed versionCode is sent so the server can decide whether a newer build
				// exists.
				detectVersion(packageInfo.packageName, packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void detectVersion(String packageName, int localVersionCode) {
		// The request carries the signature digest returned by SystemUtils.getSignatureMd5
		// alongside the package name and version code.
		new DetectVersionRequest(packageName, localVersionCode).setSignature(
				SystemUtils.getSignatureMd5(getContext())).execute(
				new PostTask.OnPostListener() {
					@Override public void onFail(ResponseError error) {
						// Both notices are hidden before the error is shown, so none is left on
						// screen.
						latestVersionView.setVisibility(View.GONE);
						uploadingInfoLayout.setVisibility(View.GONE);
						showMessage(error.getMessage());
					}

					@Override public void onSuccess(Response response) {
						DetectVersionResponse versionResponse = (DetectVersionResponse) response;
						// The progress notice is hidden first, whichever branch follows.
						uploadingInfoLayout.setVisibility(View.GONE);
						if (versionResponse.isSuccess()) { // 检测到新版本
							// The answer can come after the user has left this page; the upgrade
							// screen then stays closed.
							if (getActivity() != null) {
								startActivity(SelectVersionUpgradeActivity.intent(
										versionResponse.version,
										versionResponse.version_name,
										versionResponse.apkurl,
										versionResponse.intro));
							}
						} else if (versionResponse.resultCode == 1016) { // 当前已是最新版本
							latestVersionView.setVisibility(View.VISIBLE);
							// The up-to-date notice hides itself after 3000 ms.
							latestVersionView.postDelayed(new Runnable() {
								@Override public void run() {
									latestVersionView.setVisibility(View.GONE);
								}
							}, 3000L);
						} else { // 检测失败
							showMessage(versionResponse.getMessage());
						}
					}
				});
	}
}
