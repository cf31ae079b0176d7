/*
 * Builds the business-day settlement dialog and exposes its three action buttons, two time pickers
 * and one date picker to a caller. inflate sets the content layout and binds every widget, so it
 * must run before any listener setter, updateButtonStates, setDates or getter, since all of them
 * touch those fields. The caller registers callbacks, pushes the begin, end and current dates in
 * with setDates, enables or disables widgets with updateButtonStates, and reads the chosen values
 * back as epoch milliseconds.
 */
package com.dortevel.menu.mvp.vus.business;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.DialogView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.time.DateTextView;
import com.dortevel.menu.support.widget.time.TimeTextView;

import java.util.Calendar;

/**
 * 日结/营业日选项界面
 * 
 */
public class DailySettleView extends DialogView {

    private Button businessDayButton;
    private Button lastDayButton;
    private Button reverseDayButton;
    private TimeTextView beginTimeView;
    private TimeTextView endTimeView;
    private DateTextView dateView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent dialog is inflated first, and getView is read only after the content layout
        // is set, so the lookups in bindViews find this layout's widgets.
        super.inflate(inflater, parent);
        setContentLayout(R.layout.business_daily_settle);
        bindViews(getView());
    }

    private void bindViews(View view) {
        businessDayButton = (Button) view.findViewById(R.id.business_day_tv);
        lastDayButton = (Button) view.findViewById(R.id.last_business_day);
        reverseDayButton = (Button) view.findViewById(R.id.reverse_business_day);
        beginTimeView = (TimeTextView) view.findViewById(R.id.begin_tv);
        endTimeView = (TimeTextView) view.findViewById(R.id.end_tv);
        dateView = (DateTextView) view.findViewById(R.id.date_tv);
        // 设置颜色与标题文字
        setTitleStylePrimary();
        setTitleRes(R.string.subtitle_settle_business_day);
    }

    /** 保存日期的回调 */
    public void setDateSavedListener(final ValueCallback<Calendar> callback) {
        // Each saved Calendar is forwarded to the callback as received.
        dateView.setOnSaveListener(calendar -> callback.accept(calendar));
    }

    /** 前一营业日点击回调 */
    public void setLastDayClickListener(final ValueCallback<View> callback) {
        // A later call replaces the earlier callback, because a View holds a single click
        // listener; the same holds for the other two button setters.
        lastDayButton.setOnClickListener(view -> callback.accept(view));
    }

    /** 全天反结点击回调 */
    public void setReverseDayClickListener(final ValueCallback<View> callback) {
        reverseDayButton.setOnClickListener(view -> callback.accept(view));
    }

    /** 日结点击回调 */
    public void setBusinessDayClickListener(final ValueCallback<View> callback) {
        businessDayButton.setOnClickListener(view -> callback.accept(view));
    }

    /**
     * The branches are checked in order, so passing true for both flags takes the origin-day
     * branch. That branch leaves businessDayButton, endTimeView and dateView in whatever state the
     * layout or an earlier call gave them.
     */
    public void updateButtonStates(boolean isOriginDay, boolean isCurrentDay) {
        if (isOriginDay) {//现场第一个营业日
            lastDayButton.setText(ResourceUtils.getString(R.string.business_day_previous_business_day));
            lastDayButton.setEnabled(false);
            reverseDayButton.setEnabled(false);
            beginTimeView.setEnabled(true);
        } else if (isCurrentDay) {//现场当前营业日
            lastDayButton.setText(ResourceUtils.getString(R.string.business_day_current_business_day));
            lastDayButton.setEnabled(true);
            reverseDayButton.setEnabled(true);
            businessDayButton.setEnabled(false);
            beginTimeView.setEnabled(false);
            endTimeView.setEnabled(false);
            dateView.setEnabled(false);
        } else {//现场中间营业日
            lastDayButton.setText(ResourceUtils.getString(R.string.business_day_previous_business_day));
            lastDayButton.setEnabled(true);
            reverseDayButton.setEnabled(false);
            businessDayButton.setEnabled(true);
            beginTimeView.setEnabled(false);
            endTimeView.setEnabled(true);
            dateView.setEnabled(true);
        }
    }

    /**
     * All three values are epoch milliseconds handed straight to the widgets, and nothing here
     * checks that beginTime comes before endTime.
     */
    public void setDates(long beginTime, long endTime, long curDate) {
        beginTimeView.setDate(beginTime);
        endTimeView.setDate(endTime);
        dateView.setDate(curDate);
    }

    /**
     * Reads back whatever the begin picker holds, whether it was set by setDates, by setBeginDate
     * or by the user.
     */
    public long getBeginTime() {
        return beginTimeView.getDate().getTimeInMillis();
    }

    public long getEndTime() {
        return endTimeView.getDate().getTimeInMillis();
    }

    public long getDateInMillis() {
        return dateView.getCalendar().getTimeInMillis();
    }

    public Calendar getCalendar() {
        return dateView.getCalendar();
    }

    /**
     * Updates only the begin picker and leaves the end time and the date as they were.
     */
    public void setBeginDate(long beginDate) {
        beginTimeView.setDate(beginDate);
    }
}
