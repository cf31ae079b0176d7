/*
 * Base fragment that links each screen to the app database helper and its hosting BaseActivity,
 * and sends user feedback through them. onAttach stores both references, so the helpers that call
 * into activity (messages, tips, titles, loading) work only while the fragment is attached.
 * Fragments that implement ThemeListener get the current theme in onStart and stay registered with
 * ThemeManager until onStop, so they receive theme changes only while started. Lifecycle callbacks
 * log through logLifecycle when the static debug flag is set, and onDestroyView dismisses the
 * activity's message.
 */
package com.dortevel.menu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.di.ComponentProvider;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.support.theme.ThemeListener;
import com.dortevel.menu.support.theme.ThemeManager;

/**
 * 所有Fragment的基类
 */
public class BaseFragment extends FixedOnActivityResultBugFragment {
    /**
     * Static and false, so every lifecycle log call is skipped unless this is changed in code; the
     * one value is shared by all subclasses.
     */
    private static boolean debug = false;

    // 仓储
    public MenuDBHelper dbHelper;

    // 所属的Activity
    public BaseActivity activity;

    // Toast容器，复用Toast视图，避免重复创建
    private Toast toast;
    /**
     * Set together with toast on the first showToast call and reused by every later call.
     */
    private TextView toastText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (debug) {
            logLifecycle("onAttach");
        }

        // 仓储
        dbHelper = ZimeApp.getDbHelper();
        // 所属Activity
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (debug) {
            logLifecycle("onCreate");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (debug) {
            logLifecycle("onCreateView");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (debug) {
            logLifecycle("onStart");
        }

        // 应用主题
        int theme = Config.getTheme();

        // The current theme is pushed before registering, so the fragment is styled even if no
        // change event arrives; each registration here is paired with the removeListener call in
        // onStop.
        if (this instanceof ThemeListener) {
            ((ThemeListener) this).onThemeChanged(theme);
            ThemeManager.getInstance().addListener((ThemeListener) this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (debug) {
            logLifecycle("onResume");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (debug) {
            logLifecycle("onPause");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (debug) {
            logLifecycle("onStop");
        }

        if (this instanceof ThemeListener) {
            ThemeManager.getInstance().removeListener((ThemeListener) this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (debug) {
            logLifecycle("onDetach");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (debug) {
            logLifecycle("onDestroyView");
        }

        // Clears whatever message the host activity shows, through activity.dismissMessage, when
        // this fragment's view goes away.
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (debug) {
            logLifecycle("onDestroy");
        }
    }

    // 显示Toast信息框
    public void showToast(String message) {
        // The first call inflates the toast layout and builds a centred, long-duration Toast.
        // Later calls only change the text, so messages replace each other in one toast view
        // instead of creating new toasts.
        if (toast == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.toast, null);
            toastText = (TextView) view.findViewById(R.id.tv_info);
            toastText.setText(message);

            toast = new Toast(getActivity());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
        } else {
            toastText.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public void showToastRes(int resId) {
        showToast(getResources().getString(resId));
    }

    public void dismissToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public void showMessage(String message) {
        activity.showMessage(message);
    }

    public void showMessageRes(int resId) {
        showMessage(getResources().getString(resId));
    }

    // 显示提示信息框
    public void showTip(String message) {
        activity.showMessageSticky(message);
    }

    public void setTitleAnimated(String title, boolean animate) {
        activity.showResult(title, animate);
    }

    // 显示提示框
    public void showTipRes(int resId) {
        showTip(getResources().getString(resId));
    }

    // 显示标题文本
    public void showTitle(String title) {
        activity.hideMessageWithText(title);
    }

    public void setTitle(CharSequence title) {
        activity.showWarning(title);
    }

    public void showTitleRes(int resId) {
        showTitle(getResources().getString(resId));
    }

    /**
     * Uses the exception's message when it has text; a null or empty message falls back to the
     * full stack trace from NumberParser.stackTraceToString, so an empty title is never shown.
     */
    public void showException(Throwable throwable) {
        String message = throwable.getMessage();
        if (TextUtils.isEmpty(message)) {
            showTitle(NumberParser.stackTraceToString(throwable));
        } else {
            showTitle(message);
        }
    }

    public void dismissLoading() {
        activity.dismissMessage();
    }

    public void setBackListener(View.OnClickListener listener) {
        activity.setOnConfirmListener(listener);
    }

    /**
     * Fragment内的替换.
     *
     * @param containerId 需要替换的容器控件
     */
    protected void replaceChildFragment(Fragment fragment, int containerId) {
        // Uses the child fragment manager, so containerId must be a view inside this fragment's
        // own layout; the class name is the tag, so findFragmentByTag with that name finds the
        // fragment.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.replace(containerId, fragment, fragment.getClass().getName());
        // commitAllowingStateLoss lets the replace run after the host state has been saved, where
        // commit would throw; in that case the change can be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    public AppComponent getRepository() {
        return ((ZimeApp) getActivity().getApplication()).getAppComponent();
    }

    /**
     * 获取要使用的服务
     */
    protected <C> C getService(Class<C> serviceClass) {
        // The host activity must implement ComponentProvider and its component must be an instance
        // of serviceClass; otherwise a cast throws ClassCastException.
        return serviceClass.cast(((ComponentProvider) getActivity()).getComponent());
    }

    // 结束当前Fragment所属Activity
    protected void finishActivity() {
        getActivity().finish();
    }

    protected void logLifecycle(String log) {
        // Keeps only the simple class name, e.g. "com.dortevel.menu.ui.ProgressFragment" gives
        // "ProgressFragment onStart".
        String[] class_names = getClass().getName().split("\\.");
        Log.d("zime-lifecycle", String.format("%s %s", class_names[class_names.length - 1], log));
    }
}
