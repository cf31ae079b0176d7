/*
 * Shows toasts from any thread. Every public overload funnels into show, which builds the toast at
 * once on the main thread and otherwise posts the work to the main-looper Handler. makeToast
 * builds each toast from the context held by AppContextHolder. Resource-id overloads resolve the
 * string on the calling thread before any posting.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dortevel.menu.lib.utils.AppContextHolder;

/**
 * Toasts shown on the main thread, whatever thread asks.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so posted runnables always run on the main
     * thread, whichever thread first uses this class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToast(int resId) {
        showShortToast(getContext().getString(resId));
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showLongToast(int resId) {
        showLongToast(getContext().getString(resId));
    }

    /** A centred toast with large text. */
    public static void showLargeToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG, true);
    }

    public static void showLargeToast(int resId) {
        showLargeToast(getContext().getString(resId));
    }

    private static Context getContext() {
        return AppContextHolder.getContext();
    }

    private static void show(final CharSequence text, final int duration, final boolean large) {
        // Comparing loopers means a caller already on the main thread shows the toast
        // synchronously, without a post. Any other thread, with or without a looper, is
        // redirected.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(text, duration, large).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    makeToast(text, duration, large).show();
                }
            });
        }
    }

    private static Toast makeToast(CharSequence text, int duration, boolean large) {
        Context context = getContext();
        Toast toast = Toast.makeText(context, text, duration);
        // For the large variant the default view is replaced by a TextView at 28sp with 24dp
        // padding, converted to px through DensityUtils, and the toast is centred. Only this
        // custom view is displayed.
        if (large) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            view.setTextColor(0xFFFFFFFF);
            view.setBackgroundColor(0xCC000000);
            int padding = DensityUtils.dpToPx(context, 24);
            view.setPadding(padding, padding, padding, padding);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }
}
