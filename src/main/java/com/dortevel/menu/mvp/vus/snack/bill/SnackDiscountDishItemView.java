/*
 * Edits one dish's discount as a row with two linked fields, a percentage rate and the discounted
 * amount, each kept in step with the other. setData fills the row and attaches one watcher per
 * field. Each watcher validates the new text, reports the resulting rate through the callback and
 * rewrites the other field. Before writing the other field it removes that field's watchers and
 * re-adds fresh ones, so an update does not bounce back and forth. inflate must run before
 * setData.
 */
package com.dortevel.menu.mvp.vus.snack.bill;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.widget.ExtendedEditText;

public class SnackDiscountDishItemView implements InflatableView {
    private View rootView;
    private TextView nameText;
    private TextView amountText;
    private ExtendedEditText rateEdit;
    private ExtendedEditText discountedEdit;
    private ValueCallback<Float> rateCallback; // 用于实时更新打折信息
    // 数据
    private float totalAmount;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(R.layout.bill_discount_dishes_item, parent, false);
        bindViews(rootView);
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void bindViews(View root) {
        nameText = (TextView) root.findViewById(R.id.tv_dish_name);
        amountText = (TextView) root.findViewById(R.id.tv_dish_amount);
        rateEdit = (ExtendedEditText) root.findViewById(R.id.et_discount_rate);
        discountedEdit = (ExtendedEditText) root.findViewById(R.id.et_discounted_amount);
    }

    public void setData(String name, float amount, float rate, ValueCallback<Float> callback) {
        // Watchers are removed first so that filling the fields does not fire watchers from an
        // earlier setData call, which would report through the earlier callback.
        rateEdit.clearTextWatchers();
        discountedEdit.clearTextWatchers();
        nameText.setText(name);
        amountText.setText(MoneyFormatter.format(amount));
        rateEdit.setText(MoneyFormatter.format(rate));
        // The rate is a percentage: amount 50 at rate 80 gives 50 * 80 * 0.01 = 40.
        discountedEdit.setText(MoneyFormatter.format(amount * rate * 0.01f));
        totalAmount = amount;
        rateCallback = callback;
        // Watchers are attached last, after totalAmount and rateCallback are set, since both
        // watchers read them.
        rateEdit.addTextChangedListener(new RateTextWatcher());
        discountedEdit.addTextChangedListener(new AmountTextWatcher());
    }

    private class RateTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            String inputStr = cs.toString();
            float newRate;
            try {
                // Empty text counts as 0, and text that does not parse, such as a lone minus sign,
                // also falls back to 0.
                newRate = TextUtils.isEmpty(inputStr) ? 0 : Float.valueOf(inputStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                newRate = 0;
            }
            // Only 0 to 100 is accepted; typing a 5 after 100 gives 1005, which is cut back to
            // 100.
            if (newRate < 0 || newRate > 100) {
                ToastUtils.showShortToast(R.string.toast_please_input_percent_range);
                // 当前输入有误，去掉最后输入的字符
                rateEdit.clearTextWatchers();
                rateEdit.setText(inputStr.substring(0, inputStr.length() - 1));
                rateEdit.setSelection(rateEdit.length());
                rateEdit.addTextChangedListener(new RateTextWatcher());
                return;
            }

            LogUtils.logDebug("set rate:" + newRate);

            // The callback hears every accepted rate on each keystroke, not only a final value.
            rateCallback.accept(newRate);
            // set discounted price
            discountedEdit.clearTextWatchers();
            discountedEdit.setText(MoneyFormatter.format(newRate * totalAmount * 0.01f));
            discountedEdit.addTextChangedListener(new AmountTextWatcher());
        }

        @Override
        public void afterTextChanged(Editable es) {

        }

    }

    private class AmountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            String inputStr = cs.toString();
            // validate if more than two digits after the point
            int point;
            // At most two digits may follow the point: in 12.345 the point is at index 2 and 6 - 2
            // = 4 > 3, so the last digit is dropped, giving 12.34. The watchers stay attached
            // here, so this watcher checks the shortened text again.
            if ((point = inputStr.indexOf(".")) >= 0 && inputStr.length() - point > 3) {
                ToastUtils.showShortToast(R.string.toast_after_decimal_point_only_two);
                discountedEdit.setText(inputStr.substring(0, inputStr.length() - 1));
                discountedEdit.setSelection(discountedEdit.length());
                return;
            }

            float newAmount;
            try {
                newAmount = TextUtils.isEmpty(inputStr) ? 0 : Float.valueOf(inputStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                newAmount = 0;
            }
            // The discounted amount may not exceed the dish amount; if it does, the last typed
            // character is removed instead.
            if (newAmount > totalAmount) {
                // validate if final amount > total amount
                ToastUtils.showShortToast(R.string.toast_discount_final_amount);
                discountedEdit.clearTextWatchers();
                discountedEdit.setText(inputStr.substring(0, inputStr.length() - 1));
                discountedEdit.setSelection(discountedEdit.length());
                discountedEdit.addTextChangedListener(new AmountTextWatcher());
                return;
            }

            // Converts back to a percentage, so 40 of 50 gives 80; a zero dish amount is reported
            // as 100 percent rather than dividing by zero.
            float newRate = totalAmount == 0 ? 100 : newAmount / totalAmount * 100;
            rateCallback.accept(newRate);
            // set rate
            rateEdit.clearTextWatchers();
            rateEdit.setText(MoneyFormatter.format(newRate));
            rateEdit.setSelection(rateEdit.length());
            rateEdit.addTextChangedListener(new RateTextWatcher());
        }

        @Override
        public void afterTextChanged(Editable es) {

        }
    }
}
