/*
 * Compound view that shows a begin time and an end time with an optional delete icon, backed by a
 * TimePeriodBean. setTimePeriod writes the bean's times to the text views and stores its
 * HourMinuteBean objects as view tags. isPeriodValid copies those tags back into the bean before
 * validating, and getTimePeriod rebuilds the bean from the displayed text instead. Clicks on
 * either time go to the OnActionListener, and clicks on the delete icon go to the delete listener.
 * Set both listeners before the view can receive taps.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.MenuR;
import com.dortevel.menu.bean.business.takeout.setting.HourMinuteBean;
import com.dortevel.menu.bean.business.takeout.setting.TimePeriodBean;
import com.dortevel.menu.lib.utils.autolayout.AutoFrameLayout;

/**
 * 时间段控件，如 10:00 - 12:00
 * 
 */
public class TimePeriodView extends AutoFrameLayout implements View.OnClickListener
{

	private TextView beginView;

	private TextView endView;

	private View deleteIcon;

	private OnActionListener actionListener;

	private OnClickListener deleteListener;

	private boolean showDelete = true; // 是否显示删除图标

	/**
	 * Starts as a fresh bean, so validating before setTimePeriod uses the bean's own defaults plus
	 * any tags found on the time views.
	 */
	private TimePeriodBean timePeriod = new TimePeriodBean(); // 当前时间段

	public TimePeriodView(Context context)
	{
		super(context);
		initViews(null);
	}

	public TimePeriodView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(attrs);
	}

	public TimePeriodView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	public boolean isPeriodValid()
	{
		// 如果按钮没点击，还是拿初始默认的时间
		if (beginView.getTag() != null)
		{
			timePeriod.begin = (HourMinuteBean) beginView.getTag();
		}

		if (endView.getTag() != null)
		{
			timePeriod.end = (HourMinuteBean) endView.getTag();
		}
		return timePeriod.isValid();
	}

	public void setTimePeriod(TimePeriodBean timePeriod)
	{
		// The caller's bean is stored by reference, so later isPeriodValid and getTimePeriod calls
		// change that same object.
		this.timePeriod = timePeriod;
		beginView.setText(timePeriod.getBegin());
		beginView.setTag(timePeriod.begin);
		endView.setText(timePeriod.getEnd());
		endView.setTag(timePeriod.end);
	}

	private void initViews(AttributeSet attrs)
	{
		// 布局
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.takeout_time_period, this, true);

		beginView = (TextView) view.findViewById(R.id.tv_start_time);
		endView = (TextView) view.findViewById(R.id.tv_end_time);
		deleteIcon = view.findViewById(R.id.iv_delete);

		// 监听动作
		beginView.setOnClickListener(this);
		endView.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);

		// 获取样式
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					MenuR.ViewStyleables.TimePeriodView);
			// Index 0 is the first attribute of the styleable. When it is absent, the delete icon
			// stays visible.
			showDelete = a.getBoolean(0, true);
			a.recycle();
		}

		// 设置样式
		setDeleteVisible(showDelete);
	}

	public TimePeriodBean getTimePeriod()
	{
		// 更新时间段
		String start = beginView.getText().toString();
		String end = endView.getText().toString();

		// Uses the displayed strings rather than the tags, so the result follows whatever text the
		// time views currently hold.
		timePeriod.updateTimeSegment(start, end);

		return timePeriod;
	}

	public void setDeleteVisible(boolean visible)
	{
		if (visible)
		{
			deleteIcon.setVisibility(VISIBLE);
		}
		else
		{
			// GONE, unlike INVISIBLE, also removes the icon's space from the layout.
			deleteIcon.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_start_time:
				actionListener.onActionClick(v);
				break;
			case R.id.tv_end_time:
				actionListener.onActionClick(v);
				break;
			case R.id.iv_delete:
				deleteListener.onClick(deleteIcon);
				break;
		}
	}

	public void setOnActionListener(OnActionListener listener)
	{
		this.actionListener = listener;
	}

	public void setOnDeleteIconClick(OnClickListener deleteListener)
	{
		this.deleteListener = deleteListener;
	}

	/**
	 * 动作监听器
	 * 
	 */
	public interface OnActionListener
	{
		void onActionClick(View view);
	}

}
