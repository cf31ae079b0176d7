package com.dortevel.menu.support.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dortevel.menu.ZimeApp;

/**
 * One app-wide progress indicator (the print wait), shown in a window of its own at the centre of
 * the screen, so it stays while activities come and go. show and hide may be called from any
 * thread; showing twice shows it once.
 */
public class ProgressDialogManager {
    private static ProgressDialogManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar progressView;

    private ProgressDialogManager() {
    }

    public static synchronized ProgressDialogManager getInstance() {
        if (instance == null) {
            instance = new ProgressDialogManager();
        }
        return instance;
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressView != null) {
                    return;
                }
                Context context = ZimeApp.getInstance();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                                : WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                params.gravity = Gravity.CENTER;
                progressView = new ProgressBar(context);
                getWindowManager(context).addView(progressView, params);
            }
        });
    }

    public void hide() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressView == null) {
                    return;
                }
                getWindowManager(progressView.getContext()).removeViewImmediate(progressView);
                progressView = null;
            }
        });
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
