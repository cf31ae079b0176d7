/*
 * A centered dialog with two looping wheels for choosing an hour from 0 to 23 and a minute from 0
 * to 59. setCurrentTime positions the wheels and falls back to the device clock when either value
 * is -1. Confirm reads both wheels, reports them as an HourMinuteBean and dismisses the dialog;
 * close dismisses it without reporting. Both setters rely on views created in inflate.
 */
package com.dortevel.menu.mvp.vus.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.HourMinuteBean;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.time.NumberWheelAdapter;
import com.dortevel.menu.support.widget.time.WheelView;

import java.util.Calendar;

/**
 * 选择时间弹出框
 */
public class TimeSelectDialog extends BaseOverlayView {
    /**
     * Kept after inflate so setOnConfirmListener can find the confirm button later.
     */
    private View                 view;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    public TimeSelectDialog(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        setGravity(Gravity.CENTER);

        view = inflater.inflate(R.layout.basic_market_setting_select_time, root);
        initViews(view);
    }

    private void initViews(View view) {
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        // The code uses the wheel index as the hour itself, both in setCurrentTime and
        // onConfirmClick, which lines up because the range starts at 0.
        hourWheel.setAdapter(new NumberWheelAdapter(0, 23, "%02d")); // 小时范围
        hourWheel.setCyclic(true); // 可循环
        hourWheel.setVisibleItems(4); // 可见项数目设置为4

        minuteWheel = (WheelView) view.findViewById(R.id.minute);
        minuteWheel.setAdapter(new NumberWheelAdapter(0, 59, "%02d")); // 分钟范围
        minuteWheel.setCyclic(true);
        minuteWheel.setVisibleItems(4); // 可见项数目设置为4项

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    public void setCurrentTime(int hour, int minute) {
        // Either field being -1 replaces both with the current time. Example: (-1, 30) at 14:05
        // shows 14:05, not 14:30.
        if (hour == -1 || minute == -1) {
            Calendar calendar = Calendar.getInstance();
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);
    }

    /**
     * Must be called after inflate, since view is assigned there. Calling it again replaces the
     * earlier listener.
     */
    public void setOnConfirmListener(final ValueCallback<HourMinuteBean> callback) {
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(callback, v);
            }
        });
    }

    private void onConfirmClick(ValueCallback callback, View v) {
        // The wheel positions are read at tap time, and the callback runs before dismiss.
        int hour = hourWheel.getCurrentItem();
        int minute = minuteWheel.getCurrentItem();
        callback.accept(new HourMinuteBean(hour, minute));
        dismiss();
    }
}
