/*
 * Opens a numeric keypad to edit one unsent item's quantity. On click it records the item's
 * position in the adapter's editGroupPosition, then sets the dialog's range and messages from the
 * dish's stock and unit type. On confirm, QtyConfirmCallback calls onQtyConfirmed, which applies
 * the value through applyEditedQty and dismisses the dialog.
 */
package com.dortevel.menu.ui.business.adapter;

import android.view.Gravity;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.mvp.vus.dialog.KeyboardNumberDialog;
import com.dortevel.menu.ui.BaseActivity;

class QtyClickListener implements View.OnClickListener {
    final OrderItemAdapter adapter;
    final OrderItemBean item;
    final int position;

    QtyClickListener(OrderItemAdapter adapter, int position, OrderItemBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // This is set before the dialog opens, because applyEditedQty ignores values while the
        // position is NO_POSITION.
        adapter.editGroupPosition = position;
        double dishQuantityMax;
        int dishDigits;
        String dishQuantityMaxMsg;
        // The dish must be present in DishCache, since left_count is read from it directly.
        DishBean dish = DishCache.getDishById(item.dish_id);
        String lessOrEqualZero = adapter.context.getResources()
                .getString(R.string.dish_number_can_not_be_less_or_equal_zero);
        // Float.MAX_VALUE stands for no stock limit and gets the same 999.9 cap as the + button.
        if (dish.left_count == Float.MAX_VALUE) {
            dishQuantityMax = 999.9f;
            dishQuantityMaxMsg = adapter.context.getResources().getString(R.string.toast_dish_num_over_max);
        } else {
            dishQuantityMax = dish.left_count;
            dishQuantityMaxMsg = adapter.context.getResources().getString(R.string.remaining_number_is_inadequate);
        }

        double dishQuantityMin;
        // Decimal units allow a minimum of 0.1 with one digit. Other units require at least 1 with
        // no decimals.
        if (item.unit_type == UnitBean.TYPE_DECIMAL) {
            dishQuantityMin = 0.1;
            dishDigits = 1;
        } else {
            dishQuantityMin = 1.0;
            dishDigits = 0;
        }

        KeyboardNumberDialog dishNumDialog = new KeyboardNumberDialog((BaseActivity) adapter.context);
        dishNumDialog.create();
        dishNumDialog.setGravity(Gravity.CENTER);
        dishNumDialog.setRange(item.qty, dishQuantityMax, dishQuantityMin, dishDigits);
        dishNumDialog.setMessages(dishQuantityMaxMsg, lessOrEqualZero);
        dishNumDialog.onConfirmClick(QtyConfirmCallback.create(this, dishNumDialog));
        dishNumDialog.show();
    }

    /**
     * The value is applied before the dialog is dismissed.
     */
    void onQtyConfirmed(KeyboardNumberDialog dialog, Float data) {
        adapter.applyEditedQty(data);
        dialog.dismiss();
    }
}
