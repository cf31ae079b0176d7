/*
 * Base for the app's activities. It applies the configured theme and immersive full-screen mode,
 * computes a layout scale from the screen size, and hosts overlay views, a reused toast and a
 * progress/message view on the window's decor view. Lifecycle callbacks pair up resources: the
 * theme listener is added in onStart and removed in onStop. Second-screen monitoring starts in
 * onResume and stops in onStop, and the presentation is dismissed in onPause. User interaction
 * resets the app's lock timer, and touch-up events reset click state.
 */
package com.dortevel.menu.ui;

import android.app.ActivityManager;
import android.app.Presentation;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxFragmentActivity;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.di.ActivityModule;
import com.dortevel.menu.lib.utils.autolayout.AutoFrameLayout;
import com.dortevel.menu.lib.utils.autolayout.AutoLayout;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.SystemUiHelper;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.print.api.PrintDispatcher;
import com.dortevel.menu.support.secondary.DualScreenManager;
import com.dortevel.menu.support.theme.ThemeListener;
import com.dortevel.menu.support.theme.ThemeManager;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.support.widget.ProgressDialogView;
import com.dortevel.menu.ui.secondary.OrderDisplayPresentation;

import java.util.List;

public class BaseActivity extends RxFragmentActivity implements OverlayHost {
	/**
	 * Off by default; when true, each lifecycle callback logs through logLifecycle.
	 */
	private static boolean logLifecycle = false; // 是否记录生命周期
	private Toast toast;
	private TextView toastText;
	protected MenuDBHelper dbHelper;
	/**
	 * Created in onCreate on the decor view; the message methods below all forward to it, so they
	 * must not run before onCreate.
	 */
	private ProgressDialogView messageHelper;
	/**
	 * Stays null below API 17 (JELLY_BEAN_MR1), which is why every use checks for null.
	 */
	private DualScreenManager dualScreenManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (logLifecycle) logLifecycle("onCreate");
		// 设置Activity风格
		switch (Config.getTheme()) {
			// The theme is set here in onCreate, before a subclass sets its content view; any mode
			// other than DARK uses the normal style.
			case ThemeMode.DARK:
				setTheme(R.style.theme_offline);
				break;
			default:
				setTheme(R.style.theme_normal);
				break;
		}
		// 全屏显示
		SystemUiHelper.applyImmersive(getWindow().getDecorView());
		SystemUiHelper.reapplyOnLayout(getWindow().getDecorView());
		// 初始化数据库
		dbHelper = ZimeApp.getDbHelper();
		// 设置Activity视觉效果
		initScreenRatio();
		messageHelper = new ProgressDialogView(this, getWindow().getDecorView());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			dualScreenManager = new DualScreenManager(this);
		}
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// AutoLayout gets the first chance to create each tag; a null result means normal
		// inflation is used.
		View view = AutoLayout.createView(name, context, attrs);
		if (view == null) {
			view = super.onCreateView(parent, name, context, attrs);
		}
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (logLifecycle) {
			logLifecycle("onResume");
		}
		// 打开第二显示屏幕数据监听器
		if (dualScreenManager != null) {
			// Monitoring starts before the second screen is refreshed, so the presentation is
			// chosen again on every resume.
			dualScreenManager.startMonitoring();
			updateSecondaryScreen();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean isFocus) {
		super.onWindowFocusChanged(isFocus);
		// Whenever focus returns, immersive mode is applied again.
		if (isFocus) {
			//auto full screen when focus is true
			SystemUiHelper.applyImmersive(getWindow().getDecorView());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (logLifecycle) logLifecycle("onStart");
		// 注册换肤监听器
		int theme = Config.getTheme();
		// Pushes the current theme to the activity before registering, so it matches the
		// configuration even if the theme changed while it was stopped; onStop removes the same
		// listener.
		if (this instanceof ThemeListener) {
			((ThemeListener) this).onThemeChanged(theme);
			ThemeManager.getInstance().addListener((ThemeListener) this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (logLifecycle) logLifecycle("onStop");
		// 注销换肤监听器
		if (this instanceof ThemeListener) {
			ThemeManager.getInstance().removeListener((ThemeListener) this);
		}
		// 关闭第二显示屏幕数据监听器
		if (dualScreenManager != null) {
			dualScreenManager.stopMonitoring();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (logLifecycle) logLifecycle("onPause");
		// Clears click state and cancels this activity's toast when it leaves the foreground.
		ViewClicks.reset(this);
		dismissToast();
		// 取消显示打印等待提示
		if (!isTopActivity()) {
			// Print progress is hidden only when this activity is not the top activity of the
			// running task, as isTopActivity reports.
			PrintDispatcher.hideProgress();
		}
		if (dualScreenManager != null) {
			// The presentation is dismissed on every pause and chosen again by
			// updateSecondaryScreen on the next resume.
			dualScreenManager.dismissPresentation();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (logLifecycle) logLifecycle("onDestroy");
		dismissMessage();
	}

	/**
	 * 定时重置当前环境锁定定时器
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Any key, touch or trackball interaction with this activity restarts the app-wide lock
		// timer.
		ZimeApp.getInstance().resetLockTimer();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 屏蔽软键盘的enter作用
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Consumes every ENTER key event, down and up, so no view receives it; other keys go
			// through normal dispatch.
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * Stores the density and a width-based scale in Global: width divided by density and then by
	 * 1024 for width/height ratios of at least 0.75, or by 1280 for ratios from 0.625 up to 0.75.
	 * For example, 1536 px at density 1.5 gives 1536 / 1.5 / 1024 = 1.0. Lower ratios leave
	 * Global.ratio unchanged.
	 */
	private void initScreenRatio() {
		Global.density = SystemInfo.getDensity();
		int screenWidth = DensityUtils.getScreenWidth(this);
		int screenHeight = DensityUtils.getScreenHeight(this);
		float screenRatio = screenWidth * 1f / screenHeight;
		if (screenRatio >= 0.75) {
			Global.ratio = screenWidth * 1f / Global.density / 1024f;
		} else if (screenRatio >= 0.625) {
			Global.ratio = screenWidth * 1f / Global.density / 1280f;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is handled; the event is always passed on to super afterwards.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 重置点击事件状态
				ViewClicks.reset(this);
				// 点击屏幕任意位置隐藏虚拟按键
				SystemUiHelper.applyImmersive(getWindow().getDecorView());
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void addView(BaseOverlayView overlayView) {
		// Hides the message view first; the overlay then fills the whole decor view.
		messageHelper.hide();
		AutoFrameLayout.LayoutParams lp = new AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.MATCH_PARENT, AutoFrameLayout.LayoutParams.MATCH_PARENT);
		((FrameLayout) getWindow().getDecorView()).addView(overlayView.getView(), lp);
	}

	@Override
	public void removeView(BaseOverlayView overlayView) {
		FrameLayout rootLayout = (FrameLayout) getWindow().getDecorView();
		// Matches by tag identity (==), not equals, and removes only the first match. The break is
		// needed because the loop caches the child count and removal shifts later children down.
		for (int i = 0, size = rootLayout.getChildCount(); i < size; i++) {
			View childView = rootLayout.getChildAt(i);
			if (childView.getTag() == overlayView.getTag()) {
				rootLayout.removeViewAt(i);
				break;
			}
		}
	}

	// 显示Toast系统提示
	public void showToast(final String text) {
		// The Toast and its inflated layout are created on first use and reused afterwards, so a
		// later call only replaces the text and shows the same toast again.
		if (toast == null) {
			// 自定义Toast弹出框
			View view = View.inflate(this, R.layout.toast, null);
			toastText = (TextView) view.findViewById(R.id.tv_info);
			// 显示本体内容
			toastText.setText(text);
			// 设置Toast,居中，显示时间
			toast = new Toast(this);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(view);
		} else {
			toastText.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.show();
	}

	// 显示Toast系统提示(传入资源ID的方式)
	public void showToastResource(int id) {
		showToast(getResources().getString(id));
	}

	// 隐藏Toast
	public void dismissToast() {
		// Does nothing if no toast has been created yet.
		if (toast != null) {
			toast.cancel();
		}
	}

	public void showMessage(String title) {
		messageHelper.showLoading(title);
	}

	public void showMessageResource(int id) {
		showMessage(getResources().getString(id));
	}

	public void showMessageSticky(String title) {
		// A sticky message goes through showResult with succeed set to true.
		messageHelper.showResult(title, true);
	}

	public void showResult(String content, boolean succeed) {
		messageHelper.showResult(content, succeed);
	}

	public void showMessageStickyResource(int id) {
		showMessageSticky(getResources().getString(id));
	}

	public void hideMessageWithText(String text) {
		// Shows the text as a failure result on the message view.
		messageHelper.showFailure(text);
	}

	public void showWarning(CharSequence message) {
		messageHelper.showWarning(message);
	}

	public void hideMessageResource(int id) {
		hideMessageWithText(getResources().getString(id));
	}

	public void dismissMessage() {
		messageHelper.hideContent();
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		messageHelper.setOnConfirmListener(listener);
	}

	/**
	 * 根据类型，获取第二显示屏幕Presentation
	 */
	public Presentation getPresentation(int type) {
		if (dualScreenManager != null) {
			// switchPresentation picks the presentation for the given type; without a manager
			// (below API 17), null is returned.
			return dualScreenManager.switchPresentation(type);
		} else {
			return null;
		}
	}

	/**
	 * 切换第二显示屏幕数据
	 */
	public void updateSecondaryScreen() {
		if (dualScreenManager != null) {
			Presentation presentation;
			// TYPE_ADVERTISE is used only when isSessionActive holds and image URLs are configured.
			// Otherwise TYPE_MENU is used, which must be an OrderDisplayPresentation, with
			// display type TYPE_ORDER.
			if (isSessionActive() && !SettingInfo.getDualImageUrls().isEmpty()) {
				presentation = getPresentation(DualScreenManager.TYPE_ADVERTISE);
			} else {
				presentation = getPresentation(DualScreenManager.TYPE_MENU);
				if (presentation != null) {
					((OrderDisplayPresentation) presentation).setDisplayType(OrderDisplayPresentation.TYPE_ORDER);
				}
			}
			DualScreenManager.showPresentation(presentation);
		}
	}

	protected boolean isTopActivity() {
		boolean isTopActivity = false;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks for at most one running task and compares its top activity's class name with this
		// instance's full class name, so a subclass matches only its own class.
		List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
		if (runningTaskInfo != null) {
			if (runningTaskInfo.size() > 0) {
				ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
				if (getClass().getName().equals(componentInfo.getClassName())) {
					isTopActivity = true;
				}
			}
		}
		return isTopActivity;
	}

	protected void replaceFragment(int containerViewId, Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerViewId, fragment);
		// commitAllowingStateLoss lets the replacement run even after the activity state has been
		// saved; the change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	protected AppComponent getAppComponent() {
		return ((ZimeApp) getApplication()).getAppComponent();
	}

	protected ActivityModule getActivityModule() {
		// A new ActivityModule is created on every call.
		return new ActivityModule(this);
	}

	private boolean isSessionActive() {
		// A session counts as active only with a non-empty access token, a shop ID other than -1
		// and the screen not locked.
		return !TextUtils.isEmpty(UserInfo.getAccessToken())
				&& ShopInfo.getShopID() != -1
				&& !SystemInfo.isLockScreen();
	}

	protected void logLifecycle(String message) {
		// Splits the full class name on dots to log only the last segment: a.b.HomeActivity with
		// onStart logs "HomeActivity onStart" under the tag app-lifecycle.
		String[] classNames = getClass().getName().split("\\.");
		Log.d("app-lifecycle", String.format("%s %s", classNames[classNames.length - 1], message));
	}
}
