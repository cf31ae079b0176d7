/*
 * Models one business-hours period from a begin time to an end time. JSON sees begin and end only
 * as formatted strings through the named getters and setters. Those setters parse through
 * HourMinuteBean.valueOf, so anything but HH:mm text is rejected. Periods sort by begin time, and
 * only a period whose end is strictly after its begin counts as valid and gets a display string.
 */
package com.dortevel.menu.bean.business.takeout.setting;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

public class TimePeriodBean implements Cloneable, Comparable<TimePeriodBean> {

    @JSONField(serialize = false, deserialize = false)
    public HourMinuteBean begin = new HourMinuteBean();
    @JSONField(serialize = false, deserialize = false)
    public HourMinuteBean end = new HourMinuteBean();

    @Override
    public TimePeriodBean clone() {
        try {
            // Shallow: the copy shares the original's begin and end objects until a setter or
            // updateTimeSegment replaces them.
            return (TimePeriodBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    @JSONField(name = "begin")
    public String getBegin() {
        return ResourceUtils.getFormattedString(R.string.hour_minute_format, begin.hour, begin.minute);
    }

    @JSONField(name = "end")
    public String getEnd() {
        return ResourceUtils.getFormattedString(R.string.hour_minute_format, end.hour, end.minute);
    }

    public void updateTimeSegment(String beginTime, String endTime) {
        // If endTime fails to parse, begin has already been replaced.
        this.begin = HourMinuteBean.valueOf(beginTime);
        this.end = HourMinuteBean.valueOf(endTime);
    }

    @JSONField(name = "begin")
    public void setBegin(String time) {
        begin = HourMinuteBean.valueOf(time);
    }

    @JSONField(name = "end")
    public void setEnd(String time) {
        end = HourMinuteBean.valueOf(time);
    }

    @JSONField(serialize = false)
    public boolean isValid() {
        // A period that crosses midnight, such as 22:00 to 02:00, or one with equal times is
        // invalid.
        return end != null && begin != null && end.compareTo(begin) > 0;
    }

    @JSONField(serialize = false)
    public String getFormatString() {
        return isValid() ? ResourceUtils.getFormattedString(R.string.period_time,
                ResourceUtils.getFormattedString(R.string.hour_minute_format, begin.hour, begin.minute),
                ResourceUtils.getFormattedString(R.string.hour_minute_format, end.hour, end.minute)) : "";
    }

    @Override
    public int compareTo(@NonNull TimePeriodBean another) {
        // Ignores end, so two periods with the same begin compare as equal.
        return begin.compareTo(another.begin);
    }
}
