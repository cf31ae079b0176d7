/*
 * Stateless singleton EqualityChecker for KitchenSettingView's text size spinner, comparing
 * PrintTextSize values by ordinal through KitchenSettingView.isSameTextSize; arguments of any
 * other type make the casts throw.
 */
package com.dortevel.menu.mvp.vus.printformat;

import com.dortevel.menu.bean.print.PrintTextSize;
import com.dortevel.menu.support.view.text.SpinnerTextView;

final class TextSizeMatcher implements SpinnerTextView.EqualityChecker
{
    private static final TextSizeMatcher INSTANCE = new TextSizeMatcher();

    private TextSizeMatcher()
    {
    }

    public static SpinnerTextView.EqualityChecker getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object lhs, Object rhs)
    {
        return KitchenSettingView.isSameTextSize((PrintTextSize) lhs, (PrintTextSize) rhs);
    }
}
