/*
 * Shows one takeout bill as a table row. inflate and bindViews cache the nine cell views. bind
 * either blanks them for a null bean or fills them from a BusinessDocTakeoutItemBean. Row colors
 * are applied cell by cell through setRowBackground and setRowTextColor. For a non-null bean, bind
 * picks the text color from the bill status, so a color set through setRowTextColor before bind is
 * replaced.
 */
package com.dortevel.menu.mvp.vus.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.mvp.view.ItemView;

/**
 * 外卖票据列表项
 *
 */
public class TakeoutDocItemView implements ItemView {

    private TextView billSn;//单号
    private TextView orderSn;//平台编号
    private TextView source;//外卖来源
    private TextView total;//总计金额
    private TextView proceeds;//应收金额
    private TextView deliveryMan;//送餐人员
    private TextView openedAt;//开单时间
    private TextView billedAt;//结账时间
    private TextView cashier;//结账人
    private View itemView;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        itemView = inflater.inflate(R.layout.business_doc_takeout_list_item, parent, false);
        bindViews(itemView);
    }

    @Override
    public View getView() {
        return itemView;
    }

    private void bindViews(View itemView) {
        billSn = (TextView) itemView.findViewById(R.id.tv_bill_sn);
        orderSn = (TextView) itemView.findViewById(R.id.tv_order_sn);
        source = (TextView) itemView.findViewById(R.id.tv_source);
        total = (TextView) itemView.findViewById(R.id.tv_total);
        proceeds = (TextView) itemView.findViewById(R.id.tv_proceeds);
        deliveryMan = (TextView) itemView.findViewById(R.id.tv_delivery_man);
        openedAt = (TextView) itemView.findViewById(R.id.tv_opened_at);
        billedAt = (TextView) itemView.findViewById(R.id.tv_billed_at);
        cashier = (TextView) itemView.findViewById(R.id.tv_cashier);
    }

    /**
     * 设置行背景色
     */
    public void setRowBackground(int color) {
        // Colors each cell rather than itemView, so the row root keeps its own background.
        billSn.setBackgroundColor(color);
        orderSn.setBackgroundColor(color);
        source.setBackgroundColor(color);
        total.setBackgroundColor(color);
        proceeds.setBackgroundColor(color);
        deliveryMan.setBackgroundColor(color);
        openedAt.setBackgroundColor(color);
        billedAt.setBackgroundColor(color);
        cashier.setBackgroundColor(color);
    }

    /**
     * 设置行字体颜色
     */
    public void setRowTextColor(int color) {
        billSn.setTextColor(color);
        orderSn.setTextColor(color);
        source.setTextColor(color);
        total.setTextColor(color);
        proceeds.setTextColor(color);
        deliveryMan.setTextColor(color);
        openedAt.setTextColor(color);
        billedAt.setTextColor(color);
        cashier.setTextColor(color);
    }

    @Override
    public void bind(int groupPosiition, Object group) {
        // The cast throws ClassCastException for any non-null object of another type, while a null
        // group passes the cast and takes the blank branch.
        BusinessDocTakeoutItemBean bean = (BusinessDocTakeoutItemBean) group;
        if (bean == null) {
            // Only the text is cleared here; the text color from an earlier bind stays.
            billSn.setText("");
            orderSn.setText("");
            source.setText("");
            total.setText("");
            proceeds.setText("");
            deliveryMan.setText("");
            openedAt.setText("");
            billedAt.setText("");
            cashier.setText("");
        } else {
            billSn.setText(bean.sn);
            orderSn.setText(bean.label);
            // A source of 1 shows label_takeout_wechat; every other value, including unknown ones,
            // shows label_takeout_telephone.
            if (bean.source == 1) {
                source.setText(R.string.label_takeout_wechat);
            } else {
                source.setText(R.string.label_takeout_telephone);
            }
            // billing_info and cashier are read without a null check, so both must be present on a
            // non-null bean.
            total.setText(MoneyFormatter.format(bean.billing_info.total));
            proceeds.setText(MoneyFormatter.format(bean.billing_info.proceeds));
            // deliveryman is optional and shows blank when absent.
            if (bean.deliveryman != null) {
                deliveryMan.setText(bean.deliveryman.getName());
            } else {
                deliveryMan.setText("");
            }
            openedAt.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", bean.created_at));
            billedAt.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", bean.billed_at));
            cashier.setText(bean.cashier.name);
            //status 为 2 时，设置红色字体
            if (bean.status == 2) {
                // Setting the color for both outcomes keeps a recycled row from carrying an
                // earlier status color.
                setRowTextColor(ResourceUtils.getColor(R.color.soft_red));
            } else {
                setRowTextColor(ResourceUtils.getColor(R.color.dark_gray));
            }
        }
    }
}
