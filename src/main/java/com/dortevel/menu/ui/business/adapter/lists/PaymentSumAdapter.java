/*
 * Shows one row per payment summary with its name, count and formatted amount. Row views are
 * reused through a ViewHolder kept in each view's tag. The list is given once in the constructor
 * and is read by index on every bind.
 */
package com.dortevel.menu.ui.business.adapter.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;

import java.util.ArrayList;

public class PaymentSumAdapter extends BaseAdapter {
	private ArrayList<PaymentSumBean> payments;
	private LayoutInflater inflater;

	public PaymentSumAdapter(Context context, ArrayList<PaymentSumBean> payments) {
		this.payments = payments;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view rather than an error.
		return payments == null ? 0 : payments.size();
	}

	@Override
	public Object getItem(int position) {
		return payments.get(position);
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
			// Inflating against the parent with attachToRoot false keeps the row's layout
			// parameters from its XML, while the list view attaches the row itself.
			convertView = inflater.inflate(R.layout.shift_cashier_list_item, parent, false);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.tv_dinner_count);
			viewHolder.sumView = (TextView) convertView.findViewById(R.id.rmb_sum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PaymentSumBean bean = payments.get(position);
		// A null entry leaves the row's texts untouched, so a recycled view keeps the values of
		// the row it last showed.
		if (bean != null) {
			viewHolder.typeView.setText(bean.name);
			viewHolder.countView.setText(String.valueOf(bean.count));
			viewHolder.sumView.setText(MoneyFormatter.format(bean.amount));
		}
		return convertView;
	}

	class ViewHolder {
		private TextView typeView;
		private TextView countView;
		private TextView sumView;
	}
}
