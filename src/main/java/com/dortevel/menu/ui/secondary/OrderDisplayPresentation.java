/*
 * Shows either an order or a checkout on a secondary display, choosing between them once, when the
 * view is created. setDisplayType must be called before the dialog is first shown, because
 * initViews reads displayType during onCreate to show either the dish-info panel or the bill
 * panel, and throws for any other value. The public setters write straight into views found in
 * initViews, so they need onCreate to have run. Order data is copied into orderItems, whose first
 * element drives the current-dish header; bill data goes to the amount texts and to a list adapter
 * the caller supplies.
 */
package com.dortevel.menu.ui.secondary;

import android.annotation.TargetApi;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.mvp.adapter.snack.SnackOrderItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 副显点餐以及结账第二页show页面
 */
@TargetApi(17)
public class OrderDisplayPresentation extends Presentation {

    /**
     * These are the only values initViews accepts; any other makes it throw
     * IllegalArgumentException.
     */
    public static final int TYPE_ORDER = 0x1001;
    public static final int TYPE_BILL = 0x1002;
    private int displayType = TYPE_ORDER;

    // region 点餐页面
    private ListView orderList;
    private SnackOrderItemAdapter orderAdapter = new SnackOrderItemAdapter();
    /**
     * Local copy of the shown order's items; its first element is shown as the current dish.
     */
    private List<SnackOrderItemBean> orderItems = new ArrayList<>();
    private EditText remarkInput;
    private TextView qtyText;
    private TextView amountText;
    private ImageView emptyImage;
    private ImageView dishImage;
    private TextView dishNameText;
    // endregion

    // region 结账页面
    private TextView consumeAmountText;
    private TextView presentedAmountText;
    private TextView discountAmountText;
    private TextView actualReceivableText;
    private TextView eraseText;
    private TextView cashText;
    private TextView changeText;
    private ListView billList;
    // endregion

    public OrderDisplayPresentation(Context outerContext,Display display,int theme) {
        super(outerContext, display, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondary_order_display);
        initViews();
    }

    /**
     * Takes effect only before onCreate, since panel visibility is decided there once.
     */
    public void setDisplayType(int type) {
        displayType = type;
    }

    private void initViews() {
        // order adapter
        orderList = ((ListView) findViewById(R.id.lv_order_container));
        orderList.setAdapter(orderAdapter);

        // order remark
        remarkInput = (EditText) findViewById(R.id.et_order_remark);
        // quantity and amount
        qtyText = (TextView) findViewById(R.id.tv_qty);
        amountText = (TextView) findViewById(R.id.tv_amount);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        // current dish info
        dishNameText = ((TextView) findViewById(R.id.tv_dish_name));
        dishImage = ((ImageView) findViewById(R.id.iv_dish_img));

        // Both panels' views are looked up in every mode; only their visibility depends on the
        // type, so the hidden panel's fields are set as well.
        View dishInfo = findViewById(R.id.ll_dish_info);
        View billPage = findViewById(R.id.sv_bill_page);
        // region 结账页面里的元素
        consumeAmountText = ((TextView) findViewById(R.id.tv_consume_amount));
        presentedAmountText = ((TextView) findViewById(R.id.tv_presented_amount));
        discountAmountText = ((TextView) findViewById(R.id.tv_discount_amount));
        actualReceivableText = ((TextView) findViewById(R.id.tv_actual_receivable));
        eraseText = ((TextView) findViewById(R.id.tv_bill_erase));
        changeText = ((TextView) findViewById(R.id.tv_bill_change));
        cashText = ((TextView) findViewById(R.id.tv_bill_cash));
        billList = ((ListView) findViewById(R.id.lv_bill));
        // endregion
        switch (displayType) {
            case TYPE_BILL:
                dishInfo.setVisibility(View.GONE);
                billPage.setVisibility(View.VISIBLE);
                break;
            case TYPE_ORDER:
                dishInfo.setVisibility(View.VISIBLE);
                billPage.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException("illegal argument type : " + displayType);
        }
    }

    /**
     * The caller owns the adapter for the bill rows; this method only attaches it to the list.
     */
    public void setBillAdapter(BaseAdapter billAdapter) {
        billList.setAdapter(billAdapter);
    }

    public void showBillDetail(SnackBillDetailBean detail) {
        // Each amount passes through MoneyFormatter.format before display; detail must not be
        // null.
        consumeAmountText.setText(MoneyFormatter.format(detail.getTotal()));
        presentedAmountText.setText(MoneyFormatter.format(detail.getPresent()));
        discountAmountText.setText(MoneyFormatter.format(detail.getDiscount()));
        actualReceivableText.setText(MoneyFormatter.format(detail.getPay()));
        eraseText.setText(MoneyFormatter.format(detail.getErased()));
    }

    /**
     * Cash and change are shown exactly as given, unlike the bill amounts, which are formatted.
     */
    public void setCash(String cash) {
        cashText.setText(cash);
    }

    public void setChange(String change) {
        changeText.setText(change);
    }

    public void showOrderDetail(SnackOrderDetailBean orderDetail) {
        // orderItems is replaced with the new items rather than merged, while the adapter receives
        // orderDetail.items directly.
        orderItems.clear();
        orderItems.addAll(orderDetail.items);
        // With items, the list is shown and the empty image hidden. With none, the reverse happens
        // and the name is cleared; refreshDishInfo then also resets the image.
        if (orderDetail.items.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
            orderAdapter.setItems(orderDetail.items, false, true);
        } else {
            orderList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            dishNameText.setText("");
        }

        // qty and amount
        showQtyAndAmount(orderDetail);
        // current dish info
        refreshDishInfo();
    }

    /**
     * List.remove drops the first equal item and does nothing if none matches; the header is then
     * recomputed from the new first item.
     */
    public void removeOrderItem(SnackOrderItemBean itemBean) {
        orderItems.remove(itemBean);
        refreshDishInfo();
        orderAdapter.notifyDataSetChanged();
    }

    private void showQtyAndAmount(SnackOrderDetailBean detail) {
        // Quantity and total come from the detail's own getters, not from a recount of orderItems.
        qtyText.setText(MoneyFormatter.format(detail.getSumQty(), 1));
        amountText.setText(MoneyFormatter.format(detail.getTotalPrice()));
    }

    public void setRemark(String remark) {
        remarkInput.setText(remark);
    }

    /**
     * The header shows the first item's name and large image, using the default drawable as
     * placeholder and error image; with no items it clears the name and shows the default image.
     */
    private void refreshDishInfo() {
        if (orderItems != null && orderItems.size() > 0) {
            SnackOrderItemBean item = orderItems.get(0);
            dishNameText.setText(item.name);
            Picasso.with(getContext()).load(item.image_large).placeholder(R.drawable.ic_dish_default_img).error(R.drawable.ic_dish_default_img).into(dishImage);
        } else {
            dishNameText.setText("");
            dishImage.setImageResource(R.drawable.ic_dish_default_img);
        }
    }

}
