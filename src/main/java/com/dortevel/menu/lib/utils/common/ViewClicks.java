/*
 * View helpers around one shared value, lastClickTime. isFastClick compares and updates it,
 * markClick and markTouch only update it, and reset clears it, all synchronized on the class. The
 * rest are stateless: RxBinding click streams, inflation, a broadcast limited to this package,
 * soft keyboard control, keypad-style editing of a field whose keyboard is turned off, and sizing
 * a ListView to its content. Several methods are aliases that forward to one implementation, so
 * behaviour changes belong in the target method.
 */
package com.dortevel.menu.lib.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

/**
 * View helpers: click streams, a fast-click guard, the soft keyboard, on-screen keypad input and
 * list measuring.
 */
public final class ViewClicks {

    /** Two taps closer than this count as one. */
    private static final long FAST_CLICK_MILLIS = 500;
    /** Broadcast sent when the cookbooks on this device have changed. */
    public static final String ACTION_MENU_CHANGED = "com.dortevel.menu.ACTION_MENU_CHANGED";

    /**
     * Uptime in ms of the last recorded tap. 0 means none, which isFastClick treats as not fast.
     */
    private static long lastClickTime;

    private ViewClicks() {
    }

    public static Observable<Void> clicks(View view) {
        return RxView.clicks(view);
    }

    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return View.inflate(context, layoutId, root);
    }

    /** True when this tap follows the last recorded one too closely; the tap is recorded. */
    public static synchronized boolean isFastClick() {
        // Uptime does not jump when the wall clock is set. Example: taps at 1000 and 1400 differ
        // by 400 < 500, so the second is fast. A third tap at 1950 compares with 1400 (550) and is
        // not fast, because the fast tap also moved the time.
        long now = SystemClock.uptimeMillis();
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickTime = now;
        return fast;
    }

    /** Records a tap for the next isFastClick check. */
    public static synchronized void markClick(Context context) {
        lastClickTime = SystemClock.uptimeMillis();
    }

    public static void markTouch(Context context) {
        markClick(context);
    }

    /** Forgets the last tap, so the next one is never taken as fast. */
    public static synchronized void reset(Context context) {
        lastClickTime = 0;
    }

    public static void notifyMenuChanged(Context context) {
        // setPackage limits delivery to receivers inside this app's package.
        context.sendBroadcast(new Intent(ACTION_MENU_CHANGED).setPackage(context.getPackageName()));
    }

    /** Scale of the display density, as a whole number. */
    public static int getScale(Context context) {
        // Rounds the density factor, so 1.5 becomes 2 and 0.75 becomes 1.
        return Math.round(context.getResources().getDisplayMetrics().density);
    }

    public static void hideKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the window token, so any attached view of the window will do. That is
            // why hideSoftInput(Activity) can fall back to the decor view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view.getContext(), view);
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboard(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showKeyboard(Context context, View view) {
        // Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // marks the request as not an explicit user action.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void showSoftKeyboard(Context context, View view) {
        showKeyboard(context, view);
    }

    /** The field keeps focus and cursor but never opens the soft keyboard (input comes from a keypad). */
    public static void disableSoftInput(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    public static void bindInput(EditText editText) {
        disableSoftInput(editText);
    }

    public static void preventFastClick(EditText editText) {
        disableSoftInput(editText);
    }

    /** Deletes the character before the cursor (or the selection). */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A negative selection start means the field has no cursor, so the end of the text is used
        // instead.
        if (start < 0) {
            start = end = editText.length();
        }
        // A selection is deleted whole. min and max are needed because the selection start may lie
        // after its end.
        if (start != end) {
            editText.getText().delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            // With no selection, one character before the cursor goes, and nothing happens at
            // position 0. For example, "123" with the cursor at 3 becomes "12".
            editText.getText().delete(start - 1, start);
        }
    }

    public static void deleteChar(EditText editText) {
        backspace(editText);
    }

    public static void deleteLast(EditText editText) {
        backspace(editText);
    }

    /** Total height of all rows plus dividers, measured at the list's width. */
    public static int measureHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Once the list is laid out, rows are measured AT_MOST its width, so text wraps as it will
        // on screen. Before layout the width is 0 and rows get UNSPECIFIED, taking their natural
        // width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so a fresh row view is built for every position just to be
            // measured. The cost grows with the adapter's count.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // Dividers sit only between rows. Three 50px rows with 1px dividers give 150 + 2 = 152,
        // plus the list's top and bottom padding. An empty adapter gives only the padding.
        total += listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        return total + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    public static int getListViewHeight(ListView listView) {
        return measureHeight(listView);
    }

    /** Sizes the list to show all its rows (for a list inside a scrolling parent). */
    public static void refreshListView(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without layout params there is no height to set, so the list is left unchanged.
        if (params == null) {
            return;
        }
        params.height = measureHeight(listView);
        // Setting the params again is what requests a new layout with the new height.
        listView.setLayoutParams(params);
    }
}
