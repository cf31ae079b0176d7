/*
 * Draws one row of the business document list, with a local-flag view and eight text columns for
 * bill number, order number, table, total, proceeds, open time, bill time and cashier. A row can
 * show fixed captions given by setTextValues together with the colour setters, a blank row when
 * bind gets null, or a data row from a dine-in or a snack document bean. bind picks the branch by
 * the bean's runtime type and then recolours the text from the bean's status.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocSnackItemBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.ItemView;

import junit.framework.Assert;

/**
 * 营业查询单据列表条目视图
 * 
 */
public class DocListItemView implements ItemView {

    /**
     * Shown or hidden only in the snack branch of bind; no other method here touches it.
     */
    private View localFlagView;
    private TextView billSnView;
    private TextView orderSnView;
    private TextView tableSnView;
    private TextView totalView;
    private TextView proceedsView;
    private TextView openedAtView;
    private TextView billedAtView;
    private TextView cashierView;
    /** root view */
    private View rootView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.business_doc_list_item, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View view) {
        localFlagView = view.findViewById(R.id.tv_local_flag);
        billSnView = (TextView) view.findViewById(R.id.tv_bill_sn);
        orderSnView = (TextView) view.findViewById(R.id.tv_order_sn);
        tableSnView = (TextView) view.findViewById(R.id.tv_table_sn);
        totalView = (TextView) view.findViewById(R.id.tv_total);
        proceedsView = (TextView) view.findViewById(R.id.tv_proceeds);
        openedAtView = (TextView) view.findViewById(R.id.tv_opened_at);
        billedAtView = (TextView) view.findViewById(R.id.tv_billed_at);
        cashierView = (TextView) view.findViewById(R.id.tv_cashier);
    }

    /**
     * Takes exactly eight string resource ids in column order, from bill number to cashier; any
     * other length fails the junit Assert with an AssertionFailedError before any text is set.
     */
    public void setTextValues(int[] resIds) {
        Assert.assertTrue(resIds.length == 8);
        billSnView.setText(resIds[0]);
        orderSnView.setText(resIds[1]);
        tableSnView.setText(resIds[2]);
        totalView.setText(resIds[3]);
        proceedsView.setText(resIds[4]);
        openedAtView.setText(resIds[5]);
        billedAtView.setText(resIds[6]);
        cashierView.setText(resIds[7]);
    }

    /**
     * Applies to the eight text columns only, not to localFlagView; setTextColor below covers the
     * same eight.
     */
    public void setBackgroundColor(int color) {
        billSnView.setBackgroundColor(color);
        orderSnView.setBackgroundColor(color);
        tableSnView.setBackgroundColor(color);
        totalView.setBackgroundColor(color);
        proceedsView.setBackgroundColor(color);
        openedAtView.setBackgroundColor(color);
        billedAtView.setBackgroundColor(color);
        cashierView.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        billSnView.setTextColor(color);
        orderSnView.setTextColor(color);
        tableSnView.setTextColor(color);
        totalView.setTextColor(color);
        proceedsView.setTextColor(color);
        openedAtView.setTextColor(color);
        billedAtView.setTextColor(color);
        cashierView.setTextColor(color);
    }

    @Override
    public void bind(int index, Object data) {
        // Blanks every column but leaves the text colour and localFlagView as the previous bind
        // left them.
        if (data == null) {
            billSnView.setText("");
            orderSnView.setText("");
            tableSnView.setText("");
            totalView.setText("");
            proceedsView.setText("");
            openedAtView.setText("");
            billedAtView.setText("");
            cashierView.setText("");
        } else if (data instanceof BusinessDocForHereItemBean) { // 点餐
            BusinessDocForHereItemBean bean = (BusinessDocForHereItemBean) data;
            billSnView.setText(bean.sn);
            orderSnView.setText(bean.shop_order_sn);
            tableSnView.setText(bean.table_name);
            totalView.setText(MoneyFormatter.formatMoney(bean.total));
            proceedsView.setText(MoneyFormatter.formatMoney(bean.proceeds));
            openedAtView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", bean.opened_at));
            billedAtView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", bean.billed_at));
            cashierView.setText(bean.cashier_name);
            // Statuses 2 and 3 turn the whole row soft red and any other status turns it dark
            // gray, overwriting colours from earlier binds or setTextColor calls.
            if (bean.status == 3 || bean.status == 2) {
                setTextColor(ResourceUtils.getColor(R.color.soft_red));
            } else {
                setTextColor(ResourceUtils.getColor(R.color.dark_gray));
            }
        } else if (data instanceof BusinessDocSnackItemBean) { // 快餐
            BusinessDocSnackItemBean bean = (BusinessDocSnackItemBean) data;
            billSnView.setText(bean.sn);
            // The snack bean's sn fills both number columns, and billed_at fills both the opened
            // and the billed columns below.
            orderSnView.setText(bean.sn);
            tableSnView.setText(bean.brand_num);
            totalView.setText(MoneyFormatter.formatMoney(bean.total));
            proceedsView.setText(MoneyFormatter.formatMoney(bean.proceeds));
            openedAtView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", bean.billed_at));
            billedAtView.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", bean.billed_at));
            cashierView.setText(bean.cashier_name);
            // A dine-in bind never changes this flag, so the flag keeps whatever visibility an
            // earlier snack bind gave it.
            if (bean.is_local) {
                localFlagView.setVisibility(View.VISIBLE);
            } else {
                localFlagView.setVisibility(View.GONE);
            }
            // Here only status 2 is soft red, unlike the dine-in branch, so a snack bean with
            // status 3 shows dark gray.
            setTextColor(ResourceUtils.getColor(bean.status == 2 ? R.color.soft_red : R.color.dark_gray));
        }
    }

}
