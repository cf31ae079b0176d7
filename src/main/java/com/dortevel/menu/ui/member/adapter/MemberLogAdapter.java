/*
 * Turns each member log entry into three lines of row text: a header with the formatted operation
 * time and operator name, an info line naming the operation, and a footer with details that depend
 * on the operation type. Rows are inflated once and their text views kept in a LogHolder tag for
 * reuse. Operation codes the switch does not handle leave info and footer empty.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberLogBean;
import com.dortevel.menu.lib.utils.common.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MemberLogAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as passed in; getCount, getItem and bindLog read it directly.
	 */
	private ArrayList<MemberLogBean> logs;

	private int itemCount;
	private Context context;

	public MemberLogAdapter(Context context, ArrayList<MemberLogBean> logs) {
		this.context = context;
		this.logs = logs;
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogHolder holder = null;
		// A new row is inflated only when there is no view to reuse; a reused one brings its
		// LogHolder in the tag.
		if (convertView == null) {
			holder = new LogHolder();
			convertView = View.inflate(context, R.layout.member_log_item, null);
			holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
			holder.infoView = (TextView) convertView.findViewById(R.id.tv_info);
			holder.footerView = (TextView) convertView.findViewById(R.id.tv_footer);
			convertView.setTag(holder);
		} else {
			holder = (LogHolder) convertView.getTag();
		}
		bindLog(position, holder);
		return convertView;
	}

	private class LogHolder {

		private TextView headerView;
		private TextView infoView;
		private TextView footerView;
	}

	/**
	 * Used only for birthday changes, whose info value is parsed as epoch milliseconds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

	private void bindLog(final int position, final LogHolder holder) {
		MemberLogBean bean = logs.get(position);
		// Every row gets this header whatever the operation.
		String header = DateUtils.formatDateTime(bean.operated_at) + "    " + context.getText(R.string.operator_colon).toString() + " " + bean.operator_name;
		String info = "";
		String footer = "";
		// Each case sets info to a resource label; the footer appends amounts, bill numbers or the
		// changed value where the entry carries one, and stays empty otherwise.
		switch (bean.operation) {
		case MemberLogBean.OperationType.OPEN_MEMBER:
			info = getText(R.string.open_member);
			footer = "";
			break;
		case MemberLogBean.OperationType.PAY:
			info = getText(R.string.pay_order_number_colon) + bean.bill_number;
			// A payment puts both the card amount and the points in one footer, separated by four
			// spaces as in the header.
			footer = getText(R.string.member_card_pay_colon) + bean.money + "    " + getText(R.string.points_colon) + bean.points;
			break;
		case MemberLogBean.OperationType.RECHARGE:
			info = getText(R.string.bill_number_colon) + bean.bill_number;
			footer = getText(R.string.recharge_colon) + bean.money;
			break;
		case MemberLogBean.OperationType.REISSUE:
			info = getText(R.string.card_reissue);
			footer = getText(R.string.old_member_card_colon) + bean.card_code + "    " + getText(R.string.member_out_money_colon) + bean.money;
			break;
		case MemberLogBean.OperationType.LOSS_REPORTING:
			info = getText(R.string.loss_reporting);
			footer = "";
			break;
		case MemberLogBean.OperationType.CHANGE_PWD:
			info = getText(R.string.modify_password);
			footer = "";
			break;
		case MemberLogBean.OperationType.CHANGE_DATE:
			info = getText(R.string.change_period_of_validity);
			footer = "";
			break;
		case MemberLogBean.OperationType.OPEN_CARD:
			info = getText(R.string.open_card);
			footer = "";
			break;
		case MemberLogBean.OperationType.CHANGE_MEMBER_CATEGORY:
			info = getText(R.string.change_category);
			// Reads as the old category name, the change_hint text, then the new category name.
			footer = bean.type_name + getText(R.string.change_hint) + bean.target_type_name;
			break;
		case MemberLogBean.OperationType.CHANGE_PHONE:
			info = getText(R.string.change_phone_number);
			footer = getText(R.string.changed_colon_hint) + bean.info;
			break;
		case MemberLogBean.OperationType.CHANGE_NAME:
			info = getText(R.string.change_member_name);
			footer = getText(R.string.changed_colon_hint) + bean.info;
			break;
		case MemberLogBean.OperationType.CHANGE_GENDER:
			info = getText(R.string.change_member_gender);
			footer = "";
			break;
		case MemberLogBean.OperationType.CHANGE_BIRTHDAY:
			info = getText(R.string.change_member_birthday);
			try {
				// A value such as abc throws NumberFormatException, and the catch falls back to
				// showing the raw text.
				Date date = new Date(Long.parseLong(bean.info));
				footer = getText(R.string.changed_colon_hint) + dateFormat.format(date);
			} catch (Exception e) {
				footer = getText(R.string.changed_colon_hint) + bean.info;
			}
			break;
		case MemberLogBean.OperationType.CHANGE_REMARK:
			info = getText(R.string.change_member_remark);
			footer = getText(R.string.changed_colon_hint) + bean.info;
			break;
		case MemberLogBean.OperationType.RE_OPEN_REMARK:
			info = getText(R.string.enable);
			footer = "";
			break;
		case MemberLogBean.OperationType.PAY_RETURN_CASH:
			info = getText(R.string.pay_return_cash);
			// These cases pass info into a format string resource instead of appending it.
			footer = context.getString(R.string.format_unit_yuan, bean.info);
			break;
		case MemberLogBean.OperationType.REVERSE_CASH:
			info = getText(R.string.counter_checkout_cash);
			footer = context.getString(R.string.format_unit_yuan, bean.info);
			break;
		case MemberLogBean.OperationType.REVERSE_POINT:
			info = getText(R.string.counter_checkout_point);
			footer = context.getString(R.string.counter_checkout_cash_amount, bean.info);
			break;
		case MemberLogBean.OperationType.DISABLE:
			info = getText(R.string.disabled);
			footer = "";
			break;
		case MemberLogBean.OperationType.REVERSE_RETURN_CASH:
			info = getText(R.string.counter_checkout_return_cash);
			footer = context.getString(R.string.format_unit_yuan, bean.info);
			break;
		case MemberLogBean.OperationType.WITHDRAW:
			info = getText(R.string.member_cash_withdrawal);
			footer = context.getString(R.string.format_unit_yuan, bean.info);
			break;
		// Unknown operations keep the empty info and footer set above.
		default:
			break;
		}
		holder.headerView.setText(header);
		holder.infoView.setText(info);
		holder.footerView.setText(footer);
	}

	/**
	 * Turns a resource's CharSequence into a String so it can be concatenated.
	 */
	private String getText(int resId) {
		return context.getText(resId).toString();
	}

}
