/*
 * Shows the payments entered so far as rows with a 1-based number, a method name and an amount,
 * backed directly by the caller's list. addPayment and removePayment change that same list and
 * refresh the rows. Tapping a row's delete area only notifies the OnDeleteListener with the
 * position and payment, and removes nothing itself; removal happens only if the listener calls
 * removePayment.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;

import java.util.List;
import java.util.Locale;

/**
 *事件: 加载已点付款方式
 *
 */
public class PaymentAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller: getPayments returns this same instance, and changes made on either
     * side appear after the next refresh.
     */
    private List<PaymentBean> payments;

    public interface OnDeleteListener {
        /**
         * 点击删除后触发
         *
         * @param position 点击删除按钮的位置
         * @param data     删除的支付方式对象
         */
        void onDelete(int position, PaymentBean data);
    }

    /**
     * While this is null, delete taps are ignored.
     */
    private OnDeleteListener deleteListener;

    public PaymentAdapter(Context context, List<PaymentBean> payments) {
        this.context = context;
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayment(position);
    }

    public PaymentBean getPayment(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, then auto-sized once when first created.
            convertView = ViewClicks.inflate(context, R.layout.pay_method_list_item, null);
            holder = new ViewHolder();

            holder.idView = (TextView) convertView.findViewById(R.id.tv_id);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(holder);

            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, final int position) {
        final PaymentBean paymentBean = getPayment(position);
        // The row number is the position plus one, so it renumbers after a removal.
        holder.idView.setText(String.valueOf(position + 1));
        holder.nameView.setText(paymentBean.payment_method_name);
        // Uses the default locale, so the decimal separator follows the device settings.
        holder.priceView.setText(String.format(Locale.getDefault(), "%.2f", paymentBean.amount));

        // Set again on every bind so the click reports this row's current position and payment
        // rather than the ones from before recycling.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(position, paymentBean);
                }
            }
        });
    }

    private class ViewHolder {
        public TextView idView; // 序号
        public TextView nameView; // 付款方式
        public LinearLayout deleteLayout; // 删除按钮
        public TextView priceView; // 付款金额
    }

    public List<PaymentBean> getPayments() {
        return payments;
    }

    public void addPayment(PaymentBean payment) {
        payments.add(payment);
        notifyDataSetChanged();
    }

    /**
     * 删除
     *
     * @param id 付款方式id
     */
    public void removePayment(long id) {
        // Removes only the first payment with a matching id. The break is required, because
        // continuing the for-each loop after remove would throw ConcurrentModificationException.
        for (PaymentBean payment : payments) {
            if (payment.id == id) {
                payments.remove(payment);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置删除事件点击监听器
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }
}
