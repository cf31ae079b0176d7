/*
 * Shows a list of order items, each with an editable discount rate and an editable discounted
 * price, and keeps the two fields in step with a rates array indexed by position. Every rate
 * starts at 100, which means full price. Editing the rate rewrites the price field, and editing
 * the price rewrites the rate. Before each such write, the other field's watchers are removed, and
 * a fresh watcher is attached afterward, so the written text does not bounce back into the first
 * field. getDiscountRates reads the array to build the request items, keyed by item id.
 */
package com.dortevel.menu.ui.business.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesRequest.DishDiscountRateItem;
import com.dortevel.menu.support.widget.ExtendedEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BillDiscountDishesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<OrderItemBean> orderItems;
    /**
     * One percentage per item position, from 0 to 100, where 100 leaves the price unchanged; the
     * array length is fixed from the list size at construction.
     */
    private float rates[];

    public BillDiscountDishesAdapter(Context context, ArrayList<OrderItemBean> droppedDishes) {
        inflater = LayoutInflater.from(context);
        this.orderItems = droppedDishes;
        // Every item starts undiscounted, so getDiscountRates reports 100 for any row the user
        // never edits.
        this.rates = new float[orderItems.size()];
        for(int i = 0; i < rates.length; i++) {
            this.rates[i] = 100.0f;
        }
    }

    /**
     * Builds one entry per item in list order, pairing each item id with the last accepted rate;
     * rejected edits never reach the array, so they are not included.
     */
    public List<DishDiscountRateItem> getDiscountRates() {
        ArrayList<DishDiscountRateItem> discounts = new ArrayList<DishDiscountRateItem>();
        for(int i = 0; i <  getCount(); i++) {
            discounts.add(new DishDiscountRateItem(getOrderItem(i).id, getRate(i)));
        }
        return discounts;
    }

    public float getRate(int position) {
        return rates[position];
    }

    /**
     * The base is price plus add price, scaled by the rate percentage and rounded to two decimals.
     * For example, price 30, add price 5 and rate 80 give 35 * 80 / 100 = "28.00". Locale.US keeps
     * the dot separator, which Float.valueOf in DiscountedAmountWatcher can parse back.
     */
    public String getDiscountedAmountText(int position) {
        return String.format(Locale.US, "%.2f",
                (getOrderItem(position).price + getOrderItem(position).getAddPrice()) * getRate(position) / 100);
    }

    @Override
    public int getCount() {
        return orderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public OrderItemBean getOrderItem(int position) {
        return orderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscountViewHolder holder;

        if(convertView == null) {
            convertView = inflater.inflate(R.layout.bill_discount_dishes_item, parent, false);
            holder = new DiscountViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_dish_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_dish_amount);
            holder.rateView = (ExtendedEditText) convertView.findViewById(R.id.et_discount_rate);
            holder.discountedView = (ExtendedEditText) convertView.findViewById(R.id.et_discounted_amount);
            convertView.setTag(holder);

            AutoLayoutUtils.autoSize(convertView);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
        }
        // 清除 Editable 中的监听器,否则会陷入死循环
        holder.rateView.clearTextWatchers();
        // A recycled row still carries watchers bound to its previous position, so both must go
        // before the setText calls below, or those calls would write into another row's rate.
        holder.discountedView.clearTextWatchers();

        OrderItemBean item = getOrderItem(position);
        holder.nameView.setText(item.name);
        holder.amountView.setText(String.valueOf(item.getAddPrice() + item.price));
        // String.valueOf of a float always has a fractional part, so the initial 100 shows as
        // "100.0".
        holder.rateView.setText(String.valueOf(getRate(position)));
        holder.discountedView.setText(getDiscountedAmountText(position));

        // Watchers are attached only after both fields hold their bound text, so binding a row
        // never fires them.
        holder.rateView.addTextChangedListener(new DiscountRateWatcher(position, holder));
        holder.discountedView.addTextChangedListener(new DiscountedAmountWatcher(position, holder));

        return convertView;
    }


    /**
     * Cached on the row via setTag, so recycled rows skip the findViewById lookups.
     */
    private static class DiscountViewHolder {
        TextView nameView; // 菜品名称
        TextView amountView; // 菜品金额
        ExtendedEditText rateView; // 折扣率
        ExtendedEditText discountedView; // 折后价
    }

    /**
     * 当  rateView 内容变化时, 更新对应 discountedView 和内部 rates 的值
     */
    private class DiscountRateWatcher implements TextWatcher {
        private DiscountViewHolder holder;
        /**
         * Fixed when the row is bound; getView creates new watchers each time a row is rebound.
         */
        private int position;

        public DiscountRateWatcher(int position, DiscountViewHolder holder) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { // 折扣率发生改变,更新对应最终金额的值
            String rateStr = s.toString();

            float rate;
            try {
                // Empty or unparseable text counts as a 0 rate, which is accepted and turns the
                // price into "0.00".
                rate = TextUtils.isEmpty(rateStr) ? 0f : Float.valueOf(rateStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                rate = 0f;
            }

            // Outside 0 to 100, the edit is undone by dropping the last character of the current
            // text. For example, typing "5" after "10" gives "105", which is rejected and becomes
            // "10" again. The last character is dropped even when the user typed in the middle.
            if(rate < 0f || rate > 100f) {
                ToastUtils.showShortToast(R.string.toast_please_input_percent_range);
                rateStr = holder.rateView.getText().toString();
                rateStr = rateStr.substring(0, rateStr.length() - 1);
                // clearTextWatchers also removes this watcher, so setText does not re-enter here,
                // and a fresh watcher is attached once the cursor has been moved to the end.
                holder.rateView.clearTextWatchers();
                holder.rateView.setText(rateStr);
                Selection.setSelection(holder.rateView.getText(), rateStr.length());
                holder.rateView.addTextChangedListener(new DiscountRateWatcher(position, holder));
                return;
            }
            LogUtils.logDebug("set rate:" + rate + ",pos:" + position);
            // The rate is stored before the price is recomputed. The price watcher is detached
            // while writing, so the rounded price is not turned back into a slightly different
            // rate.
            rates[position] = rate;
            holder.discountedView.clearTextWatchers();
            holder.discountedView.setText(getDiscountedAmountText(position));
            holder.discountedView.addTextChangedListener(new DiscountedAmountWatcher(position, holder));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    }

    /**
     * 当 discountedView 内容变化时, 更新对应 rateView 和内部 rates 的值
     */
    private class DiscountedAmountWatcher implements TextWatcher {
        private DiscountViewHolder holder;
        private int position;

        /**
         * Captured once per watcher from price plus add price, and used as the ceiling and divisor
         * for the typed price.
         */
        private float basePrice;

        public DiscountedAmountWatcher(int position, DiscountViewHolder holder) {
            this.holder = holder;
            this.position = position;
            this.basePrice = getOrderItem(position).price + getOrderItem(position).getAddPrice();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 折后价发生改变,更新对应折扣率的值
            String discountedPrice = s.toString();

            int dotPos = discountedPrice.indexOf(".");
            // Allows at most two digits after the dot. For "12.345", the length is 6 and dotPos is
            // 2, so 6 - 2 = 4 > 3 and the text is trimmed to "12.34". Watchers stay attached here,
            // so the trimmed text passes through onTextChanged again and reaches the rate update
            // below.
            if(dotPos >= 0 && discountedPrice.length() - dotPos > 3) {
                // 只允许小数点后两位
                ToastUtils.showShortToast(R.string.toast_after_decimal_point_only_two);
                holder.discountedView.setText(discountedPrice.substring(0, discountedPrice.length() - 1));
                holder.discountedView.setSelection(holder.discountedView.length());
            } else {
                float discountedPriceValue;
                try {
                    // Empty or unparseable input counts as 0, giving a 0 rate when the base price
                    // is positive.
                    discountedPriceValue = TextUtils.isEmpty(discountedPrice) ? 0f : Float.valueOf(discountedPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    discountedPriceValue = 0f;
                }
                // A price above the undiscounted base is undone by dropping the last character,
                // with the same detach, set, cursor and reattach sequence as the rate watcher.
                if(discountedPriceValue > basePrice) {
                    ToastUtils.showShortToast(R.string.toast_discount_final_amount);
                    discountedPrice = holder.discountedView.getText().toString();
                    discountedPrice = discountedPrice.substring(0, discountedPrice.length() - 1);
                    holder.discountedView.clearTextWatchers();
                    holder.discountedView.setText(discountedPrice);
                    Selection.setSelection(holder.discountedView.getText(), discountedPrice.length());
                    holder.discountedView.addTextChangedListener(new DiscountedAmountWatcher(position, holder));
                } else {
                    // A zero base price would divide by zero, so the rate is pinned to 100.
                    if(basePrice == 0f) {
                        rates[position] = 100.0f;
                    } else {
                        // For example, base 35 and typed price 28 give 28 / 35 * 100 = 80, shown
                        // as "80.00".
                        rates[position] = discountedPriceValue / basePrice * 100.0f;
                    }
                    // The rate field's watcher is detached while the derived rate is written,
                    // otherwise it would rewrite the price the user is typing.
                    holder.rateView.clearTextWatchers();
                    holder.rateView.setText(String.format(Locale.US, "%.2f", rates[position]));
                    holder.rateView.addTextChangedListener(new DiscountRateWatcher(position, holder));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
