/*
 * Shows one payment's method name and formatted amount as a list row on the secondary screen. The
 * two text views are cached when the row is inflated, bind writes into them, and getView hands the
 * row to the hosting list.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * One payment row for the secondary screen list. inflate must run before bind, because the child
 * views are only looked up there.
 */
public class SecondaryPaymentItemView implements ItemView {

    private View mRootView;
    private TextView mNameView;
    private TextView mAmountView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(R.layout.secondary_screen_bill_item, container, false);
        bindViews(mRootView);
    }

    @Override
    public void bind(int position, Object data) {
        // Any data that is not a PaymentBean, including null, is ignored, and the row keeps
        // whatever text it already held.
        if (data instanceof PaymentBean) {
            PaymentBean payment = (PaymentBean) data;
            mNameView.setText(payment.payment_method_name);
            // The amount goes through MoneyFormatter, the same formatter the bill screen uses for
            // its totals.
            mAmountView.setText(MoneyFormatter.format(payment.amount));
        }
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void bindViews(View rootView) {
        mNameView = (TextView) rootView.findViewById(R.id.tv_payment_method_name);
        mAmountView = (TextView) rootView.findViewById(R.id.tv_payment_amount);
    }

}
