/*
 * Lists snack order items for per-dish discount editing, keeping an editable discounts array
 * parallel to the items. Each row shows the item's name, price and current discount. Its
 * DiscountCallback writes a new value back into the array, which getDiscounts exposes.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.bill.SnackDiscountDishItemView;

import java.util.List;

public class SnackItemAdapter extends PresenterAdapter<SnackDiscountDishItemView> {

    private List<SnackOrderItemBean> items;

    private float[] discounts;

    public SnackItemAdapter(List<SnackOrderItemBean> items) {
        this.items = items;
        discounts = new float[items.size()];
        for (int i = 0; i < discounts.length; i++) {
            // A missing discount_rate counts as 100.0f, so rates of null and 90 give discounts
            // {100.0, 90.0}. The array is sized once, so the items list must not change length
            // afterwards.
            Float discount = items.get(i).discount_rate;
            if (discount == null) {
                discount = 100.0f;
            }
            discounts[i] = discount;
        }
    }

    public float[] getDiscounts() {
        return discounts;
    }

    @Override
    protected void bindItem(int position) {
        SnackOrderItemBean item = getItemAt(position);
        // The price shown is getSubTotalWithoutSpecialOffer() plus getAddPrice().
        presenter.setData(item.name,
                item.getSubTotalWithoutSpecialOffer() + item.getAddPrice(),
                discounts[position], DiscountCallback.create(this, position));
    }

    final void setDiscount(int position, Float discount) {
        // Stores the value without refreshing the list.
        discounts[position] = discount;
    }

    @Override
    protected Class<SnackDiscountDishItemView> getPresenterClass() {
        return SnackDiscountDishItemView.class;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SnackOrderItemBean getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
