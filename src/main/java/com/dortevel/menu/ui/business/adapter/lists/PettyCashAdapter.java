/*
 * Lists petty cash records. Each row shows the operator's name, the creation time, the amount and
 * whether the record was handed over with the shift. Records come once through the constructor,
 * and the context is kept to read the yes and no strings on each bind.
 */
package com.dortevel.menu.ui.business.adapter.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.common.shift.PettyCashBean;
import com.dortevel.menu.lib.utils.common.DateUtils;

import java.util.ArrayList;

public class PettyCashAdapter extends BaseAdapter {
	private ArrayList<PettyCashBean> records;
	private LayoutInflater inflater;
	private Context context;

	public PettyCashAdapter(Context context, ArrayList<PettyCashBean> records) {
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shift_imprest_list_item, parent, false);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.operate_time);
			viewHolder.sumView = (TextView) convertView.findViewById(R.id.tv_sum);
			viewHolder.shiftView = (TextView) convertView.findViewById(R.id.is_shift);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The name starts empty and takes the user's name only when both the user and the name
		// exist.
		String string = "";
		if (records.get(position).user != null && records.get(position).user.name != null) {
			string += records.get(position).user.name;
			viewHolder.nameView.setText(string);
		} else {
			// A single space also overwrites any name left over from a recycled row.
			viewHolder.nameView.setText(" ");
		}

		// The creation time is shown as year, month and day with hours, minutes and seconds on a
		// 24-hour clock.
		viewHolder.timeView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", records.get(position).created_at));
		viewHolder.sumView.setText(String.valueOf(records.get(position).amount));
		// Only a handover value of 0 reads as no. Every other value reads as yes.
		if (records.get(position).handover == 0) {
			viewHolder.shiftView.setText(context.getText(R.string.no));
		} else {
			viewHolder.shiftView.setText(context.getText(R.string.yes));
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView sumView;
		TextView shiftView;
	}

}
