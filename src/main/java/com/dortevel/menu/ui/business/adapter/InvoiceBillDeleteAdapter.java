/*
 * Lists the invoice bills chosen so far, each with a delete button. A tap on the button goes
 * through DeleteClickListener to onDeleteClick, which hands the row position to the DeleteListener
 * set through setListener. The adapter itself does not remove the bill, so the listener's owner
 * changes the list and refreshes the view.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.cloud.function.InvoiceSelectBillResponse.InvoiceBillItem;

import java.util.List;

public class InvoiceBillDeleteAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference; getCount and getView read it directly, so removals by
     * the caller appear after notifyDataSetChanged.
     */
    private List<InvoiceBillItem> bills;
    private Context context;
    private LayoutInflater inflater;

    public InvoiceBillDeleteAdapter(Context context, List<InvoiceBillItem> bills) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bills = bills;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return getBill(position);
    }

    public InvoiceBillItem getBill(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InvoiceBillDeleteViewHolder mViewHolder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows read the
        // holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.business_invoice_select_bill_item, parent, false);
            mViewHolder = new InvoiceBillDeleteViewHolder();
            mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_table_name);
            mViewHolder.billSnView = (TextView) convertView.findViewById(R.id.tv_bill_sn);
            mViewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            mViewHolder.deleteView = (ImageView) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(mViewHolder);
            AutoLayoutUtils.autoSize(convertView);
        } else {
            mViewHolder = (InvoiceBillDeleteViewHolder) convertView.getTag();
        }
        InvoiceBillItem bill = getBill(position);

        // 设置第一行的桌台名
        switch (bill.type) {
        // Same name rule as the selection list: table name for DINNER, card number for TAKE_OUT
        // and SNACK, unchanged otherwise.
        case DINNER:
            mViewHolder.nameView.setText(bill.table.name);
            break;
        case TAKE_OUT:
            // fall-through intended
        case SNACK:
            mViewHolder.nameView.setText(bill.card_no);
            break;
        default:
            break;
        }

        mViewHolder.billSnView.setText(bill.sn);
        mViewHolder.amountView.setText(ResourceUtils.getString(R.string.money_unit) + MoneyFormatter.format(bill.proceeds));
        mViewHolder.deleteView.setVisibility(View.VISIBLE);
        // A new listener is bound on every call so a recycled row reports its current position,
        // not the one it was first created for.
        mViewHolder.deleteView.setOnClickListener(DeleteClickListener.create(this, position));

        return convertView;
    }

    /**
     * Package-private bridge for DeleteClickListener; only the position is passed on, and the view
     * is dropped.
     */
    final void onDeleteClick(int position, View v) {
        listener.onDelete(position);
    }

    private class InvoiceBillDeleteViewHolder {
        // 名称
        TextView nameView;
        // 账单号
        TextView billSnView;
        // 开票金额
        TextView amountView;
        // 删除
        ImageView deleteView;

    }

    /**
     * Callback receiving the position of the row whose delete button was tapped.
     */
    public static interface DeleteListener {
        void onDelete(int position);
    }

    private DeleteListener listener;

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }
}
