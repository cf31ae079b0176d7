/*
 * Lists invoice bills for selection, showing each bill's table name or card number, its serial
 * number in two colors and its amount with the money unit. The caller's selectedBills list decides
 * which bills are selected: isSelected checks it with equals, and getView uses that answer to pick
 * the row background. The adapter never changes either list, so the caller edits selectedBills and
 * then calls notifyDataSetChanged to repaint.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.function.InvoiceSelectBillResponse.InvoiceBillItem;

import java.util.List;

/** 开票账单选择适配器，已选账单以不同背景色显示 */
public class InvoiceBillCheckAdapter extends BaseAdapter {
    /**
     * Both lists are the caller's own objects, stored by reference, so later edits to them show on
     * the next redraw.
     */
    private List<InvoiceBillItem> invoiceBills;
    private List<InvoiceBillItem> selectedBills;

    private LayoutInflater inflater;
    private Context context;

    public InvoiceBillCheckAdapter(Context context, List<InvoiceBillItem> bills,
            List<InvoiceBillItem> selectedBills) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.invoiceBills = bills;
        this.selectedBills = selectedBills;
    }

    /**
     * 判断当前账单是否处于选择状态
     */
    public boolean isSelected(int index) {
        // Linear scan with equals; an empty selectedBills gives false, and an index outside
        // invoiceBills throws from get.
        InvoiceBillItem item = invoiceBills.get(index);
        for (InvoiceBillItem selectBill : selectedBills) {
            if (selectBill.equals(item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return invoiceBills.size();
    }

    @Override
    public Object getItem(int position) {
        return getBill(position);
    }

    public InvoiceBillItem getBill(int position) {
        return invoiceBills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvoiceBillViewHolder holder;
        // A fresh row is inflated once and its views cached in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.business_invoice_select_bill_item, parent, false);

            holder = new InvoiceBillViewHolder();

            holder.tableNameView = (TextView) convertView.findViewById(R.id.tv_table_name);
            holder.billSnView = (TextView) convertView.findViewById(R.id.tv_bill_sn);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);

            convertView.setTag(holder);
            AutoLayoutUtils.autoSize(convertView);
        }

        holder = (InvoiceBillViewHolder) convertView.getTag();

        // 账单数据
        InvoiceBillItem bill = getBill(position);
        // 设置第一行的桌台名
        switch (bill.type) {
        // DINNER bills show the table name; TAKE_OUT and SNACK show the card number; other types
        // leave the text as it was.
        case DINNER:
            holder.tableNameView.setText(bill.table.name);
            break;
        case TAKE_OUT:
            // fall-through intended
        case SNACK:
            holder.tableNameView.setText(bill.card_no);
            break;
        default:
            break;
        }

        holder.tableNameView.setTextColor(ContextCompat.getColor(context, R.color.strong_green));

        if (!TextUtils.isEmpty(bill.sn)) {
            SpannableStringBuilder style = new SpannableStringBuilder(bill.sn);
            // The first nine characters of the serial number are dark gray and the rest green; for
            // a twelve-character number, characters 0 to 8 are gray and 9 to 11 green.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.dark_gray)), 0, 9,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.strong_green)), 9,
                    bill.sn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.billSnView.setText(style);
        }

        // Amount text is the money_unit string followed by proceeds as MoneyFormatter renders
        // them.
        holder.amountView.setText(String.valueOf(ResourceUtils.getString(R.string.money_unit)
                + MoneyFormatter.format(bill.proceeds)));

        // 设置选中
        if (isSelected(position)) {
            // Both branches set a color because a recycled row still carries the background of the
            // bill it showed last.
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.very_light_gray));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        return convertView;
    }

    private class InvoiceBillViewHolder {
        TextView tableNameView;
        TextView billSnView;
        TextView amountView;

    }
}
