/*
 * Binds one dish to a row showing its name and two editable fields, count and price, and writes
 * each accepted edit straight back into the dish bean. bind removes the previous watchers before
 * setting text, so filling a reused row neither triggers writes nor updates the dish it showed
 * before; the new watchers for this dish are attached last. On each change the watcher stores the
 * parsed value, stores the default 1 for an emptied field, or removes the characters just typed
 * when the text is too large or has too many decimals.
 */
package com.dortevel.menu.mvp.vus.takeout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.BalingChargeDetailBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.ItemView;
import com.dortevel.menu.support.widget.ExtendedEditText;

import junit.framework.Assert;

/**
 * inflate must run before getView or bind, since both use the views it creates.
 */
public class LunchboxItemView implements ItemView {

    private View rootView;
    private TextView dishNameView;

    private ExtendedEditText lunchboxCountInput;
    private ExtendedEditText lunchboxPriceInput;

    public LunchboxItemView() {
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
        // returned view.
        rootView = inflater.inflate(R.layout.takeout_setting_baling_charge_item, parent, false);
        bindViews(rootView);
    }

    private void bindViews(View rootView) {
        dishNameView = (TextView) rootView.findViewById(R.id.tv_dish_name);
        lunchboxCountInput = (ExtendedEditText) rootView.findViewById(R.id.et_lunchbox_count);
        lunchboxPriceInput = (ExtendedEditText) rootView.findViewById(R.id.et_lunchbox_price);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void bind(int itemIndex, Object value) {
        if (value instanceof BalingChargeDetailBean.BalingChargeDishBean) {
            BalingChargeDetailBean.BalingChargeDishBean dish = (BalingChargeDetailBean.BalingChargeDishBean) value;
            lunchboxCountInput.clearTextWatchers();
            lunchboxPriceInput.clearTextWatchers();
            dishNameView.setText(dish.name);
            // Missing values are shown as 1 and 1.0 but not written to the dish; the bean keeps
            // null until the user edits a field.
            int count = dish.lunchbox_count == null ? 1 : dish.lunchbox_count;
            float price = dish.lunchbox_price == null ? 1.0f : dish.lunchbox_price;
            lunchboxCountInput.setText(String.valueOf(count));
            lunchboxPriceInput.setText(MoneyFormatter.format(price, 1));
            // Index 0 marks the count field and 1 the price field; onTextChanged branches on it.
            lunchboxCountInput.addTextChangedListener(new LunchboxTextWatcher(0, dish));
            lunchboxPriceInput.addTextChangedListener(new LunchboxTextWatcher(1, dish));
        }
    }

    private class LunchboxTextWatcher implements TextWatcher {

        private int inputIndex = 0;
        private BalingChargeDetailBean.BalingChargeDishBean dish;

        public LunchboxTextWatcher(int inputIndex, BalingChargeDetailBean.BalingChargeDishBean dish) {
            this.inputIndex = inputIndex;
            this.dish = dish;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start and count locate the characters just inserted, so cutting str from start to
            // start + count restores the text from before the edit: inserting one digit after 5
            // characters gives start 5 and count 1, leaving the first 5. setText then fires this
            // watcher again with the restored text, which takes a later branch and stores it.
            String str = s.toString();
            if (inputIndex == 0) {
                if (NumberUtils.isIntegerTooLarge(str)) {
                    ToastUtils.showShortToast(R.string.toast_number_is_too_large);
                    str = str.substring(0, start) + str.substring(start + count, str.length());
                    lunchboxCountInput.setText(str);
                    lunchboxCountInput.setSelection(lunchboxCountInput.length());
                } else if (TextUtils.isEmpty(str)) {
                    // An emptied count falls back to 1, the same default bind shows.
                    dish.lunchbox_count = 1;
                } else {
                    Integer integer = NumberUtils.parseInteger(str);
                    // Assert.assertNotNull throws junit's AssertionFailedError when parseInteger
                    // returns null for the text.
                    Assert.assertNotNull(integer);
                    dish.lunchbox_count = integer;
                }
            } else if (inputIndex == 1) {
                int dotIndex = str.indexOf(".");
                // Rejects a dot after the first character with two or more characters following
                // it: for 12.34, dotIndex 2 < 5 - 2 = 3, so the new input is removed; 12.3 gives 2
                // < 2, which passes.
                if (dotIndex > 0 && dotIndex < str.length() - 2) {
                    // 输入过小数点
                    ToastUtils.showShortToast(R.string.toast_after_decimal_point_only_one);
                    str = str.substring(0, start) + str.substring(start + count, str.length());
                    lunchboxPriceInput.setText(str);
                    lunchboxPriceInput.setSelection(lunchboxPriceInput.length());
                } else if (NumberUtils.isFloatTooLarge(str)) {
                    ToastUtils.showShortToast(R.string.toast_number_is_too_large);
                    str = str.substring(0, start) + str.substring(start + count, str.length());
                    lunchboxPriceInput.setText(str);
                    lunchboxPriceInput.setSelection(lunchboxPriceInput.length());
                } else if (TextUtils.isEmpty(str)) {
                    // An emptied price falls back to 1.0, matching bind's default.
                    dish.lunchbox_price = 1.0f;
                } else {
                    Float aFloat = NumberUtils.parseFloat(str);
                    // A null parse result keeps the previous price.
                    if (aFloat != null) {
                        dish.lunchbox_price = aFloat;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
