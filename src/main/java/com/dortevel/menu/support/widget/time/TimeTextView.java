/*
 * Keeps the shown time in one Calendar and lets the user edit it in a popup. The first click
 * builds the TimeSelector and its PopupWindow once. Each opening loads the Calendar's fields into
 * the selector, and the selector's save callback writes its time back through setDate, which also
 * updates the text. A click while the popup is showing closes it.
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

/**
 * Text view showing a yyyy-MM-dd HH:mm time; a click opens a TimeSelector popup below it, and
 * saving there changes the time shown. A disabled view does not open the popup.
 */
public class TimeTextView extends TextView {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Starts at the current time, but the text stays empty until setDate is called.
     */
    private Calendar calendar = Calendar.getInstance();
    private PopupWindow popup;
    private TimeSelector selector;

    public TimeTextView(Context context) {
        super(context);
        initClickListener(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener(context);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener(context);
    }

    private void initClickListener(final Context context) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                } else {
                    showPopup(context);
                }
            }
        });
    }

    private void showPopup(Context context) {
        if (popup == null) {
            selector = new TimeSelector(context);
            popup = new PopupWindow(selector,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            selector.setCallBack(new TimeSelector.SelectorCallback() {
                @Override
                public void onCancel() {
                    popup.dismiss();
                }

                @Override
                public void onSave() {
                    // setDate cuts the selector's time down to the minute before showing it.
                    setDate(selector.getTime().getTimeInMillis());
                    popup.dismiss();
                }
            });
        }
        // Loaded on every opening, so edits that were not saved when the popup was cancelled do
        // not carry over.
        selector.setTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        popup.showAsDropDown(this);
    }

    /**
     * Shows the time to the minute; seconds and milliseconds are dropped.
     */
    public void setDate(long time) {
        calendar.setTimeInMillis(time);
        // Example: 10:15:42.500 becomes 10:15:00.000, so getDate matches the text.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        setText(DateUtils.formatTime(TIME_FORMAT, calendar.getTimeInMillis()));
    }

    /**
     * The time shown, as the view's own Calendar.
     */
    public Calendar getDate() {
        // Changing the returned object changes the stored time but not the text, and the next
        // popup opens on it.
        return calendar;
    }
}
