/*
 * Shows a date as yyyy-MM-dd text, and each tap opens or closes a drop-down PopupWindow that holds
 * a DateSelector. The popup and selector are built on the first tap and reused after that, and
 * each time the popup opens it loads the stored calendar into the selector. Saving copies the
 * selector's date into the calendar, updates the text, notifies the OnSaveListener and closes the
 * popup. setDate and getCalendar read and write the same calendar field.
 */
package com.dortevel.menu.support.widget.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortevel.menu.lib.utils.common.DateUtils;

import java.util.Calendar;

public class DateTextView extends TextView {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private boolean fixed;
    private Calendar calendar = Calendar.getInstance();
    private PopupWindow popup;
    private DateSelector selector;
    private OnSaveListener saveListener;

    public DateTextView(Context context) {
        super(context);
        initClickListener(context);
    }

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener(context);
    }

    public DateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener(context);
    }

    /**
     * Removes the tap handler directly, so the popup can no longer be opened from this view.
     */
    public void disable() {
        setOnClickListener(null);
        fixed = true;
    }

    private void initClickListener(final Context context) {
        if (!fixed) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the popup is open closes it instead of opening it again.
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    } else {
                        showPopup(context);
                    }
                }
            });
        }
    }


    private void showPopup(Context context) {
        if (popup == null) {
            selector = new DateSelector(context);
            popup = new PopupWindow(selector,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popup.setOutsideTouchable(true);

            selector.setCallBack(new DateSelector.SelectorCallback() {
                @Override
                public void onCancel() {
                    popup.dismiss();
                }

                @Override
                public void onSave() {
                    // Replaces the field with the Calendar returned by getDate, so getCalendar and
                    // the next popup use the saved pick.
                    calendar = selector.getDate();
                    setText(DateUtils.formatTime(DATE_FORMAT, calendar.getTimeInMillis()));
                    if (saveListener != null) {
                        saveListener.onSave(calendar);
                    }
                    popup.dismiss();
                }
            });
        }

        // Calendar.MONTH is zero-based and Calendar.DATE is the day of month, which are the forms
        // DateSelector.setDate expects.
        selector.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        popup.showAsDropDown(this);
    }

    public void setDate(long time) {
        long ms_of_day = DateUtils.getStartOfDay(time);
        calendar.setTimeInMillis(ms_of_day);
        this.setText(DateUtils.formatTime(DATE_FORMAT, ms_of_day));
    }

    /**
     * Sets the stored calendar to midnight and whole seconds in place and returns that same
     * object, so a caller who changes it also changes this view's date.
     */
    public Calendar getCalendar() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        calendar.set(year, month, day, 0, 0, 0);
        // Example: 1700000000123 divided by 1000 and multiplied by 1000 in long arithmetic gives
        // 1700000000000.
        calendar.setTimeInMillis(calendar.getTimeInMillis() / 1000 * 1000); // clear millisecond
        return calendar;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        saveListener = listener;
    }

    public static interface OnSaveListener {
        public void onSave(Calendar calendar);
    }

}
