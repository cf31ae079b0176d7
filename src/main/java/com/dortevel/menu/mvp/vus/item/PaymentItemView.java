/*
 * Renders one row of a document's payment list with ordinal, method name, proceeds, amount paid,
 * change and voucher number. bind fills the row from a PaymentDetailBean, while the two
 * setTextValues overloads and setBackgroundColor let the same row show fixed captions from
 * resource ids or plain strings. inflate must run first, since every other method writes to the
 * views it binds.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 支付方式列表视图
 */
public class PaymentItemView implements ItemView {

    /** 序号 */
    private TextView ordinalView;
    /** 支付名称 */
    private TextView methodNameView;
    /** 实收 */
    private TextView proceedsView;
    /** 支付 */
    private TextView payView;
    /** 找零 */
    private TextView changeView;
    /** 凭证号 */
    private TextView voucherView;
    private View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.business_document_payment_item, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View view) {
        ordinalView = (TextView) view.findViewById(R.id.tv_ordinal);
        methodNameView = (TextView) view.findViewById(R.id.tv_payment_method_name);
        proceedsView = (TextView) view.findViewById(R.id.tv_proceeds);
        payView = (TextView) view.findViewById(R.id.tv_pay);
        changeView = (TextView) view.findViewById(R.id.tv_change);
        voucherView = (TextView) view.findViewById(R.id.tv_voucher);
    }

    @Override
    public void bind(int index, Object data) {
        // data must be a non-null PaymentDetailBean: any other type throws ClassCastException
        // here, and null throws NullPointerException at the first field read.
        PaymentDetailBean bean = (PaymentDetailBean) data;
        // index is zero-based, so index 0 shows as 1.
        ordinalView.setText(String.valueOf(index + 1));
        methodNameView.setText(bean.payment_method_name);
        proceedsView.setText(MoneyFormatter.formatMoney(bean.proceeds));
        payView.setText(MoneyFormatter.formatMoney(bean.pay));
        changeView.setText(MoneyFormatter.formatMoney(bean.change));
        voucherView.setText(bean.voucher);
    }

    /**
     * Needs at least six string resource ids in column order, from ordinal to voucher; a shorter
     * array throws ArrayIndexOutOfBoundsException after the earlier columns are already filled.
     */
    public void setTextValues(int[] resIds) {
        ordinalView.setText(resIds[0]);
        methodNameView.setText(resIds[1]);
        proceedsView.setText(resIds[2]);
        payView.setText(resIds[3]);
        changeView.setText(resIds[4]);
        voucherView.setText(resIds[5]);
    }

    /**
     * Uses the same column order as the resource-id overload but takes literal text, and needs the
     * same six elements at least.
     */
    public void setTextValues(String[] resId) {
        ordinalView.setText(resId[0]);
        methodNameView.setText(resId[1]);
        proceedsView.setText(resId[2]);
        payView.setText(resId[3]);
        changeView.setText(resId[4]);
        voucherView.setText(resId[5]);
    }

    /**
     * Colours the six columns alike, one colour for the whole row.
     */
    public void setBackgroundColor(int color) {
        ordinalView.setBackgroundColor(color);
        methodNameView.setBackgroundColor(color);
        proceedsView.setBackgroundColor(color);
        payView.setBackgroundColor(color);
        changeView.setBackgroundColor(color);
        voucherView.setBackgroundColor(color);
    }
}
