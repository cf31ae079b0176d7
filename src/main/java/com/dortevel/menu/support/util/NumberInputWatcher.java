/*
 * Validates an EditText on each change, in decimal mode by digits after the point and numeric
 * overflow, in integer mode by overflow and a minimum value. A rejected change is undone by
 * cutting the just-inserted range from the text, writing it back and moving the cursor to the end,
 * with a toast explaining why. Setters take effect from the next change and do not revalidate the
 * text already present.
 */
package com.dortevel.menu.support.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;

/**
 * 数字输入监听器
 */
public class NumberInputWatcher implements TextWatcher
{

    private EditText editText;
    
    private int inputMode = MODE_DECIMAL;
    
    private int decimalPlaces = 2;
    
    private int minValue = 0;
    
    public static final int MODE_DECIMAL = 1;
    
    public static final int MODE_INTEGER = 2;
    
    public NumberInputWatcher(EditText editText, int inputMode)
    {
        this.editText = editText;
        this.inputMode = inputMode;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }
    
    /**
     * 变化之后回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // A mode other than the two constants matches no case, so no check runs.
        switch (inputMode)
        {
            case MODE_DECIMAL:
                checkDecimal(s, start, count, decimalPlaces);
                break;
            case MODE_INTEGER:
                checkInteger(s, start, count);
                break;
        }
    }
    
    /**
     * 变化后调用的方法
     */
    @Override
    public void afterTextChanged(Editable s)
    {
    }
    
    private void checkDecimal(CharSequence s, int start, int count, int place)
    {
        String string = s.toString();
        int decPointIdx = string.indexOf(".");
        // A point at index 0 is not checked for places. With 2 places, typing 5 into "12.34" gives
        // "12.345": point at 2, 6 - 2 - 1 = 3 > 2, so the edit is removed.
        if (decPointIdx > 0 && string.length() - decPointIdx - 1 > place)
        {
            ToastUtils.showShortToast(ResourceUtils.getFormattedString(R.string.toast_after_decimal_point_format,
                place));
            // Removes the range [start, start + count) that was just inserted; for "12.345" with
            // start 5 and count 1 this yields "12.34", and a paste of several characters is
            // removed whole.
            string = string.substring(0, start) + string.substring(start + count, string.length());
            // setText notifies this watcher again with the shortened text, which normally passes
            // the checks and stops there.
            editText.setText(string);
            // The cursor moves to the end even when the rejected edit was in the middle.
            editText.setSelection(editText.length());
        }
        else if (NumberUtils.isOverflow(string))
        {
            ToastUtils.showShortToast(R.string.toast_number_is_too_large);
            string = string.substring(0, start) + string.substring(start + count, string.length());
            editText.setText(string);
            editText.setSelection(editText.length());
        }
    }
    
    private void checkInteger(CharSequence s, int start, int count)
    {
        String string = s.toString();
        if (NumberUtils.isIntegerOverflow(string))
        {
            ToastUtils.showShortToast(R.string.toast_number_is_too_large);
            string = string.substring(0, start) + string.substring(start + count, string.length());
            editText.setText(string);
            editText.setSelection(editText.length());
        }
        else
        {
            Integer newInt = NumberUtils.parseInteger(string);
            // A null parse skips the minimum check; minValue defaults to 0, so a negative value is
            // cut out. A positive value below the minimum is kept, since typing more digits can
            // still raise it; zero and negative values never grow, so they are checked.
            if (newInt != null && newInt < minValue && newInt <= 0)
            {
                ToastUtils.showShortToast(ResourceUtils.getFormattedString(R.string.toast_number_should_not_be_smaller_than,
                    minValue));
                // With minValue 1, typing 0 into an empty field (start 0, count 1) leaves an empty
                // string, while typing 3 with minValue 5 is kept because it is positive.
                string = string.substring(0, start) + string.substring(start + count, string.length());
                editText.setText(string);
                editText.setSelection(editText.length());
            }
        }
    }
    
    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }
    
    public void setDecimalPlaces(int decimalPlaces)
    {
        this.decimalPlaces = decimalPlaces;
    }
}
