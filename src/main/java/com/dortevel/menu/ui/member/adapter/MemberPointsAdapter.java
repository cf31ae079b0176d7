/*
 * Lists a member's points history, one row per record, with a sequence number from 1, the
 * operation name, a signed points value, the remark, the time as yyyy-MM-dd HH:mm and the operator
 * name. Row views are inflated once and reused through a PointsHolder tag.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberPointsBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.ArrayList;

public class MemberPointsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as passed in; getCount, getItem and bindPoints read it directly.
	 */
	private ArrayList<MemberPointsBean> pointsList;

	public MemberPointsAdapter(Context context, ArrayList<MemberPointsBean> pointsList) {
		this.context = context;
		this.pointsList = pointsList;
	}

	@Override
	public int getCount() {
		return pointsList.size();
	}

	@Override
	public Object getItem(int position) {
		return pointsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PointsHolder holder = null;
		// A new row is inflated only when there is no view to reuse; a reused one brings its
		// PointsHolder in the tag.
		if (convertView == null) {
			holder = new PointsHolder();
			convertView = ViewClicks.inflate(context, R.layout.member_points_details_item, null);
			holder.sequenceView = (TextView) convertView.findViewById(R.id.tv_sequence_number);
			holder.operationView = (TextView) convertView.findViewById(R.id.tv_points_operation);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_points_value);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark_explain);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_operate_time);
			holder.operatorView = (TextView) convertView.findViewById(R.id.tv_operator);
			convertView.setTag(holder);
		} else {
			holder = (PointsHolder) convertView.getTag();
		}
		bindPoints(position, holder);
		// The background is set on every bind, for new and reused rows alike.
		convertView.setBackgroundColor(Color.WHITE);
		return convertView;
	}

	/** 操作类型为0或2时积分显示为正，其它显示为负 **/
	private void bindPoints(int position, PointsHolder holder) {
		MemberPointsBean points = pointsList.get(position);
		// Sequence numbers follow list order, starting at 1.
		holder.sequenceView.setText(String.valueOf(position + 1));
		holder.operationView.setText(MemberPointsBean.OperationType.getStringType(points.operation));

		int point = points.points;
		// The stored sign is ignored: RECHARGE and CONSUMPTION rows show the absolute value, every
		// other operation shows its negative. A record of -30 with RECHARGE shows 30; a record of
		// 30 with any other operation shows -30.
		int realPoints = (points.operation == MemberPointsBean.OperationType.RECHARGE || points.operation == MemberPointsBean.OperationType.CONSUMPTION) ? Math.abs(point) : -Math.abs(point);
		holder.remarkView.setText(points.remark);
		holder.valueView.setText(String.valueOf(realPoints));
		holder.timeView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", points.operated_at));
		holder.operatorView.setText(points.operator_name);
	}

	private class PointsHolder {

		TextView sequenceView;
		TextView operationView;
		TextView valueView;
		TextView remarkView;
		TextView timeView;
		TextView operatorView;
	}
}
